/*
 * Drives MainActivity under Robolectric against a local backend and checks each bottom tab: the
 * topic and campaign lists with pull-to-refresh and load-more, the joined-club cards, the message
 * groups, the Me tab menu, and which screen a tap opens. The backend starts once per class. Before
 * every test it is reset, the user is logged out and the update SDK gets no pending update, so
 * each test seeds its own users, clubs, topics and campaigns before building the screen. Helpers
 * bind rows through the adapter, fake timed finger drags, and read the latest toast. Each test
 * ends with the update prompt or with what a logged-out user is sent to.
 */
package com.renreto.app.fragment;

import static com.renreto.app.TestSupport.id;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.join;
import static com.renreto.app.TestSupport.nextStarted;
import static com.renreto.app.TestSupport.postTopic;
import static com.renreto.app.TestSupport.startRefresh;
import static com.renreto.app.TestSupport.tab;
import static com.renreto.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.activity.LoginActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.MessageDetailActivity;
import com.renreto.app.activity.RegisterPhoneActivity;
import com.renreto.app.activity.TopicDetailActivity;
import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.activity.settings.AboutActivity;
import com.renreto.app.activity.settings.FeedbackActivity;
import com.renreto.app.activity.settings.PolicyActivity;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.album.SeePhotoActivity;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Issue 3: the main screen's tabs with their content, and its update prompt, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Runs once for the whole class; the per-test reset below is what keeps one test's data out of
     * the next.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        // Order matters: the backend is cleared and the user logged out before any screen is
        // built, so no test sees an earlier test's login or content.
        Backend.reset();
        UserHelper.logout();
        // Both update arguments are null, so the prompt only appears at startup in tests that pass
        // their own update info to setUpdate.
        BDAutoUpdateSDK.setUpdate(null, null);
    }

    private static String campaign(String token, String club, String title) {
        // Posts a campaign for the club with the given user's token and returns what
        // TestSupport.id gives back, which the row-tap test compares with the id extra the
        // campaign screen receives.
        return id("POST", "/api/v1/activities", "access_token", token, "college_id", club, "title", title);
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume, and each call builds a new
        // MainActivity, so tests that call this twice get two separate screens.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String started(Intent intent) {
        // Reads the explicit component's class name; an intent without a component would throw
        // here, so the update tests check VIEW intents by action and data instead.
        return intent.getComponent().getClassName();
    }

    /** The text a list row shows in one of its views, bound through the list's adapter. */
    @SuppressWarnings("unchecked")
    private static String rowText(RecyclerView list, int position, int id) {
        // The holder is created and bound outside the list, so any adapter position can be read
        // even when its row is not on screen, such as position 12 after a load-more.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The item view type is passed so a row gets the layout its position needs rather than a
        // default one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }

    /** A finger drag on the view from one height to another, held still at the end (no fling). */
    private static void drag(View view, float fromY, float toY) {
        // All events share this down time, and the later event times are offsets from it, so the
        // gesture looks like one continuous touch.
        long down = SystemClock.uptimeMillis();
        // x is the horizontal centre; on a view that has not been laid out yet the width is 0 and
        // the drag runs along its left edge.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves at 20 ms steps, each a tenth of the way; for 20 to 400 the finger passes 58,
        // 96 and so on up to 400 at 200 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        // A last move at the same height 800 ms after the down makes the finger rest before it
        // lifts, so the release carries no speed and the list does not fling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 810, MotionEvent.ACTION_UP, x, toY, 0));
        // Advances the main looper by a second so the drag's animations and posted work finish
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls the list down (with this class's held drag) until the spinner shows, then starts the refresh. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Pulls 380 px down from near the top; the caller then waits on the list's content, not on
        // this call, to know that the refresh has ended.
        drag(swipe, 20, 400);
        startRefresh(swipe);
    }

    /** Drags the list up (a finger on its pull-to-refresh layout) until its last row is on screen. */
    private static void scrollToEnd(RecyclerView list) {
        // Stops as soon as the list can no longer scroll down, and after at most 30 drags, so a
        // list that never reaches its end does not loop forever.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            // The finger goes on the parent (the pull-to-refresh layout) and moves from near its
            // bottom to near its top, so the content scrolls up.
            drag((View) list.getParent(), list.getHeight() - 10, 10);
        }
    }

    /** The text of the toast shown last if it is a styled one (a toast with its own view). */
    private static String styledToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null when no toast was shown or the toast is a plain one with no view; callers
        // write literal.equals(styledToast()), so a null simply reads as not yet shown.
        return toast == null || toast.getView() == null ? null : text(toast.getView(), R.id.tvToastInfo);
    }

    @Test
    public void topicsTabListsTopicsRefreshesAndLoadsMore() throws Exception {
        // Twelve topics in one club let the test see a first page of 10, then a load-more that
        // brings the count to 13 once a thirteenth topic has been posted.
        String token = TestSupport.logIn("13800000021", "王五");
        String club = Backend.addClub(token, "围棋社");
        for (int i = 1; i <= 12; i++) {
            postTopic(token, club, "话题" + i);
        }
        MainActivity main = main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.jianbao_recycler_view);
        // Only 10 of the 12 topics arrive at first, which shows the list loads a page of 10.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // The newest topic comes first: topic 12 sits at row 0 and carries its club's name.
        assertEquals("话题12", rowText(list, 0, R.id.content));
        assertEquals("围棋社", rowText(list, 0, R.id.college));

        // Posted after the first load, so only a refresh can bring it onto the list.
        postTopic(token, club, "新话题");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.jianbao_swipe_refresh);
        pullToRefresh(swipe);
        idleUntil(() -> "新话题".equals(rowText(list, 0, R.id.content)));
        // The refresh replaces the first page rather than adding to it, so the count stays 10 with
        // the new topic on top.
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());

        // Reaching the end is not enough on this list; the extra drag at the bottom is what
        // triggers the next page.
        scrollToEnd(list);
        drag(swipe, list.getHeight() - 10, 10);
        // 10 rows plus the 3 remaining topics make 13, and the oldest topic ends up at position
        // 12.
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("话题1", rowText(list, 12, R.id.content));
    }

    @Test
    public void clubsTabShowsJoinedClubsAndCampaignsRefreshesAndLoadsMore() throws Exception {
        String token = TestSupport.logIn("13800000022", "吴十");
        String club = Backend.addClub(token, "话剧社");
        // The user creates one club and joins a second owned by someone else; the third club below
        // belongs to another user and must not appear among the cards.
        String joined = Backend.addClub(Backend.addUser("13800000023", "secret", "郑一"), "篮球社");
        join(token, joined);
        Backend.addClub(Backend.addUser("13800000020", "secret", "王二"), "围棋社");
        for (int i = 1; i <= 12; i++) {
            campaign(token, club, "活动" + i);
        }
        MainActivity main = main();
        CollegeFragment clubs = tab(main, R.id.tab_rb_2, CollegeFragment.class);
        ViewPager cards = (ViewPager) clubs.getView().findViewById(R.id.view_pager);
        // Also waits for two child pages so that both cards exist before their names are read.
        idleUntil(() -> cards.getAdapter().getCount() == 2 && cards.getChildCount() == 2);
        // A set is compared because the test does not fix the order of the cards.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            names.add(text(cards.getChildAt(i), R.id.name));
        }
        assertEquals(new HashSet<>(Arrays.asList("话剧社", "篮球社")), names);

        // Flips the clubs tab to its campaign side; the one-second idle lets the fragment switch
        // finish before visibility is checked.
        clubs.getView().findViewById(R.id.college_tab_switcher).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CampaignFragment campaigns = clubs.campaignFragment;
        assertTrue(campaigns.isVisible());
        assertFalse(clubs.myCollegeFragment.isVisible());
        RecyclerView list = (RecyclerView) campaigns.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("活动12", rowText(list, 0, R.id.titleView));
        // Row widths are only real after a layout pass; the row at index 1 is measured against the
        // list's width.
        TestSupport.layout(main);
        assertEquals("rows are as wide as the list", list.getWidth(), list.getChildAt(1).getWidth());

        campaign(token, club, "新活动");
        pullToRefresh((SwipeRefreshLayout) campaigns.getView().findViewById(R.id.swipe_refresh_layout));
        // As with topics, a refresh keeps 10 rows and puts the newest campaign first.
        idleUntil(() -> list.getAdapter().getItemCount() == 10 && "新活动".equals(rowText(list, 0, R.id.titleView)));

        // Unlike the topic list, scrolling to the end alone starts the load of the next page here.
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // After a further second the count is checked again, so a second page load set off by the
        // same scroll would raise it above 13 and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("活动1", rowText(list, 12, R.id.titleView));
    }

    @Test
    public void withNoClubsOrCampaignsTheClubsTabShowsItsEmptyViews() throws Exception {
        // A logged-in user who belongs to no club and has no campaigns.
        TestSupport.logIn("13800000030", "刘一");
        CollegeFragment clubs = tab(main(), R.id.tab_rb_2, CollegeFragment.class);
        View empty = clubs.getView().findViewById(R.id.empty_content_layout);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, clubs.getView().findViewById(R.id.content_layout).getVisibility());
        // With no clubs the stored club list is null, not an empty list.
        assertNull(UserHelper.loadClubs());

        clubs.getView().findViewById(R.id.college_tab_switcher).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The campaign side has its own empty image, shown once its load comes back empty.
        View noCampaigns = clubs.campaignFragment.getView().findViewById(R.id.empty_info_image);
        idleUntil(() -> noCampaigns.getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesTabListsTheUsersMessageGroups() throws Exception {
        // The user owns the club and a second user joins it, posts a topic and posts a campaign,
        // which gives the owner five message groups.
        String token = TestSupport.logIn("13800000024", "钱七");
        String club = Backend.addClub(token, "摄影社");
        String member = Backend.addUser("13800000025", "secret", "孙八");
        join(member, club);
        postTopic(member, club, "周末外拍");
        campaign(member, club, "摄影展");

        MainActivity main = main();
        tab(main, R.id.tab_rb_3, MessageFragment.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // Four fixed groups come first and the owned club's group comes last, labelled with the
        // club's name.
        String[] labels = {"犀牛", "点赞", "评论", "见光死", "摄影社"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], rowText(list, i, R.id.tv_label));
        }
        assertEquals("新成员加入", rowText(list, 0, R.id.tv_title));
        // The count views hold text, so the counts are compared as strings.
        assertEquals("1", rowText(list, 3, R.id.tv_count));
        assertEquals("社团有新话题", rowText(list, 4, R.id.tv_title));
        assertEquals("1", rowText(list, 4, R.id.tv_count_college));
    }

    @Test
    public void meTabShowsTheUserOpensItsMenuAndChecksTheVersion() throws Exception {
        // Avatar and school identification are set on the server before the login, so the Me tab
        // finds them already in place.
        String token = Backend.addUser("13800000026", "secret", "赵六");
        String avatar = "http://app.example/uploads/avatar_s.jpg";
        Backend.call("POST", "/api/v1/users/edit", "access_token", token, "avatar", avatar);
        Backend.call("POST", "/api/v1/schools/identify", "access_token", token, "id", "501", "year", "2015");
        TestSupport.logIn("13800000026", "赵六");
        MainActivity main = main();
        View me = tab(main, R.id.tab_rb_4, MyFragment.class).getView();
        assertEquals("赵六", text(me, R.id.tv_name));
        assertEquals("已认证", text(me, R.id.tv_verify));
        me.findViewById(R.id.iv_avatar).performClick();
        Intent photo = nextStarted();
        assertEquals(SeePhotoActivity.class.getName(), started(photo));
        // The photo screen gets a one-item ArrayList holding the avatar address under "list"; list
        // equality compares the elements.
        assertEquals(new ArrayList<>(Collections.singletonList(avatar)), photo.getSerializableExtra("list"));

        // The first three menu items, in order, open the about, policy and feedback screens.
        int[] items = {R.id.rlSetItem1, R.id.rlSetItem2, R.id.rlSetItem3};
        Class<?>[] screens = {AboutActivity.class, PolicyActivity.class, FeedbackActivity.class};
        for (int i = 0; i < items.length; i++) {
            me.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), started(nextStarted()));
        }

        // Lets the main screen's own version check answer first, so the toast and dialog checked
        // below come only from the menu item.
        TestSupport.settle(); // the main screen's own loads and version check are answered
        me.findViewById(R.id.rlSetItem4).performClick();
        // With the server at the app's own version, the item shows only a styled toast.
        idleUntil(() -> "已经是最新版本".equals(styledToast()));

        // Raising the server's version one above the running versionCode makes the same tap show
        // the update dialog with these notes.
        Backend.setVersion(MyApplication.versionCode + 1, "修复若干问题");
        me.findViewById(R.id.rlSetItem4).performClick();
        // The wait also requires the dialog's view to exist and carry the notes, since the dialog
        // may be showing before its text is set.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvphoneordercancle2) != null
                && "修复若干问题".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvphoneordercancle2)));
        Dialog update = ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and queues a DownloadManager request whose id is saved in
        // prefs under "id".
        update.findViewById(R.id.btnconfirm2).performClick();
        assertFalse(update.isShowing());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse("http://app.example/download/xiniu.apk"),
                shadowOf(shadowOf(downloads).getRequest(PrefsUtil.getLong("id"))).getUri());
    }

    @Test
    public void aTapOnARowOpensTheScreenItsListenerNames() throws Exception {
        String token = TestSupport.logIn("13800000027", "周九");
        String club = Backend.addClub(token, "登山社");
        String member = Backend.addUser("13800000029", "secret", "吴十");
        join(member, club);
        String topic = postTopic(member, club, "周末登山");
        String campaign = campaign(token, club, "香山一日游");
        MainActivity main = main();

        RecyclerView topics = (RecyclerView) main.findViewById(R.id.jianbao_recycler_view);
        // Only one topic exists, so the first child is its row.
        idleUntil(() -> topics.getChildCount() == 1);
        topics.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(TopicDetailActivity.class.getName(), started(detail));
        // The topic screen receives the topic's id under "id".
        assertEquals(topic, detail.getStringExtra("id"));

        CollegeFragment clubs = tab(main, R.id.tab_rb_2, CollegeFragment.class);
        idleUntil(() -> clubs.getView().findViewById(R.id.into_layout) != null);
        clubs.getView().findViewById(R.id.into_layout).performClick();
        Intent wall = nextStarted();
        assertEquals(ClubWallActivity.class.getName(), started(wall));
        assertEquals(club, wall.getStringExtra("club_id"));
        // is_creator is 1 because the logged-in user created the club; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(1, wall.getIntExtra("is_creator", 0));

        clubs.getView().findViewById(R.id.college_tab_switcher).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView campaigns = (RecyclerView) clubs.campaignFragment.getView().findViewById(R.id.recycler_view);
        idleUntil(() -> campaigns.getChildCount() == 1);
        campaigns.getChildAt(0).performClick();
        detail = nextStarted();
        assertEquals(CampaignDetailActivity.class.getName(), started(detail));
        assertEquals(campaign, detail.getStringExtra("id"));

        tab(main, R.id.tab_rb_3, MessageFragment.class);
        RecyclerView messages = (RecyclerView) main.findViewById(R.id.list);
        // With one joined club there are four groups, and the club's group is the last, at
        // position 3.
        idleUntil(() -> messages.getAdapter().getItemCount() == 4);
        // Scrolling and idling first make sure position 3 has a laid-out holder, since
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        messages.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        messages.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent list = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), started(list));
        // Type 4 with the club's id and name are the extras a club group passes to the message
        // screen.
        assertEquals(4, list.getIntExtra("type", 0));
        assertEquals(club, list.getStringExtra("college_id"));
        assertEquals("登山社", list.getStringExtra("college_name"));
    }

    @Test
    public void afterALogoutTheTabsListTopicsAndAskForALogin() throws Exception {
        String token = TestSupport.logIn("13800000028", "郑一");
        postTopic(token, Backend.addClub(token, "书法社"), "临帖心得");
        View cards = tab(main(), R.id.tab_rb_2, CollegeFragment.class).getView().findViewById(R.id.view_pager);
        // The clubs tab has loaded while logged in, so stored club state exists before the logout.
        idleUntil(() -> ((ViewPager) cards).getAdapter().getCount() == 1);
        UserHelper.logout(); // as the settings screen's logout does before it opens the main screen again

        MainActivity main = main();
        RecyclerView topics = (RecyclerView) main.findViewById(R.id.jianbao_recycler_view);
        // Topics still list after a logout, but tapping one sends the user to phone registration.
        idleUntil(() -> topics.getChildCount() == 1);
        topics.getChildAt(0).performClick();
        assertEquals(RegisterPhoneActivity.class.getName(), started(nextStarted()));

        tab(main, R.id.tab_rb_2, CollegeFragment.class);
        // Opening the clubs tab alone starts the login screen.
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));

        MessageFragment messages = tab(main, R.id.tab_rb_3, MessageFragment.class);
        // The messages tab stops refreshing, shows a styled toast and stays empty instead of
        // opening a screen.
        idleUntil(() -> !messages.swipeRefreshLayout.isRefreshing() && "请先登录".equals(styledToast()));
        assertEquals(0, messages.adapter.getItemCount());

        tab(main, R.id.tab_rb_4, MyFragment.class);
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));
        // nextStarted gives null once every queued start has been read, so this proves the tabs
        // queued no other screen.
        assertNull("nothing else is opened", nextStarted());
    }

    @Test
    public void theUpdatePromptDownloadsAndInstallsTheSdksNewerVersion() throws Exception {
        // Gives the SDK a newer version with notes and a download address, so the prompt appears
        // as soon as the main screen starts.
        BDAutoUpdateSDK.setUpdate(new AppUpdateInfo("1.1", "新增活动签到", "http://app.example/download/xiniu.apk"), null);
        main();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("新增活动签到", text(update.getWindow().getDecorView(), R.id.tvphoneordercancle2));
        // The confirm button's label here is the one for a version that still has to be
        // downloaded.
        assertEquals("更新", text(update.getWindow().getDecorView(), R.id.btnconfirm2));

        update.findViewById(R.id.btnconfirm2).performClick();
        assertFalse(update.isShowing());
        // The install screen starts only after the download, so the test waits for a queued start
        // instead of reading it at once.
        idleUntil(() -> shadowOf(MyApplication.getInstance()).peekNextStartedActivity() != null);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The VIEW intent's data points at an APK file that exists and is not empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void theUpdatePromptShowsOnlyForANewerVersion() throws Exception {
        main();
        TestSupport.settle();
        // When the server's version equals the app's, no dialog was ever shown.
        assertNull("the same version asks for nothing", ShadowDialog.getLatestDialog());

        Backend.setVersion(MyApplication.versionCode + 1, "修复若干问题");
        main();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", text(update.getWindow().getDecorView(), R.id.tvphoneordercancle2));
        update.findViewById(R.id.btnconfirm2).performClick();
        // Unlike the Me tab's check, confirming this startup prompt opens the download address in
        // a VIEW intent rather than queuing a DownloadManager request.
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://app.example/download/xiniu.apk"), download.getData());

        // The reset brings the server back to the app's own version, so only the SDK's
        // install-ready info below can raise a prompt.
        Backend.reset();
        BDAutoUpdateSDK.setUpdate(null, new AppUpdateInfoForInstall("新版已下载", "/data/xiniu.apk"));
        main();
        shadowOf(Looper.getMainLooper()).idle();
        update = ShadowDialog.getLatestDialog();
        // With a downloaded package the button label changes, and confirming opens the local
        // file's URI.
        assertEquals("安装", text(update.getWindow().getDecorView(), R.id.btnconfirm2));
        update.findViewById(R.id.btnconfirm2).performClick();
        assertEquals(Uri.fromFile(new File("/data/xiniu.apk")), nextStarted().getData());
    }
}
