/*
 * Drives the club screens under Robolectric against the backend. Tests seed users and clubs
 * through Backend calls and the TestSupport helpers, and log a user in, some at a given school.
 * They click through the club list, search, create, wall, home, detail, settings and share
 * screens, then compare the views with Backend.snapshot. Screens hand on through started Intents,
 * which the started helper drains from the application's queue, and results come back by
 * receiveResult. Images reach a screen through ImageSelection.pendingImages before the picker's
 * result is delivered. Settings are checked both on the toggles and labels and in the stored club
 * or member record.
 */
package com.renreto.app.activity.club;

import static com.renreto.app.TestSupport.id;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.join;
import static com.renreto.app.TestSupport.lastToast;
import static com.renreto.app.TestSupport.layout;
import static com.renreto.app.TestSupport.logInAt;
import static com.renreto.app.TestSupport.photo;
import static com.renreto.app.TestSupport.postTopic;
import static com.renreto.app.TestSupport.pullDownAtTop;
import static com.renreto.app.TestSupport.pullUpAtEnd;
import static com.renreto.app.TestSupport.text;
import static com.renreto.app.TestSupport.texts;
import static com.renreto.app.TestSupport.userAt;
import static com.renreto.app.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.AddLabelActivity;
import com.renreto.app.activity.AllClubActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.PostCommentActivity;
import com.renreto.app.activity.ProblemDetailActivity;
import com.renreto.app.activity.ReleaseCampaignActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CreatorData;
import com.renreto.app.util.CollegeClubLoader;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.album.ImageItem;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.app.view.togglebutton.ToggleButton;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 6: browsing, searching, creating and running clubs. */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        // Reset and logout run before every test, so snapshot counts such as members or uploads
        // reflect only the test's own setup.
        Backend.reset();
        UserHelper.logout();
    }

    /**
     * Creates a club through the colleges/create endpoint as the user holding token, and returns
     * its id. type is the category stored with the club.
     */
    private static String createClub(String token, String name, String type) {
        return id("POST", "/api/v1/colleges/create", "access_token", token, "name", name, "college_type", type);
    }

    /** The last started activity of this class, passing over others started since (the club list's refresh). */
    private static Intent started(Class<?> screen) {
        // Every Intent read is taken off the queue, including those passed over, so a later call
        // cannot find them again. When the queue runs out, the loop ends and the error below is
        // thrown.
        for (Intent i; (i = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** The settings screen as the club wall opens it, with the club as the server gives it. */
    private static ClubSettingActivity openSettings(String club, int isCreator) {
        // The club_info extra is the club as the setinfo endpoint returns it, through clubData.
        // isCreator 1 opens the creator's view and 0 a member's, whose publish and privacy rows
        // are hidden.
        return Robolectric.buildActivity(ClubSettingActivity.class, new Intent().putExtra("club_info", clubData(club))
                .putExtra("club_id", club).putExtra("is_creator", isCreator).putExtra("request_code", 1012)).setup().get();
    }

    private static ToggleButton toggle(Activity activity, int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    /**
     * Finds the membership of the user whose truename matches, across all clubs. If several users
     * share the name, the last one found wins. The result is null when that user has no
     * membership.
     */
    private static JsonObject member(String nameOfUser) {
        String userId = null;
        for (JsonElement u : Backend.snapshot().getAsJsonArray("users")) {
            if (nameOfUser.equals(u.getAsJsonObject().get("truename").getAsString())) {
                userId = u.getAsJsonObject().get("id").getAsString();
            }
        }
        for (JsonElement m : Backend.snapshot().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("user").getAsString().equals(userId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Reads the setting object of the first stored club. It fits only tests where the club under
     * test is the first or only club.
     */
    private static JsonObject clubSetting() {
        return Backend.snapshot().getAsJsonArray("clubs").get(0).getAsJsonObject().getAsJsonObject("setting");
    }

    @Test
    public void allClubsShowsTheSchoolsClubsFiltersByCategorySearchesByNameAndPages() throws Exception {
        // Three users at school 501 create four clubs each, named 社团0 to 社团11 by u * 4 + i. Only i
        // == 0 is 体育类, so 社团0, 社团4 and 社团8 are the school's sports clubs.
        for (int u = 0; u < 3; u++) {
            String token = userAt("1380000010" + u, "团长" + u, "501");
            for (int i = 0; i < 4; i++) {
                createClub(token, "社团" + (u * 4 + i), i == 0 ? "体育类" : "学术类");
            }
        }
        // A sports club at school 502, which the list for a user at 501 must never show.
        createClub(userAt("13800000109", "外校", "502"), "外校体育社", "体育类");
        logInAt("13800000110", "李四", "501");

        AllClubActivity all = Robolectric.buildActivity(AllClubActivity.class).setup().get();
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv_all_club);
        View refresh = all.findViewById(R.id.srl_all_club);
        // The first page holds ten of the twelve clubs, newest first, so 社团11 leads.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(all);
        assertEquals("社团11", texts(list, R.id.tv_name).get(0));
        // the page that could not be loaded offline is the one asked for once back online
        ConnectivityManager connectivity = (ConnectivityManager) all.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline pull.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pullUpAtEnd(all, list, refresh);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the second pull must bring exactly the two clubs that are left, 12 rows in
        // all. No page is skipped or loaded twice.
        pullUpAtEnd(all, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        all.findViewById(R.id.btnFilter).performClick();
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_actype);
        // Item 3 of the filter list is 体育类, as the button label shows after the pick. The popup
        // closes on the pick.
        types.performItemClick(null, 3, 0);
        assertFalse(popup.isShowing());
        assertEquals("体育类", ((Button) all.findViewById(R.id.btnFilter)).getText().toString());
        // Three rows: the school's three sports clubs, with 外校体育社 from the other school left out.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(all);
        assertFalse("only the school's own clubs", texts(list, R.id.tv_name).contains("外校体育社"));

        EditText search = (EditText) all.findViewById(R.id.et_searchtext);
        // 社团1 matches 社团1, 社团10 and 社团11. None of them is a sports club, so the keyword search is
        // not confined to the category picked before.
        search.setText("社团1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(all);
        assertEquals("社团11", texts(list, R.id.tv_name).get(0));
        assertTrue(texts(list, R.id.tv_name).contains("社团1"));

        // The new sports club 社团12 also contains 社团1. The pull-down therefore keeps the keyword
        // and brings four rows, the new club first.
        createClub(userAt("13800000111", "王五", "501"), "社团12", "体育类");
        pullDownAtTop(all, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        layout(all);
        assertEquals("社团12", texts(list, R.id.tv_name).get(0));
    }

    @Test
    public void clubSearchFindsClubsByNameWithTheirTopicsPagesAndOpensOne() throws Exception {
        String owner = null;
        for (int u = 0; u < 3; u++) {
            // Three owners with four clubs each give 摄影社0 to 摄影社11. The last owner also gets 篮球社,
            // which a search for 摄影 must not match.
            owner = Backend.addUser("1380000020" + u, "secret", "团长" + u);
            for (int i = 0; i < 4; i++) {
                Backend.addClub(owner, "摄影社" + (u * 4 + i));
            }
        }
        Backend.addClub(owner, "篮球社");
        // A thirteenth photo club, with one topic, is created last. It heads the results, and its
        // row shows the topic's text.
        String newest = Backend.addClub(Backend.addUser("13800000209", "secret", "王五"), "摄影社12");
        Backend.call("POST", "/api/v1/colleges/" + newest + "/topics", "access_token", Backend.addUser("13800000209",
                "secret", "王五"), "content", "周末外拍", "post_type", "0");
        TestSupport.logIn("13800000210", "李四");

        ClubSearchActivity search = Robolectric.buildActivity(ClubSearchActivity.class,
                new Intent().putExtra("request_code", 1011)).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rvClubSearchList);
        View refresh = search.findViewById(R.id.srlCLubSearchList);
        EditText input = (EditText) search.findViewById(R.id.etSearchClub);
        input.setText("摄影");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Thirteen clubs contain 摄影, and the first page holds ten.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(search);
        View first = list.getChildAt(0);
        assertEquals("摄影社12", text(first, R.id.tv_name));
        // The row of a club the user is not in offers 加入.
        assertEquals("加入", ((Button) first.findViewById(R.id.btn_club_join)).getText().toString());
        assertTrue(text(first, R.id.tv_content).contains("周末外拍"));

        pullUpAtEnd(search, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // The next pull is made only after the custom refresh layout reports it is no longer
        // loading.
        idleUntil(() -> !((com.renreto.app.view.swiperefresh.SwipeRefreshLayout) refresh).isLoading());
        pullUpAtEnd(search, list, refresh);
        // This screen's end-of-list toast is 没有更多了, unlike the 没有更多数据了 of the topic detail.
        idleUntil(() -> "没有更多了".equals(lastToast()));
        assertEquals(13, list.getAdapter().getItemCount());

        pullDownAtTop(search, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // A keyword with no match empties the list and shows 暂无内容.
        input.setText("围棋");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> "暂无内容".equals(lastToast()));
        assertEquals(0, list.getAdapter().getItemCount());

        input.setText("篮球");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(search);
        // The single match, opened from its row, starts ClubWallActivity. is_creator is 0 for the
        // visitor, and the -1 default shows the extra was set.
        list.getChildAt(0).performClick();
        Intent wall = shadowOf(search).getNextStartedActivity();
        assertEquals(ClubWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(0, wall.getIntExtra("is_creator", -1));
    }

    @Test
    public void aClubIsCreatedWithNameCategoryLabelsColourStyleAndLogo() throws Exception {
        // The user logs in at school 501, which the created club is expected to carry.
        logInAt("13800000301", "李四", "501");
        AllClubActivity all = Robolectric.buildActivity(AllClubActivity.class).setup().get();
        all.findViewById(R.id.fab_post).performClick();
        Intent createIntent = shadowOf(all).getNextStartedActivity();
        assertEquals(ClubCreateActivity.class.getName(), createIntent.getComponent().getClassName());

        ClubCreateActivity create = Robolectric.buildActivity(ClubCreateActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.etClubName)).setText("摄影社");
        ((EditText) create.findViewById(R.id.etClubDesc)).setText("一起拍照");
        // Colour style 2 turns the nav title white. The same style's colour is what ends up in
        // setting.color below.
        create.findViewById(R.id.rivClubCoverColorStyle2).performClick();
        assertEquals(Color.WHITE, ((TextView) create.findViewById(R.id.tvNavTitle)).getCurrentTextColor());

        create.findViewById(R.id.rl_label).performClick();
        Intent labelIntent = shadowOf(create).getNextStartedActivity();
        AddLabelActivity label = Robolectric.buildActivity(AddLabelActivity.class, labelIntent).setup().get();
        // On the label screen, rl_label followed by 确定 sets the category, 旅行 here. The two checked
        // tags then come back to the create screen as "旅行  科技、教育": category, two spaces, and tags
        // joined by 、.
        label.findViewById(R.id.rl_label).performClick();
        View content = label.findViewById(android.R.id.content);
        withText(content, "确定").performClick();
        assertEquals("旅行", text(label, R.id.tv_label));
        withText(content, "科技").performClick();
        withText(content, "教育").performClick();
        label.findViewById(R.id.tv_title_right).performClick();
        assertTrue(label.isFinishing());
        shadowOf(create).receiveResult(labelIntent, Activity.RESULT_OK, shadowOf(label).getResultIntent());
        assertEquals("旅行  科技、教育", text(create, R.id.tv_label));

        create.findViewById(R.id.ibSelectClubCover).performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        assertEquals("club_cover", picker.getStringExtra("type"));
        // Only imageCutPath is set on the item, the form in which a cropped image comes back from
        // the picker.
        ImageItem logo = new ImageItem();
        logo.imageCutPath = photo("logo.jpg", 400, 300, Color.BLUE);
        ImageSelection.pendingImages.add(logo);
        // The result Intent is null, because the image travels through pendingImages instead.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, null);

        create.findViewById(R.id.btnNavRight).performClick();
        idleUntil(create::isFinishing);
        assertEquals("创建成功", lastToast());
        JsonObject club = Backend.snapshot().getAsJsonArray("clubs").get(0).getAsJsonObject();
        assertEquals("摄影社", club.get("name").getAsString());
        assertEquals("一起拍照", club.get("desc").getAsString());
        assertEquals("旅行", club.get("type").getAsString());
        assertEquals("[\"科技\",\"教育\"]", club.get("tags").toString());
        // The club is filed under the creator's school, 501.
        assertEquals("501", club.getAsJsonObject("school").get("_id").getAsString());
        JsonObject setting = club.getAsJsonObject("setting");
        // The colour is kept as six upper-case hex digits of the RGB part, with the alpha masked
        // off. A resource colour 0xFF3F51B5 would be stored as 3F51B5.
        assertEquals(String.format("%06X", 0xFFFFFF & create.getResources().getColor(R.color.color_cover_style2)),
                setting.get("color").getAsString());
        // The logo was uploaded, one upload in all, and its URL stored as the icon.
        assertTrue(setting.get("icon").getAsString().startsWith("http://"));
        assertEquals(1, Backend.snapshot().get("uploads").getAsInt());

        // Creating also opens the new club's settings as its creator, carrying the new club in
        // club_info.
        Intent settings = started(ClubSettingActivity.class);
        assertEquals(1, settings.getIntExtra("is_creator", 0));
        assertEquals(club.get("id").getAsString(), ((CollegeClubData) settings.getSerializableExtra("club_info")).id);
    }

    @Test
    public void onlyAMemberOfTheShownSchoolWithFewerThanFiveClubsCreatesOne() throws Exception {
        // Logged in without a school, the user cannot create at the school shown. The fab is
        // refused and no screen starts.
        TestSupport.logIn("13800000401", "李四");
        AllClubActivity all = Robolectric.buildActivity(AllClubActivity.class).setup().get();
        all.findViewById(R.id.fab_post).performClick();
        assertEquals("这不是你的学校，不能创建社团", lastToast());
        assertNull(shadowOf(all).getNextStartedActivity());

        // The same phone number logs in again at school 501 and creates five clubs. Once
        // fetchMyClubs has loaded all five, a sixth is refused on the phone with the 上限 toast.
        String token = logInAt("13800000401", "李四", "501");
        for (int i = 1; i <= 5; i++) {
            createClub(token, "社团" + i, "学术类");
        }
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.loadClubs() != null && UserHelper.loadClubs().size() == 5);
        all.findViewById(R.id.fab_post).performClick();
        assertEquals("加入或创建的社团已到上限...", lastToast());
        assertNull(shadowOf(all).getNextStartedActivity());

        // the server keeps the rule too, and the create screen shows its answer
        ClubCreateActivity create = Robolectric.buildActivity(ClubCreateActivity.class,
                new Intent().putExtra("request_code", 1008)).setup().get();
        // An empty name is refused with a toast before anything is sent.
        create.findViewById(R.id.btnNavRight).performClick();
        assertEquals("请输入社团名称", lastToast());
        ((EditText) create.findViewById(R.id.etClubName)).setText("第六个社团");
        // A named club goes to the server, whose refusal toast lacks the ellipsis of the phone's
        // own check. The screen stays open and the count stays at five.
        create.findViewById(R.id.btnNavRight).performClick();
        idleUntil(() -> "加入或创建的社团已到上限".equals(lastToast()));
        assertFalse(create.isFinishing());
        assertEquals(5, Backend.snapshot().getAsJsonArray("clubs").size());
    }

    @Test
    public void theClubWallShowsTheClubAndItsTopicsAndAVisitorJoinsNamesHimselfAndPosts() throws Exception {
        String owner = Backend.addUser("13800000501", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        // The colour 3F51B5 is stored on the club's setting. The wall header is expected to show
        // it as its background.
        Backend.call("POST", "/api/v1/colleges/edit", "access_token", owner, "college_id", club, "setting.color", "3F51B5");
        for (int i = 1; i <= 12; i++) {
            Backend.call("POST", "/api/v1/colleges/" + club + "/topics", "access_token", owner, "content", "话题" + i,
                    "post_type", "0");
        }
        TestSupport.logIn("13800000502", "李四");

        ClubWallActivity wall = Robolectric.buildActivity(ClubWallActivity.class, new Intent()
                .putExtra("club_id", club).putExtra("is_creator", 0).putExtra("request_code", 1012)).setup().get();
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.recyclerview_club_wall);
        TextView title = (TextView) wall.findViewById(R.id.text_title_club_wall);
        // The first page holds ten of the twelve topics.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("摄影社", title.getText().toString());
        assertEquals(Color.parseColor("#3F51B5"),
                ((ColorDrawable) wall.findViewById(R.id.header_club_wall).getBackground()).getColor());
        View joinBar = wall.findViewById(R.id.layout_join_club_wall);
        View fab = wall.findViewById(R.id.fab_club_wall);
        assertEquals(View.VISIBLE, joinBar.getVisibility());
        assertEquals(View.GONE, fab.getVisibility());

        // Tapping the join bar joins the club. The bar hides and the post fab appears, and the
        // membership count reaches two.
        joinBar.performClick();
        idleUntil(() -> fab.getVisibility() == View.VISIBLE);
        assertEquals("加入社团成功", lastToast());
        assertEquals(View.GONE, joinBar.getVisibility());
        assertEquals(2, Backend.snapshot().getAsJsonArray("members").size());

        pullUpAtEnd(wall, list, wall.findViewById(R.id.layout_refresh_club_wall));
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        // The first fab tap, with no nickname yet, opens the nickname dialog instead of the post
        // screen. nameInput is the dialog's field, set directly.
        fab.performClick();
        ActionDialog nick = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue("posting asks for a nickname first", nick.isShowing());
        nick.nameInput.setText("小李");
        nick.findViewById(R.id.appraisal_confirm_btn).performClick();
        idleUntil(() -> !nick.isShowing());
        assertEquals("设置成功", lastToast());
        // Index 1 is the visitor's membership, the owner's coming first with the club.
        assertEquals("小李", Backend.snapshot().getAsJsonArray("members").get(1).getAsJsonObject()
                .get("nickname").getAsString());

        // The second fab tap, now that a nickname exists, starts PostCommentActivity for a topic
        // in this club.
        fab.performClick();
        Intent post = started(PostCommentActivity.class);
        assertEquals(club, post.getStringExtra("collegeid"));
        assertEquals("topic", post.getStringExtra("type"));
        PostCommentActivity postScreen = Robolectric.buildActivity(PostCommentActivity.class, post).setup().get();
        ((EditText) postScreen.findViewById(R.id.et_content)).setText("周末外拍");
        postScreen.findViewById(R.id.tv_title_right).performClick();
        idleUntil(postScreen::isFinishing);
        // The wall receives the result. After scrolling to the top, the new topic is first without
        // any reload driven by the test.
        shadowOf(wall).receiveResult(post, shadowOf(postScreen).getResultCode(), shadowOf(postScreen).getResultIntent());
        list.scrollToPosition(0);
        layout(wall);
        assertEquals("周末外拍", texts(list, R.id.content).get(0));
        assertEquals("the new topic is signed with the real name", "李四", texts(list, R.id.name).get(0));

        // The settings button opens the member's view of the settings, with the club passed in
        // club_info.
        wall.findViewById(R.id.image_setting_club_wall).performClick();
        Intent settings = started(ClubSettingActivity.class);
        assertEquals("摄影社", ((CollegeClubData) settings.getSerializableExtra("club_info")).name);
        assertEquals(club, settings.getStringExtra("club_id"));
        assertEquals(0, settings.getIntExtra("is_creator", -1));
    }

    @Test
    public void theCreatorSetsEachToggleAndANicknameSharesAndDisbandsTheClub() throws Exception {
        // The logged-in user creates the club, so opening settings with 1 matches the server's
        // view.
        String token = TestSupport.logIn("13800000601", "王五");
        String club = Backend.addClub(token, "摄影社");
        ClubSettingActivity settings = openSettings(club, 1);
        // A new club starts with the first toggle on, the second off and the third on. The exit
        // row reads 解散社团 for the creator.
        idleUntil(() -> toggle(settings, R.id.toggle_first).isToggleOn());
        assertFalse(toggle(settings, R.id.toggle_second).isToggleOn());
        assertTrue(toggle(settings, R.id.toggle_third).isToggleOn());
        assertEquals("解散社团", text(settings, R.id.tv_exit));

        // Each toggle changes its label at once and the server value afterwards. The first sets
        // topic_authority to 1.
        settings.findViewById(R.id.toggle_first).performClick();
        assertEquals("只有实名用户可以发布新话题", text(settings, R.id.clubsetting_tv1));
        idleUntil(() -> clubSetting().get("topic_authority").getAsInt() == 1);
        // Switching the second on stores message_free as 0 on the creator's own membership.
        settings.findViewById(R.id.toggle_second).performClick();
        assertEquals("任何消息都不提醒我", text(settings, R.id.clubsetting_tv2));
        idleUntil(() -> member("王五").get("message_free").getAsInt() == 0);
        // The fourth changes its label. No stored value is checked for it here.
        settings.findViewById(R.id.toggle_forth).performClick();
        assertEquals("允许任何人加入该社团", text(settings, R.id.clubsetting_tv4));

        // While the third toggle is on, sharing opens ClubShareActivity.
        settings.findViewById(R.id.btn_share).performClick();
        assertEquals(ClubShareActivity.class.getName(), started(ClubShareActivity.class).getComponent().getClassName());
        // Switching the third off stores privacy_policy 1 and sets the screen's shareForbidden to
        // 1. After that, sharing is refused and nothing starts.
        settings.findViewById(R.id.toggle_third).performClick();
        assertEquals("任何人都不能搜索、分享该社团", text(settings, R.id.clubsetting_tv3));
        idleUntil(() -> clubSetting().get("privacy_policy").getAsInt() == 1);
        idleUntil(() -> settings.shareForbidden == 1);
        settings.findViewById(R.id.btn_share).performClick();
        assertEquals("该社团不允许分享", lastToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // rl_setname opens the same nickname dialog. The confirmed nickname shows, is stored on
        // the membership and marks the result RESULT_OK for the caller.
        settings.findViewById(R.id.rl_setname).performClick();
        ActionDialog nick = (ActionDialog) ShadowDialog.getLatestDialog();
        nick.nameInput.setText("团长大人");
        nick.findViewById(R.id.appraisal_confirm_btn).performClick();
        idleUntil(() -> "团长大人".equals(text(settings, R.id.tv_nick)));
        assertFalse(nick.isShowing());
        assertEquals("团长大人", member("王五").get("nickname").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Disbanding asks for confirmation first. Once confirmed, the club is gone, the screen
        // finishes and MainActivity starts.
        settings.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要解散该社团吗?", text(confirm.getWindow().getDecorView(), R.id.txt_message));
        confirm.findViewById(R.id.btn_confirm).performClick();
        idleUntil(settings::isFinishing);
        assertEquals("社团已解散", lastToast());
        assertEquals(0, Backend.snapshot().getAsJsonArray("clubs").size());
        started(MainActivity.class);
    }

    @Test
    public void aMemberSilencesTheClubAndQuitsIt() throws Exception {
        String owner = Backend.addUser("13800000701", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String token = TestSupport.logIn("13800000702", "李四");
        // The visitor joins on the server before the settings open, so the screen shows a member's
        // view.
        join(token, club);
        ClubSettingActivity settings = openSettings(club, 0);
        TestSupport.settle();
        assertFalse(toggle(settings, R.id.toggle_second).isToggleOn());
        assertEquals("当社团中任何人发布新话题的时候，提醒我", text(settings, R.id.clubsetting_tv2));
        // A member sees neither the publish nor the privacy row, and the exit row reads 退出社团.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_publish).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_privacy).getVisibility());
        assertEquals("退出社团", text(settings, R.id.tv_exit));
        // A topic posted before the second toggle is switched on; the member is expected to get it
        // as a message.
        postTopic(owner, club, "周末外拍");

        // Switching the second toggle on stores message_free 0 on the member's own record.
        settings.findViewById(R.id.toggle_second).performClick();
        idleUntil(() -> member("李四").get("message_free").getAsInt() == 0);
        assertTrue(toggle(settings, R.id.toggle_second).isToggleOn());
        // A topic posted after the switch. The member's messages hold only the first topic's
        // content, so this one sends no reminder.
        postTopic(owner, club, "下周外拍");
        String memberId = TestSupport.backendUser("13800000702").get("_id").getAsString();
        List<String> reminders = new ArrayList<>();
        for (JsonElement m : Backend.snapshot().getAsJsonArray("messages")) {
            if (memberId.equals(m.getAsJsonObject().get("receivor").getAsString())) {
                reminders.add(m.getAsJsonObject().get("content").getAsString());
            }
        }
        assertEquals(Arrays.asList("周末外拍"), reminders);

        // Quitting asks for confirmation. Afterwards the member record is gone, the club itself
        // remains and MainActivity starts.
        settings.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出该社团吗?", text(confirm.getWindow().getDecorView(), R.id.txt_message));
        confirm.findViewById(R.id.btn_confirm).performClick();
        idleUntil(settings::isFinishing);
        assertEquals("已退出社团", lastToast());
        assertNull(member("李四"));
        assertEquals(1, Backend.snapshot().getAsJsonArray("clubs").size());
        started(MainActivity.class);
    }

    @Test
    public void aChangeTheServerRefusesPutsItsToggleAndLabelBack() throws Exception {
        String token = TestSupport.logIn("13800000801", "王五");
        String club = Backend.addClub(token, "摄影社");
        ClubSettingActivity settings = openSettings(club, 1);
        idleUntil(() -> toggle(settings, R.id.toggle_first).isToggleOn());
        // the club is disbanded from another phone
        Backend.call("POST", "/api/v1/colleges/dismiss", "access_token", token, "college_id", club);

        // Once the club is gone, the server refuses the change. The toggle ends back on, its label
        // returns to the old text, and the server's 社团不存在 is shown.
        settings.findViewById(R.id.toggle_first).performClick();
        idleUntil(() -> toggle(settings, R.id.toggle_first).isToggleOn());
        assertEquals("马甲和实名用户均可发布新话题", text(settings, R.id.clubsetting_tv1));
        assertEquals("社团不存在", lastToast());

        // The second toggle is put back the same way.
        settings.findViewById(R.id.toggle_second).performClick();
        idleUntil(() -> !toggle(settings, R.id.toggle_second).isToggleOn());
        assertEquals("当社团中任何人发布新话题的时候，提醒我", text(settings, R.id.clubsetting_tv2));
        assertTrue("the privacy toggle is left alone", toggle(settings, R.id.toggle_third).isToggleOn());

        // The third is put back too, and shareForbidden stays 0.
        settings.findViewById(R.id.toggle_third).performClick();
        idleUntil(() -> toggle(settings, R.id.toggle_third).isToggleOn());
        assertEquals("允许任何人搜索、分享该社团", text(settings, R.id.clubsetting_tv3));
        assertEquals(0, settings.shareForbidden);

        // a member's own setting is put back the same way
        String other = Backend.addClub(token, "篮球社");
        String member = TestSupport.logIn("13800000802", "李四");
        join(member, other);
        ClubSettingActivity mine = openSettings(other, 0);
        TestSupport.settle();
        // The club is dismissed only after the member's screen has settled, so its first load sees
        // a live club.
        Backend.call("POST", "/api/v1/colleges/dismiss", "access_token", token, "college_id", other);
        mine.findViewById(R.id.toggle_second).performClick();
        idleUntil(() -> !toggle(mine, R.id.toggle_second).isToggleOn());
        assertEquals("当社团中任何人发布新话题的时候，提醒我", text(mine, R.id.clubsetting_tv2));
    }

    @Test
    public void aClubIsSharedThroughTheShareServiceAndItsCardSaved() throws Exception {
        String token = TestSupport.logIn("13800000901", "王五");
        String club = Backend.addClub(token, "摄影社");
        // fetchMyClubs is awaited until UserHelper reports the user as the club's creator, before
        // the share screen opens.
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubCreator(club));
        // The share screen gets a CollegeClubData built by hand, holding only id, name and desc.
        CollegeClubData info = new CollegeClubData();
        info.id = club;
        info.name = "摄影社";
        info.desc = "一起拍照";
        ClubShareActivity share = Robolectric.buildActivity(ClubShareActivity.class,
                new Intent().putExtra("club_info", info)).setup().get();
        layout(share);
        assertEquals("摄影社", text(share, R.id.tvClubInfoName));
        GridView targets = (GridView) share.findViewById(R.id.clubshare_gv);
        // The share grid offers four targets.
        assertEquals(4, targets.getAdapter().getCount());

        // The first target reports success and saves the club's card as club_share_<id>.jpg under
        // StorageUtils' path.
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        idleUntil(() -> "分享成功".equals(lastToast()));
        File card = new File(StorageUtils.getStoragePath() + "club_share_" + club + ".jpg");
        idleUntil(card::exists);
        // Clearing toasts makes the next wait pass only on a toast from the fourth target.
        ShadowToast.reset();
        targets.performItemClick(targets.getChildAt(3), 3, 0);
        idleUntil(() -> "分享成功".equals(lastToast()));

        // A long press on the card opens the club wall. The share Intent carried no is_creator,
        // yet the wall gets 1 for this creator.
        share.findViewById(R.id.rlPage).performLongClick();
        Intent wall = started(ClubWallActivity.class);
        assertEquals(club, wall.getStringExtra("club_id"));
        assertEquals(1, wall.getIntExtra("is_creator", 0));
    }

    @Test
    public void theCreatorEditsSloganDescriptionDepartmentsAndLabels() throws Exception {
        String token = TestSupport.logIn("13800001001", "王五");
        String club = Backend.addClub(token, "摄影社");
        // Tags are set through the v3 edit endpoint as a comma-separated string. The label screen
        // below shows both as checked.
        Backend.call("POST", "/api/v3/colleges/edit", "access_token", token, "college_id", club, "tags", "科技,教育");
        ClubSettingActivity settings = openSettings(club, 1);
        idleUntil(() -> toggle(settings, R.id.toggle_first).isToggleOn());

        settings.findViewById(R.id.rl_slogan).performClick();
        Intent sloganIntent = started(EditDescActivity.class);
        EditDescActivity slogan = Robolectric.buildActivity(EditDescActivity.class, sloganIntent).setup().get();
        assertEquals("社团口号", text(slogan, R.id.tvNavTitle));
        EditText sloganInput = (EditText) slogan.findViewById(R.id.et_content);
        // The slogan has 21 characters. The counter shows 21/ 20字, and saving is refused with the
        // 20-character toast.
        sloganInput.setText("用镜头记录校园的每一个精彩瞬间和每一张笑脸");
        assertEquals("21/ 20字", text(slogan, R.id.tv_num));
        slogan.findViewById(R.id.tv_title_right).performClick();
        assertEquals("社团口号不能多于20个字符", lastToast());
        // A seven-character slogan saves. The result updates the settings screen's club.slogan.
        sloganInput.setText("用镜头记录校园");
        slogan.findViewById(R.id.tv_title_right).performClick();
        idleUntil(slogan::isFinishing);
        assertEquals("保存成功", lastToast());
        shadowOf(settings).receiveResult(sloganIntent, Activity.RESULT_OK, shadowOf(slogan).getResultIntent());
        assertEquals("用镜头记录校园", settings.club.slogan);

        settings.findViewById(R.id.rl_desc).performClick();
        Intent descIntent = started(EditDescActivity.class);
        EditDescActivity desc = Robolectric.buildActivity(EditDescActivity.class, descIntent).setup().get();
        assertEquals("社团简介", text(desc, R.id.tvNavTitle));
        ((EditText) desc.findViewById(R.id.et_content)).setText("每周六外拍");
        // Leaving with unsaved text asks for confirmation. Cancelling keeps the screen open for
        // the save below.
        desc.findViewById(R.id.iv_title_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出该页面?", text(leave.getWindow().getDecorView(), R.id.txt_message));
        leave.findViewById(R.id.btn_cancel).performClick();
        assertFalse(desc.isFinishing());
        desc.findViewById(R.id.tv_title_right).performClick();
        idleUntil(desc::isFinishing);

        settings.findViewById(R.id.rl_org).performClick();
        Intent orgIntent = started(ClubOrgActivity.class);
        ClubOrgActivity org = Robolectric.buildActivity(ClubOrgActivity.class, orgIntent).setup().get();
        ListView departments = (ListView) org.findViewById(R.id.lv_cluborg);
        EditText orgName = (EditText) org.findViewById(R.id.et_orgname);
        // Each department is added from the name field. A successful add empties the field, which
        // is what each wait checks.
        for (String name : new String[]{"宣传部", "外联部"}) {
            orgName.setText(name);
            org.findViewById(R.id.tv_add).performClick();
            idleUntil(() -> orgName.getText().length() == 0);
        }
        assertEquals(2, departments.getAdapter().getCount());
        // A name already in the list is refused with a toast.
        orgName.setText("宣传部");
        org.findViewById(R.id.tv_add).performClick();
        assertEquals("该部门已经存在", lastToast());
        // Row 0's view is taken from the adapter itself to click its delete button. 宣传部 is removed
        // and 外联部 is left.
        departments.getAdapter().getView(0, null, departments).findViewById(R.id.tv_delete).performClick();
        idleUntil(() -> departments.getAdapter().getCount() == 1);
        assertEquals("外联部", departments.getAdapter().getItem(0));
        // The back arrow finishes the department screen with a result. That result gives the
        // settings screen's club its one-department structure.
        org.findViewById(R.id.iv_title_left).performClick();
        assertTrue(org.isFinishing());
        shadowOf(settings).receiveResult(orgIntent, Activity.RESULT_OK, shadowOf(org).getResultIntent());
        assertEquals("[外联部]", settings.club.structure.toString());

        settings.findViewById(R.id.rl_label).performClick();
        AddLabelActivity label = Robolectric.buildActivity(AddLabelActivity.class, started(AddLabelActivity.class))
                .setup().get();
        label.findViewById(R.id.rl_label).performClick();
        View content = label.findViewById(android.R.id.content);
        withText(content, "确定").performClick();
        // Both stored tags come up checked. Unchecking 科技 and saving leaves 教育 as the only tag and
        // 旅行 as the type.
        assertTrue(((CompoundButton) withText(content, "科技")).isChecked());
        assertTrue(((CompoundButton) withText(content, "教育")).isChecked());
        withText(content, "科技").performClick();
        label.findViewById(R.id.tv_title_right).performClick();
        idleUntil(() -> "旅行".equals(Backend.snapshot().getAsJsonArray("clubs").get(0).getAsJsonObject()
                .get("type").getAsString()));

        // Every edit reached the server: the slogan, the description, the one department and the
        // one tag.
        JsonObject saved = Backend.snapshot().getAsJsonArray("clubs").get(0).getAsJsonObject();
        assertEquals("用镜头记录校园", saved.get("slogan").getAsString());
        assertEquals("每周六外拍", saved.get("desc").getAsString());
        assertEquals("[\"外联部\"]", saved.get("structure").toString());
        assertEquals("[\"教育\"]", saved.get("tags").toString());
    }

    private static CollegeClubData clubData(String club) {
        // Fetches the club from the v3 setinfo endpoint and maps its "result" object onto
        // CollegeClubData with Gson. Screens thus get the club shaped as the server returns it.
        JsonElement result = Backend.call("GET", "/api/v3/colleges/setinfo?club_id=" + club).getAsJsonObject()
                .get("result");
        return new Gson().fromJson(result, CollegeClubData.class);
    }

    /** Picks an image in the album as the picker hands it back, cropped. */
    private static void pickImage(Activity activity, Intent picker, String name) throws Exception {
        // Unlike the create test, a decoded cutBitmap is set as well as the path. The result
        // Intent is null, because the image travels through pendingImages.
        ImageItem item = new ImageItem();
        item.imageCutPath = photo(name, 400, 300, Color.BLUE);
        item.cutBitmap = BitmapFactory.decodeFile(item.imageCutPath);
        ImageSelection.pendingImages.add(item);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
    }

    @Test
    public void theClubHomeShowsTopicsCampaignsAndAboutAndItsCreatorChangesLogoAndCover() throws Exception {
        String token = TestSupport.logIn("13800001101", "王五");
        String club = Backend.addClub(token, "摄影社");
        // Slogan and description are stored up front for the about tab. One topic and one campaign
        // fill the first two tabs.
        Backend.call("POST", "/api/v1/colleges/edit", "access_token", token, "college_id", club,
                "slogan", "用镜头记录校园", "desc", "每周六外拍");
        Backend.call("POST", "/api/v1/colleges/" + club + "/topics", "access_token", token, "content", "周末外拍",
                "post_type", "0");
        Backend.call("POST", "/api/v1/activities", "access_token", token, "college_id", club, "title", "银杏摄影节");
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubMember(club));

        ClubHomeActivity home = Robolectric.buildActivity(ClubHomeActivity.class, new Intent()
                .putExtra("club_id", club).putExtra("club_name", "摄影社").putExtra("is_creator", 1)
                .putExtra("index", 0).putExtra("club", clubData(club))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of pagerStrip holds the tab labels in order: 日常, 活动, 关于我们.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pagerStrip)).getChildAt(0);
        assertEquals("日常", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("活动", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("关于我们", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("摄影社", text(home, R.id.tv_clubname));
        RecyclerView topics = (RecyclerView) home.findViewById(R.id.rvJianBaoList);
        idleUntil(() -> topics.getAdapter().getItemCount() == 1);
        View fab = home.findViewById(R.id.fab_clubhome);
        // On the topics tab, the creator sees the post fab.
        assertEquals(View.VISIBLE, fab.getVisibility());

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView campaigns = (RecyclerView) home.findViewById(R.id.rv_campaign);
        // The campaign list's adapter is checked for null, since it may not be set until the tab
        // has loaded.
        idleUntil(() -> campaigns.getAdapter() != null && campaigns.getAdapter().getItemCount() == 1);
        assertFalse("the spinner stops once the list is there",
                ((SwipeRefreshLayout) campaigns.getParent()).isRefreshing());
        // On the campaign tab, the same fab opens ReleaseCampaignActivity for this club.
        fab.performClick();
        assertEquals(club, started(ReleaseCampaignActivity.class).getStringExtra("club_id"));

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The about tab hides the fab and shows the stored slogan and description.
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals("用镜头记录校园", text(home, R.id.tv_slogan));
        assertEquals("每周六外拍", text(home, R.id.tv_brief));

        home.findViewById(R.id.iv_clublogo).performClick();
        Intent logoPicker = shadowOf(home).getNextStartedActivity();
        // The logo picker is opened with type club_logo. The picked logo is uploaded and its URL
        // stored as the setting's icon.
        assertEquals("club_logo", logoPicker.getStringExtra("type"));
        pickImage(home, logoPicker, "logo.jpg");
        idleUntil(() -> !clubSetting().get("icon").getAsString().isEmpty());
        idleUntil(() -> "修改成功".equals(lastToast()));

        // Clearing toasts makes the cover's wait pass only on its own 修改成功.
        ShadowToast.reset();
        home.findViewById(R.id.iv_cover).performClick();
        pickImage(home, shadowOf(home).getNextStartedActivity(), "cover.jpg");
        idleUntil(() -> !clubSetting().get("banner").getAsString().isEmpty());
        idleUntil(() -> "修改成功".equals(lastToast()));
        // One upload for the logo and one for the cover.
        assertEquals(2, Backend.snapshot().get("uploads").getAsInt());

        // A picked cover without a cut bitmap shows the picked photo, blurred, as the logo does.
        ImageItem uncut = new ImageItem();
        // Both paths point at the same photo, and no cutBitmap is set.
        uncut.imagePath = uncut.imageCutPath = photo("cover2.jpg", 400, 300, Color.GREEN);
        ImageSelection.pendingImages.add(uncut);
        home.findViewById(R.id.iv_cover).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertNotNull(((BitmapDrawable) ((ImageView) home.findViewById(R.id.iv_cover)).getDrawable()).getBitmap());
    }

    @Test
    public void aVisitorJoinsFromTheClubHomeAndAsksAQuestionWhichTheCreatorAnswers() throws Exception {
        String owner = Backend.addUser("13800001201", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        TestSupport.logIn("13800001202", "李四");
        ClubHomeActivity home = Robolectric.buildActivity(ClubHomeActivity.class, new Intent()
                .putExtra("club_id", club).putExtra("club_name", "摄影社").putExtra("index", 0)).setup().get();
        View settingsButton = home.findViewById(R.id.iv_title_right);
        // The visitor sees no settings button until the join succeeds. The post fab appears with
        // it.
        assertEquals(View.GONE, settingsButton.getVisibility());

        home.findViewById(R.id.tv_join).performClick();
        idleUntil(() -> settingsButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_clubhome).getVisibility());
        assertEquals(2, Backend.snapshot().getAsJsonArray("members").size());

        home.findViewById(R.id.tv_question).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_question)).setText("新人可以参加外拍吗");
        // The counter reads 41 for this nine-character question, which fits a count down from 50.
        assertEquals("41", text(ask.getWindow().getDecorView(), R.id.tv_num));
        ask.findViewById(R.id.btn_question).performClick();
        // The question is stored with its text. Its id is used below to answer it.
        idleUntil(() -> "提问成功，静待回复吧O(∩_∩)O".equals(lastToast()));
        JsonObject question = Backend.snapshot().getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals("新人可以参加外拍吗", question.get("content").getAsString());

        // The owner takes over the session to answer.
        UserHelper.logout();
        TestSupport.logIn("13800001201", "王五");
        CreatorData asker = new CreatorData();
        asker.truename = "李四";
        // type 1, the question's text and id, and a creator holding only the asker's truename are
        // what the answer screen is given. It shows the asker's name and the question.
        ProblemDetailActivity answer = Robolectric.buildActivity(ProblemDetailActivity.class, new Intent()
                .putExtra("type", 1).putExtra("content", "新人可以参加外拍吗").putExtra("time", 1500000000L)
                .putExtra("data", asker).putExtra("id", question.get("id").getAsString())).setup().get();
        assertEquals("李四", text(answer, R.id.tv_name));
        assertEquals("新人可以参加外拍吗", text(answer, R.id.tv_problem));
        ((EditText) answer.findViewById(R.id.et_content)).setText("可以，周六见");
        // Sending the reply finishes the screen and stores the reply on the question.
        answer.findViewById(R.id.tv_title_right).performClick();
        idleUntil(answer::isFinishing);
        assertEquals("回复成功", lastToast());
        assertEquals("可以，周六见", Backend.snapshot().getAsJsonArray("questions").get(0).getAsJsonObject()
                .get("reply").getAsString());
    }

    @Test
    public void theOlderClubDetailSwitchesTopicsAndCampaignsJoinsAndOpensSettings() throws Exception {
        String owner = Backend.addUser("13800001301", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        Backend.call("POST", "/api/v1/colleges/" + club + "/topics", "access_token", owner, "content", "周末外拍",
                "post_type", "0");
        TestSupport.logIn("13800001302", "李四");
        // The detail screen gets the club from setinfo, a limit of 0, is_creator 0 and the colour
        // as extras.
        ClubDetailActivity detail = Robolectric.buildActivity(ClubDetailActivity.class, new Intent()
                .putExtra("club", clubData(club)).putExtra("club_id", club).putExtra("club_name", "摄影社")
                .putExtra("limit", 0).putExtra("is_creator", 0).putExtra("color", "3F51B5")).setup().get();
        assertEquals("摄影社", text(detail, R.id.tvNavTitle));
        RecyclerView topics = (RecyclerView) detail.findViewById(R.id.rvJianBaoList);
        idleUntil(() -> topics.getAdapter().getItemCount() == 1);
        View settingsButton = detail.findViewById(R.id.ibNavRight);
        // The settings button stays hidden until the visitor joins.
        assertEquals(View.GONE, settingsButton.getVisibility());

        detail.findViewById(R.id.rl_join).performClick();
        idleUntil(() -> settingsButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_join).getVisibility());
        assertEquals("加入成功", lastToast());

        // Tapping sv_clubdetail switches from the topic list to the campaign list.
        detail.findViewById(R.id.sv_clubdetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.findViewById(R.id.rv_campaign).isShown());
        assertFalse(topics.isShown());

        // The settings button, shown after joining, opens the settings with this club's id and
        // record.
        settingsButton.performClick();
        Intent settings = started(ClubSettingActivity.class);
        assertEquals(club, settings.getStringExtra("club_id"));
        assertEquals("摄影社", ((CollegeClubData) settings.getSerializableExtra("club_info")).name);
    }
}
