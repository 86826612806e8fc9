/*
 * Exercises the campaign screens against the in-process backend: the tabbed lists of the user's
 * own campaigns, their clubs' campaigns and their school's, with paging, type filters, search and
 * pull-to-refresh; a campaign's detail with sign-up, follow, club joining and comments; the
 * release form with its pickers, map and images; and the code scanner. Each test seeds the backend
 * through helpers here and in TestSupport, logs in the app's user, builds the screen with
 * Robolectric and waits with idleUntil for the reply to fill its RecyclerView. It then calls
 * layout, because rows exist as child views only after a layout pass. Backend data, the session
 * and the album's pending images are reset before each test, and the fake position is cleared
 * after it.
 */
package com.renreto.app.activity;

import static com.renreto.app.TestSupport.id;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.join;
import static com.renreto.app.TestSupport.lastToast;
import static com.renreto.app.TestSupport.layout;
import static com.renreto.app.TestSupport.logInAt;
import static com.renreto.app.TestSupport.only;
import static com.renreto.app.TestSupport.photo;
import static com.renreto.app.TestSupport.picked;
import static com.renreto.app.TestSupport.pullDownAtTop;
import static com.renreto.app.TestSupport.pullUpAtEnd;
import static com.renreto.app.TestSupport.settle;
import static com.renreto.app.TestSupport.text;
import static com.renreto.app.TestSupport.texts;
import static com.renreto.app.TestSupport.userAt;
import static com.renreto.app.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.activity.CampaignListActivity;
import com.renreto.app.activity.activity.MySchoolActivityListActivity;
import com.renreto.app.fragment.CampaignListFragment;
import com.renreto.app.fragment.ClubCampaignFragment;
import com.renreto.app.fragment.MyActivityListFragment;
import com.renreto.app.util.CollegeClubLoader;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** Issue 7: the campaign lists, a campaign's detail, releasing a campaign, and scanning a code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignsTest {

    /**
     * Started once per class; loggedOut empties its data before each test.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        Backend.reset();
        UserHelper.logout();
        // The release test fills this shared list and the release form reads it on resume, so it
        // is cleared to keep images from reaching another test.
        ImageSelection.pendingImages.clear();
    }

    @After
    public void noPosition() {
        // Drops the fake position set for the map, so later tests start with none.
        LocationManagerProxy.setLocation(null);
    }

    // ---------------------------------------------------------------------------------------------

    /** A campaign of the club from tomorrow on; returns its id. */
    private static String campaign(String token, String club, String title, String type) {
        // Times are in seconds, with the start one day ahead and the end two days ahead. For
        // example, now = 1000 gives start_at 87400 and end_at 173800, so every seeded campaign
        // lies in the future.
        long now = System.currentTimeMillis() / 1000;
        return id("POST", "/api/v1/activities", "access_token", token, "college", club, "title", title,
                "activity_type", type, "location", "图书馆", "desc", title + "，欢迎参加",
                "start_at", String.valueOf(now + 86400), "end_at", String.valueOf(now + 2 * 86400));
    }

    private static void comment(String token, String campaign, String content) {
        // Posts a comment as the given user; used to fill the detail's comment list and to make it
        // page.
        Backend.call("POST", "/api/v1/activities/" + campaign + "/comments", "access_token", token, "content", content);
    }

    /** A finger put on the view (the release form's pickers open on it). */
    private static void touch(View view) {
        // Sends down and up at the same point 50 ms apart, because the form's pickers react to
        // touch events, which performClick does not dispatch.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Returns the root view of the first fragment of that class, whether its tab is shown or not;
     * fails the test if there is none.
     */
    private static View pageOf(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView listOf(FragmentActivity activity, Class<? extends Fragment> type) {
        // Every list fragment keeps its campaigns in a RecyclerView with this same id, so the
        // fragment class decides which tab's list is returned.
        return (RecyclerView) pageOf(activity, type).findViewById(R.id.rv_campaign);
    }

    /** Types the keyword into the list's search box and presses the keyboard's search key. */
    private static void search(View page, String keyword) {
        EditText box = (EditText) page.findViewById(R.id.et_searchtext);
        // The box is touched first, as a user taps it, and then the search key goes through
        // onEditorAction, which calls the box's editor-action listener.
        touch(box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Picks the campaign type with this index in the list's type filter. */
    private static void filter(FragmentActivity activity, Class<? extends Fragment> type, int index) {
        // Reads the latest popup the app showed, so the filter button's click must open it right
        // away. The item click on its list then picks the type at that index.
        pageOf(activity, type).findViewById(R.id.btnFilter).performClick();
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_actype)).performItemClick(null, index, 0);
    }

    /** Taps the tab with this index in the screen's tab strip. */
    private static void tab(Activity activity, int index) {
        // The strip's first child holds one view per tab. The second of idle time after the click
        // lets the pager settle and the newly shown tab start its load.
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.pagerStrip);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static CampaignDetailActivity detail(String id) {
        // Opens the detail for the id, with the flag extra false and the count extra 0.
        return Robolectric.buildActivity(CampaignDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("flag", false).putExtra("count", 0)).setup().get();
    }

    /** Sets the time dialog that is showing to tomorrow at this hour and confirms it. */
    private static void pickTomorrowAt(int hour) {
        // Acts on whichever dialog was shown last, so it must come right after the touch that
        // opened a time picker. The date is set to tomorrow so the time lies in the future, and
        // minutes are zeroed, so hour 9 gives a label ending in " 09:00".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentMinute(0);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    // ---------------------------------------------------------------------------------------------
    // the lists

    @Test
    public void theTabsListMyCampaignsMyClubsCampaignsAndMySchoolsAndRefresh() throws Exception {
        // Three users seed the data: two at school 501 with a club each, and one at 502 whose
        // campaign must not show in any tab.
        String owner = userAt("13800000201", "王五", "501");
        String photo = Backend.addClub(owner, "摄影社");
        String ginkgo = campaign(owner, photo, "银杏拍摄", "其他");
        campaign(owner, photo, "夜跑", "运动");
        String other = userAt("13800000202", "赵六", "501");
        campaign(other, Backend.addClub(other, "话剧社"), "话剧首演", "演出");
        String far = userAt("13800000203", "外校", "502");
        campaign(far, Backend.addClub(far, "外校社"), "外校讲座", "讲座");
        // The app's user is at 501, joins the photo club and attends only 银杏拍摄. That gives the
        // three tabs 1, 2 and 3 campaigns.
        String me = logInAt("13800000204", "李四", "501");
        join(me, photo);
        Backend.call("POST", "/api/v1/activities/attend", "access_token", me, "activity", ginkgo);

        // The flag picks the tab shown first. The other tests open with 1 and 2 and read the
        // clubs' list and the school's list without tapping a tab.
        CampaignListActivity lists = Robolectric.buildActivity(CampaignListActivity.class,
                new Intent().putExtra("flag", 0)).setup().get();
        layout(lists);
        RecyclerView mine = listOf(lists, MyActivityListFragment.class);
        idleUntil(() -> mine.getAdapter().getItemCount() == 1);
        // A second layout after the reply, so that texts sees the loaded rows as children.
        layout(lists);
        assertEquals(Arrays.asList("银杏拍摄"), texts(mine, R.id.titleView));

        tab(lists, 1);
        RecyclerView clubs = listOf(lists, ClubCampaignFragment.class);
        idleUntil(() -> clubs.getAdapter().getItemCount() == 2);
        layout(lists);
        // Newest first: 夜跑 was created after 银杏拍摄.
        assertEquals(Arrays.asList("夜跑", "银杏拍摄"), texts(clubs, R.id.titleView));

        tab(lists, 2);
        RecyclerView school = listOf(lists, CampaignListFragment.class);
        idleUntil(() -> school.getAdapter().getItemCount() == 3);
        assertFalse("the spinner stops once the list is there", ((SwipeRefreshLayout) school.getParent()).isRefreshing());
        layout(lists);
        assertEquals(Arrays.asList("话剧首演", "夜跑", "银杏拍摄"), texts(school, R.id.titleView));
        // Each school row's footer names its club; the third row is 银杏拍摄 of 摄影社.
        assertEquals("摄影社", texts(school, R.id.footer_view).get(2));

        // A campaign added after the load shows only after a pull-to-refresh, and as the newest it
        // goes to the top.
        campaign(owner, photo, "摄影展", "其他");
        pullDownAtTop(lists, school, ((View) school.getParent()));
        idleUntil(() -> school.getAdapter().getItemCount() == 4);
        layout(lists);
        assertEquals("摄影展", texts(school, R.id.titleView).get(0));

        // After the refresh, row 3 is 银杏拍摄, the oldest, so opening it must pass that campaign's id
        // to the detail.
        school.getChildAt(3).performClick();
        Intent open = shadowOf(lists).getNextStartedActivity();
        assertEquals(CampaignDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ginkgo, open.getStringExtra("id"));

        // a search after a type filter looks through every type
        filter(lists, CampaignListFragment.class, 7);
        // After the type filter only one row is left, 夜跑.
        idleUntil(() -> school.getAdapter().getItemCount() == 1);
        layout(lists);
        assertEquals(Arrays.asList("夜跑"), texts(school, R.id.titleView));
        // The keyword matches a campaign outside the filtered type, and the wait expects it to be
        // found.
        search(pageOf(lists, CampaignListFragment.class), "话剧");
        idleUntil(() -> school.getAdapter().getItemCount() == 1 && "话剧首演".equals(texts(school, R.id.titleView).get(0)));

        tab(lists, 1);
        settle(); // the shown tab reloads; its reply lands before the filter's
        // The club tab has a filter of its own, checked the same way: filter down to one row, then
        // search for a campaign by name.
        filter(lists, ClubCampaignFragment.class, 7);
        idleUntil(() -> clubs.getAdapter().getItemCount() == 1);
        search(pageOf(lists, ClubCampaignFragment.class), "银杏");
        idleUntil(() -> clubs.getAdapter().getItemCount() == 1 && "银杏拍摄".equals(texts(clubs, R.id.titleView).get(0)));
    }

    @Test
    public void theSchoolsListPagesFiltersByTypeSearchesAndRefreshes() throws Exception {
        // One 晚会 and eleven 讲座 campaigns at one club make twelve, more than a first page of ten.
        String owner = userAt("13800000211", "王五", "501");
        String photo = Backend.addClub(owner, "摄影社");
        campaign(owner, photo, "迎新晚会", "晚会");
        for (int i = 1; i <= 11; i++) {
            campaign(owner, photo, "讲座" + i, "讲座");
        }
        logInAt("13800000212", "李四", "501");

        // The single-list school screen, opened with flag 1; it has the same filter bar and search
        // box as the tab.
        MySchoolActivityListActivity school = Robolectric.buildActivity(MySchoolActivityListActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        RecyclerView list = (RecyclerView) school.findViewById(R.id.rv_campaign);
        View refresh = school.findViewById(R.id.sf_campaign);
        // The first page holds ten rows, with the newest, 讲座11, on top.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(school);
        assertEquals("校内活动", text(school.getWindow().getDecorView(), R.id.tvNavTitle));
        assertTrue("the filter bar shows above the list", school.findViewById(R.id.btnFilter).getHeight() > 0);
        assertEquals("讲座11", texts(list, R.id.titleView).get(0));
        // Pulling up at the end loads the next page with the remaining two, for twelve in all.
        pullUpAtEnd(school, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        school.findViewById(R.id.btnFilter).performClick();
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.lv_actype)).performItemClick(null, 2, 0);
        // Picking a type closes the popup and puts the type's name on the filter button.
        assertFalse(popup.isShowing());
        assertEquals("晚会", text(school.getWindow().getDecorView(), R.id.btnFilter));
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(school);
        assertEquals(Arrays.asList("迎新晚会"), texts(list, R.id.titleView));

        // The keyword 讲座1 matches 讲座1, 讲座10 and 讲座11, so three rows are expected, newest first.
        search(school.getWindow().getDecorView(), "讲座1");
        // The search button keeps its 活动名称 label after a search.
        assertEquals("活动名称", text(school.getWindow().getDecorView(), R.id.btn_search));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(school);
        assertEquals(Arrays.asList("讲座11", "讲座10", "讲座1"), texts(list, R.id.titleView));

        // 讲座12 also contains the keyword, so the count of 4 after the pull shows the refresh keeps
        // the search.
        campaign(owner, photo, "讲座12", "讲座");
        pullDownAtTop(school, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        layout(school);
        assertEquals("讲座12", texts(list, R.id.titleView).get(0));
    }

    @Test
    public void aSearchWithoutHitsEmptiesTheListAndAnEmptySearchIsRefused() throws Exception {
        // The same phone numbers appear in another test; each test starts from reset backend data,
        // so they do not clash.
        String owner = userAt("13800000271", "王五", "501");
        campaign(owner, Backend.addClub(owner, "摄影社"), "银杏拍摄", "其他");
        logInAt("13800000272", "李四", "501");

        MySchoolActivityListActivity school = Robolectric.buildActivity(MySchoolActivityListActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        RecyclerView list = (RecyclerView) school.findViewById(R.id.rv_campaign);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // An empty keyword is refused with a toast at once, without a wait.
        search(school.getWindow().getDecorView(), "");
        assertEquals("请输入关键字", lastToast());
        search(school.getWindow().getDecorView(), "话剧");
        // A search with no hits shows rl_empty and leaves the adapter with no items.
        idleUntil(() -> school.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        CampaignListActivity lists = Robolectric.buildActivity(CampaignListActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        // Reads the school tab's list on the tabbed screen, opened on it with flag 2.
        RecyclerView tab = listOf(lists, CampaignListFragment.class);
        idleUntil(() -> tab.getAdapter().getItemCount() == 1);
        layout(lists);
        search(pageOf(lists, CampaignListFragment.class), "话剧");
        // The tabbed school list shows iv_empty instead, and after layout no rows are left as
        // children.
        View empty = pageOf(lists, CampaignListFragment.class).findViewById(R.id.iv_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        layout(lists);
        assertEquals(0, tab.getChildCount());
    }

    // ---------------------------------------------------------------------------------------------
    // the detail

    @Test
    public void theDetailShowsTheCampaignAndTheUserSignsUpFollowsAndJoinsTheClub() throws Exception {
        // The owner has no school, and the app's user is logged in with TestSupport.logIn; the
        // detail is opened directly by id rather than from a list.
        String owner = Backend.addUser("13800000221", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String id = campaign(owner, club, "银杏拍摄", "其他");
        comment(owner, id, "欢迎大家");
        TestSupport.logIn("13800000222", "李四");

        CampaignDetailActivity detail = detail(id);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_campaigndetail);
        // Two items: the header with the campaign, then one row for its single comment.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(detail);
        View header = list.getChildAt(0);
        assertEquals("银杏拍摄", text(header, R.id.tv_title));
        assertEquals("王五", text(header, R.id.tv_name));
        assertEquals("摄影社", text(header, R.id.tv_colleagename));
        assertEquals("地点：图书馆", text(header, R.id.tv_location));
        assertEquals("银杏拍摄，欢迎参加", text(header, R.id.tv_desc));
        assertEquals("评论 1", text(header, R.id.tv_commentcount));
        assertEquals("欢迎大家", texts(list, R.id.contentView).get(0));

        // Signing up raises tv_sharecount to 1 and following raises tv_favorcount to 1; the
        // backend record then holds one join and one like.
        header.findViewById(R.id.ll_join).performClick();
        idleUntil(() -> "1".equals(text(header, R.id.tv_sharecount)));
        assertEquals("报名成功", lastToast());
        header.findViewById(R.id.ll_favor).performClick();
        idleUntil(() -> "1".equals(text(header, R.id.tv_favorcount)));
        assertEquals("关注成功", lastToast());
        JsonObject stored = only("campaigns");
        assertEquals(1, stored.getAsJsonArray("joins").size());
        assertEquals(1, stored.getAsJsonArray("likes").size());

        // A non-member sees the join bar instead of the comment button. Joining through its popup
        // swaps the two and adds a member.
        View join = detail.findViewById(R.id.rl_join);
        View commentButton = detail.findViewById(R.id.iv_post);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, commentButton.getVisibility());
        join.performClick();
        assertTrue(detail.joinPopup.isShowing());
        ((ListView) detail.joinPopup.getContentView().findViewById(R.id.lv_actype)).performItemClick(null, 0, 0);
        idleUntil(() -> commentButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
        assertEquals("加入成功", lastToast());
        // Members now count the owner and the app's user.
        assertEquals(2, Backend.snapshot().getAsJsonArray("members").size());
    }

    @Test
    public void aMemberPagesTheCommentsSetsANicknameLikesOneAndWritesOne() throws Exception {
        String owner = Backend.addUser("13800000231", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String id = campaign(owner, club, "银杏拍摄", "其他");
        // Twelve comments against a page of ten: the header plus ten rows first, two more on the
        // next page, and none on a third pull.
        for (int i = 1; i <= 12; i++) {
            comment(owner, id, "评论" + i);
        }
        String me = TestSupport.logIn("13800000232", "李四");
        join(me, club);
        // Loads the user's clubs into the app, so the detail knows the user is a member; the
        // comment button's visibility depends on that.
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubMember(club));

        CampaignDetailActivity detail = detail(id);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_campaigndetail);
        View refresh = detail.findViewById(R.id.sf_campaign);
        // Eleven items are the header plus the first ten comments, newest first.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        layout(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_post).getVisibility());
        assertEquals("评论12", texts(list, R.id.contentView).get(0));
        pullUpAtEnd(detail, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // The next pull waits until the layout has stopped loading, so it starts a new load
        // instead of overlapping the first.
        idleUntil(() -> !detail.swipeRefreshLayout.isLoading());
        pullUpAtEnd(detail, list, refresh);
        // With every comment loaded, the pull only shows the no-more-data toast and the count
        // stays 13.
        idleUntil(() -> "没有更多数据了".equals(lastToast()));
        assertEquals(13, list.getAdapter().getItemCount());

        // liking under the club needs a nickname first
        list.scrollToPosition(0);
        layout(detail);
        // Row 1 is the newest comment, 评论12. The first like asks for a club nickname in a dialog,
        // and only the second click after that records the like.
        list.getChildAt(1).findViewById(R.id.like_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        assertTrue(nickDialog.isShowing());
        ((EditText) nickDialog.findViewById(R.id.appraisal_text_input)).setText("小李");
        nickDialog.findViewById(R.id.appraisal_confirm_btn).performClick();
        idleUntil(() -> !nickDialog.isShowing());
        assertEquals("设置完成", lastToast());
        assertEquals("小李", UserHelper.getClubNickname(club));
        list.getChildAt(1).findViewById(R.id.like_button).performClick();
        TextView likes = (TextView) list.getChildAt(1).findViewById(R.id.likeCountView);
        idleUntil(() -> "1".equals(likes.getText().toString()));
        boolean liked = false;
        // Checks the like on the backend: the comment 评论12 must have like_num 1.
        for (JsonElement c : Backend.snapshot().getAsJsonArray("comments")) {
            liked |= "评论12".equals(c.getAsJsonObject().get("content").getAsString())
                    && c.getAsJsonObject().get("like_num").getAsInt() == 1;
        }
        assertTrue(liked);

        detail.findViewById(R.id.iv_post).performClick();
        // Writing goes through PostCommentActivity started for a result. The test builds that
        // screen from the same intent and then hands the detail the RESULT_OK itself.
        ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PostCommentActivity.class.getName(), write.intent.getComponent().getClassName());
        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, write.intent).setup().get();
        ((EditText) post.findViewById(R.id.et_content)).setText("我报名了");
        post.findViewById(R.id.tv_title_right).performClick();
        idleUntil(post::isFinishing);
        // The result makes the detail reload: the header shows 13 comments, and the list is back
        // to its first page of eleven items with the new comment on top.
        shadowOf(detail).receiveResult(write.intent, Activity.RESULT_OK, null);
        idleUntil(() -> "评论 13".equals(text(list.getChildAt(0), R.id.tv_commentcount)));
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        layout(detail);
        assertEquals("我报名了", texts(list, R.id.contentView).get(0));
    }

    @Test
    public void visitorsAndLoggedOutUsersAreStoppedBeforeTheyAct() throws Exception {
        String owner = Backend.addUser("13800000241", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String id = campaign(owner, club, "银杏拍摄", "其他");
        comment(owner, id, "欢迎大家");

        // Opened with no user logged in: both sign-up and liking stop at the login prompt.
        CampaignDetailActivity out = detail(id);
        RecyclerView outList = (RecyclerView) out.findViewById(R.id.rv_campaigndetail);
        idleUntil(() -> outList.getAdapter().getItemCount() == 2);
        layout(out);
        outList.getChildAt(0).findViewById(R.id.ll_join).performClick();
        assertEquals("请先登录", lastToast());
        outList.getChildAt(1).findViewById(R.id.like_button).performClick();
        assertEquals("请先登录", lastToast());

        TestSupport.logIn("13800000242", "李四");
        CampaignDetailActivity visitor = detail(id);
        RecyclerView list = (RecyclerView) visitor.findViewById(R.id.rv_campaigndetail);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(visitor);
        // A logged-in user outside the club is stopped at liking with the not-a-member toast.
        list.getChildAt(1).findViewById(R.id.like_button).performClick();
        assertEquals("你还没有加入该社团", lastToast());

        // joining needs a real name: a user without one completes the profile first
        Backend.addUser("13800000243", "secret", "");
        // With an empty real name, joining through the popup opens PerfectInfoActivity instead;
        // the campaign gains no join and the club no member.
        TestSupport.logIn("13800000243", "");
        CampaignDetailActivity nameless = detail(id);
        // Waits for the campaign's data rather than for list rows, since only the join bar is
        // used.
        idleUntil(() -> nameless.campaignData != null);
        nameless.findViewById(R.id.rl_join).performClick();
        ((ListView) nameless.joinPopup.getContentView().findViewById(R.id.lv_actype)).performItemClick(null, 0, 0);
        assertEquals(PerfectInfoActivity.class.getName(),
                shadowOf(nameless).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Backend.snapshot().getAsJsonArray("campaigns").get(0).getAsJsonObject()
                .getAsJsonArray("joins").size());
        assertEquals(1, Backend.snapshot().getAsJsonArray("members").size());
    }

    // ---------------------------------------------------------------------------------------------
    // releasing

    @Test
    public void aReleasedCampaignIsStoredAndShowsAtTheTopOfTheList() throws Exception {
        // The user creates a club and the app loads it, so the form's club picker has exactly one
        // entry.
        String me = logInAt("13800000251", "李四", "501");
        String club = Backend.addClub(me, "摄影社");
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubMember(club));
        // A school list stays open in the background; its resume after the release must show the
        // new campaign on top.
        ActivityController<CampaignListActivity> lists = Robolectric.buildActivity(CampaignListActivity.class,
                new Intent().putExtra("flag", 2)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<ReleaseCampaignActivity> controller = Robolectric.buildActivity(ReleaseCampaignActivity.class).setup();
        ReleaseCampaignActivity release = controller.get();
        layout(release);
        ((EditText) release.findViewById(R.id.et_title)).setText("银杏拍摄");
        ((EditText) release.findViewById(R.id.et_des)).setText("一起去拍银杏 #秋天#");

        // As the assertions show, touching start_time opens the club picker, end_time takes the
        // start time and ll_location_picker_edit takes the end time.
        touch(release.findViewById(R.id.start_time));
        Dialog clubs = ShadowDialog.getLatestDialog();
        ((ListView) clubs.findViewById(R.id.lv_actype)).performItemClick(null, 0, 0);
        assertFalse(clubs.isShowing());
        assertEquals("摄影社", text(release.getWindow().getDecorView(), R.id.start_time));

        touch(release.findViewById(R.id.end_time));
        pickTomorrowAt(9);
        touch(release.findViewById(R.id.ll_location_picker_edit));
        // An end at 8, before the start at 9, is refused with a toast and leaves the field empty.
        // The dialog stays up, so 11 is then picked in it.
        pickTomorrowAt(8);
        assertEquals("结束时间不能小于开始时间", lastToast());
        assertEquals("", text(release.getWindow().getDecorView(), R.id.ll_location_picker_edit));
        pickTomorrowAt(11);
        // Nine to eleven gives the two hours that the stored record's end_at minus start_at must
        // equal.
        assertTrue(text(release.getWindow().getDecorView(), R.id.end_time).endsWith(" 09:00"));
        assertTrue(text(release.getWindow().getDecorView(), R.id.ll_location_picker_edit).endsWith(" 11:00"));

        // the place, picked on the map at the user's position
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.992810);
        here.setLongitude(116.310450);
        // The place screen reads this fake position; noPosition clears it after the test.
        LocationManagerProxy.setLocation(here);
        release.findViewById(R.id.et_place).performClick();
        ShadowActivity.IntentForResult pickPlace = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(ChoosePlaceActivity.class.getName(), pickPlace.intent.getComponent().getClassName());
        ChoosePlaceActivity place = Robolectric.buildActivity(ChoosePlaceActivity.class, pickPlace.intent).setup().get();
        place.onLocationChanged((AMapLocation) null); // a failed fix keeps the screen as it is
        layout(place);
        // Typing a keyword fills the suggestions, and the first one is checked after the looper
        // runs.
        AutoCompleteTextView keyword = (AutoCompleteTextView) place.findViewById(R.id.tv_keyword);
        keyword.setText("清华");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清华大学", keyword.getAdapter().getItem(0));
        View map = place.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A finger held on the map's centre for a second and then lifted leads to the address
        // shown in et_address.
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市海淀区北京大学", text(place.getWindow().getDecorView(), R.id.et_address));
        place.findViewById(R.id.btn_do).performClick();
        assertTrue(place.isFinishing());
        // Robolectric does not pass results between activities built like this, so the place
        // screen's result code and intent are handed to the form by hand.
        shadowOf(release).receiveResult(pickPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("北京市海淀区北京大学", text(release.getWindow().getDecorView(), R.id.et_place));

        // the type and a label
        release.findViewById(R.id.rl_label).performClick();
        ShadowActivity.IntentForResult pickLabels = shadowOf(release).getNextStartedActivityForResult();
        AddLabelActivity labels = Robolectric.buildActivity(AddLabelActivity.class, pickLabels.intent).setup().get();
        // The label screen's type dialog is confirmed as it opens and the tag 科技 is picked; the
        // form then shows the type and the tag together.
        labels.findViewById(R.id.rl_label).performClick();
        withText(labels.getWindow().getDecorView(), "确定").performClick();
        withText(labels.getWindow().getDecorView(), "科技").performClick();
        labels.findViewById(R.id.tv_title_right).performClick();
        shadowOf(release).receiveResult(pickLabels.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("演出 科技", text(release.getWindow().getDecorView(), R.id.tv_label));

        // two images (up to three)
        GridView grid = (GridView) release.findViewById(R.id.noScrollgridview);
        // The first grid cell opens the album with a limit of 3. Images are then put into
        // pendingImages directly, and the form takes them on resume, giving three cells for the
        // two images.
        grid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(release).getNextStartedActivity();
        assertEquals("3", picker.getStringExtra("count"));
        ImageSelection.pendingImages.add(picked(photo("a.jpg", 200, 150, Color.BLUE)));
        ImageSelection.pendingImages.add(picked(photo("b.jpg", 200, 150, Color.BLUE)));
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());

        release.findViewById(R.id.btn_submit).performClick();
        // Submitting stores the campaign, finishes the form and starts an upload service keyed by
        // the new id and the type Activity.
        idleUntil(release::isFinishing);
        assertEquals("创建完成", lastToast());
        JsonObject stored = only("campaigns");
        assertEquals("银杏拍摄", stored.get("title").getAsString());
        assertEquals("一起去拍银杏 #秋天#", stored.get("desc").getAsString());
        assertEquals(club, stored.getAsJsonObject("college").get("id").getAsString());
        assertEquals("北京市海淀区北京大学", stored.get("location").getAsString());
        // The latitude comes from the fake position, within 0.001.
        assertEquals(39.99281, stored.get("lat").getAsDouble(), 0.001);
        assertEquals("演出", stored.get("activity_type").getAsString());
        assertEquals("科技", stored.getAsJsonArray("tags").get(0).getAsString());
        assertEquals(2, stored.getAsJsonArray("pictures").size());
        assertEquals(2 * 3600, stored.get("end_at").getAsLong() - stored.get("start_at").getAsLong());
        Intent upload = shadowOf(release).getNextStartedService();
        assertEquals(stored.get("id").getAsString(), upload.getStringExtra("id"));
        assertEquals("Activity", upload.getStringExtra("type"));

        // Resuming the background list shows the new campaign first, with its new badge.
        lists.pause().resume();
        RecyclerView school = listOf(lists.get(), CampaignListFragment.class);
        layout(lists.get());
        assertEquals("银杏拍摄", texts(school, R.id.titleView).get(0));
        assertEquals(View.VISIBLE, school.getChildAt(0).findViewById(R.id.new_badge).getVisibility());

        // a later load of the list still shows each campaign's club
        pullDownAtTop(lists.get(), school, (View) school.getParent());
        // Waits for every queued request, so the reloaded list is final before its footer is read.
        settle();
        layout(lists.get());
        assertEquals(Arrays.asList("摄影社"), texts(school, R.id.footer_view));
    }

    @Test
    public void aListLeftWhileItLoadsStopsItsSpinnerAndLoadsWhenShownAgain() throws Exception {
        // A club tab whose refresh is held back while the user leaves the screen, to check that
        // the spinner does not stay on after they return.
        String owner = userAt("13800000261", "王五", "501");
        String photo = Backend.addClub(owner, "摄影社");
        campaign(owner, photo, "银杏拍摄", "其他");
        String me = logInAt("13800000262", "李四", "501");
        join(me, photo);
        ActivityController<CampaignListActivity> screen = Robolectric.buildActivity(CampaignListActivity.class,
                new Intent().putExtra("flag", 1)).setup();
        CampaignListActivity lists = screen.get();
        RecyclerView clubs = listOf(lists, ClubCampaignFragment.class);
        idleUntil(() -> clubs.getAdapter().getItemCount() == 1);
        layout(lists);

        campaign(owner, photo, "夜跑", "运动");
        RequestQueue queue = VolleyHelper.getRequestQueue();
        queue.stop(); // a slow network: the refresh is still on its way when the user leaves the screen
        pullDownAtTop(lists, clubs, (View) clubs.getParent());
        screen.pause().stop();
        // Restarting the queue lets the held refresh finish while the screen is stopped.
        queue.start();
        screen.start().resume();
        settle();
        // Back on screen with every request answered, the spinner must be off.
        assertFalse(((SwipeRefreshLayout) clubs.getParent()).isRefreshing());

        // Switching to another tab and back makes the club tab load again, now with both
        // campaigns.
        tab(lists, 0);
        tab(lists, 1);
        idleUntil(() -> clubs.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aNextPageThatFailsToLoadIsLoadedByTheNextPull() throws Exception {
        String owner = userAt("13800000271", "王五", "501");
        String photo = Backend.addClub(owner, "摄影社");
        // Twelve campaigns make a first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            campaign(owner, photo, "活动" + i, "其他");
        }
        String me = logInAt("13800000272", "李四", "501");
        join(me, photo);
        CampaignListActivity lists = Robolectric.buildActivity(CampaignListActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        RecyclerView clubs = listOf(lists, ClubCampaignFragment.class);
        idleUntil(() -> clubs.getAdapter().getItemCount() == 10);
        layout(lists);

        // The load-more is sent while the proxy port is 1, so it fails and the list keeps ten
        // rows; the property is restored afterwards.
        TestSupport.networkFails(() -> {
            pullUpAtEnd(lists, clubs, (View) clubs.getParent());
            settle();
        });
        assertEquals(10, clubs.getAdapter().getItemCount());
        // The next pull must ask for the same page again, bringing the count to twelve.
        pullUpAtEnd(lists, clubs, (View) clubs.getParent());
        idleUntil(() -> clubs.getAdapter().getItemCount() == 12);
    }

    @Test
    public void releasingIsRefusedWithoutTitleClubOrAFutureTime() throws Exception {
        // A user with no club, so the form refuses in turn a missing title, a missing club, and
        // then the club picker itself.
        TestSupport.logIn("13800000261", "李四");
        ReleaseCampaignActivity release = Robolectric.buildActivity(ReleaseCampaignActivity.class).setup().get();
        release.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入活动名称", lastToast());
        ((EditText) release.findViewById(R.id.et_title)).setText("银杏拍摄");
        release.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择社团", lastToast());
        touch(release.findViewById(R.id.start_time));
        assertEquals("你还没有加入或创建社团", lastToast());

        // A past date is refused: the toast shows, the dialog stays open, the field stays empty
        // and no campaign is stored.
        touch(release.findViewById(R.id.end_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2015, 0, 1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("选择的时间无效", lastToast());
        assertTrue(dialog.isShowing());
        assertEquals("", text(release.getWindow().getDecorView(), R.id.end_time));
        assertEquals(0, Backend.snapshot().getAsJsonArray("campaigns").size());
    }

    // ---------------------------------------------------------------------------------------------
    // scanning

    @Test
    public void aScannedLinkOpensInTheWebPageScreen() throws Exception {
        // A scanned http link starts WebviewActivity, whose WebView then loads that same URL.
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        String url = "http://lumen.example/download/renreto.apk";
        scan.onScanQRCodeSuccess(url);
        Intent open = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        idleUntil(() -> url.equals(shadowOf(page.webView).getLastLoadedUrl()));
    }

    @Test
    public void scannedTextThatIsNoLinkIsIgnoredAndADeadLinkIsReported() throws Exception {
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // Scanned text that is not a link starts no activity.
        scan.onScanQRCodeSuccess("WIFI:S:club;T:WPA;P:secret;;");
        assertNull(shadowOf(scan).getNextStartedActivity());

        // A link that fails to load shows an error toast, hides the progress bar and leaves the
        // WebView with no loaded URL.
        scan.onScanQRCodeSuccess("http://lumen.example/no-such-page");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        idleUntil(() -> "加载网页出错".equals(lastToast()));
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
    }
}
