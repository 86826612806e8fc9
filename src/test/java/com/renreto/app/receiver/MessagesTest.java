/*
 * Tests the message groups and their message lists, the push receiver, the club-list broadcast and
 * the handling of a finished update download. Each test resets the backend and logs out, seeds
 * users, clubs, topics and comments, then opens MessageDetailActivity directly with the extras a
 * group row passes: a type, and for a club group the club's id and name. deliver copies the
 * system's dispatch by asking the package manager which manifest receivers match an intent,
 * calling onReceive on a new instance of each and idling the main looper. Started screens are read
 * in order from nextStarted, so a null there means that nothing was queued.
 */
package com.renreto.app.receiver;

import static com.renreto.app.TestSupport.id;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.join;
import static com.renreto.app.TestSupport.layout;
import static com.renreto.app.TestSupport.nextStarted;
import static com.renreto.app.TestSupport.postTopic;
import static com.renreto.app.TestSupport.pullDownAtTop;
import static com.renreto.app.TestSupport.pullUpAtEnd;
import static com.renreto.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.MessageDetailActivity;
import com.renreto.app.activity.TopicDetailActivity;
import com.renreto.app.activity.club.ClubSearchActivity;
import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.fragment.MessageFragment;
import com.renreto.app.fragment.MyFragment;
import com.renreto.app.util.CollegeClubLoader;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Issue 9: message groups and messages, pushes, the club-list broadcast and the update download. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        Backend.reset();
        UserHelper.logout();
    }

    private static Context app() {
        return MyApplication.getInstance();
    }

    /** The message list of one group, opened with the extras MessageHomeClickListener passes, once loaded. */
    private static MessageDetailActivity openGroup(Intent intent, int rows) throws Exception {
        // The wait also requires the screen not to be finishing, so a screen that closed itself
        // does not count as loaded; the layout afterwards gives rows real positions and sizes.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_messagedetail);
        idleUntil(() -> list.getAdapter().getItemCount() == rows && !detail.isFinishing());
        layout(detail);
        return detail;
    }

    private static View row(Activity detail, int position) {
        // getChildAt indexes the attached children, which match adapter positions only while the
        // list sits at its top; after a scroll the test reads the last child instead.
        return ((RecyclerView) detail.findViewById(R.id.rv_messagedetail)).getChildAt(position);
    }

    /** Starts the topic screen with the intent the app sent and waits until it shows the topic. */
    private static void showsTopic(Intent open, String content) throws Exception {
        // The component is checked before building, so an intent for the wrong screen fails here
        // rather than later.
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        // Content arrives asynchronously, so every round lays the screen out again and tolerates a
        // view that does not exist yet.
        idleUntil(() -> {
            layout(screen);
            TextView shown = (TextView) screen.findViewById(R.id.desc_tv);
            return shown != null && content.equals(shown.getText().toString());
        });
    }

    /** Starts the campaign screen with the intent the app sent and waits until it shows the campaign. */
    private static void showsCampaign(Intent open, String title) throws Exception {
        assertEquals(CampaignDetailActivity.class.getName(), open.getComponent().getClassName());
        CampaignDetailActivity screen = Robolectric.buildActivity(CampaignDetailActivity.class, open).setup().get();
        idleUntil(() -> {
            layout(screen);
            // The title is looked up inside the detail list, so the first tv_title among its rows
            // is the one compared.
            TextView shown = (TextView) screen.findViewById(R.id.rv_campaigndetail).findViewById(R.id.tv_title);
            return shown != null && title.equals(shown.getText().toString());
        });
    }

    /** Delivers a broadcast as the system does: to each receiver the manifest registers for it. */
    private static void deliver(Intent intent) throws Exception {
        boolean delivered = false;
        // Only receivers whose manifest filters match the intent are returned, so a wrong action
        // or a missing registration leaves delivered false and fails the assertion.
        for (ResolveInfo info : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app(), intent);
            delivered = true;
        }
        assertTrue("the manifest registers a receiver for " + intent, delivered);
        // Idling afterwards runs any work the receiver posted, such as toasts or activity starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A broadcast as the push SDK sends it to the app. */
    private static Intent push(String action) {
        // The app's package is set as both category and package on the push intent.
        return new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
    }

    private static Intent opened(String extras) {
        // The extras string is the JSON the receiver reads to decide what to open.
        return push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    @Test
    public void aMessageGroupOpensItsMessagesWithRefreshAndLoadMore() throws Exception {
        String owner = TestSupport.logIn("13800000091", "团长");
        String club = Backend.addClub(owner, "摄影社");
        String topic = postTopic(owner, club, "周末去拍银杏");
        String otherClub = Backend.addClub(owner, "篮球社");
        String otherTopic = postTopic(owner, otherClub, "周五打球");
        String fan = Backend.addUser("13800000092", "secret", "小李");
        join(fan, club);
        join(fan, otherClub);
        // Comment 1 goes on the other club's topic and comments 2 to 12 on the first, so the group
        // must gather comments from both clubs.
        for (int i = 1; i <= 12; i++) {
            Backend.call("POST", "/api/v1/topics/" + (i == 1 ? otherTopic : topic) + "/comments",
                    "access_token", fan, "content", "评论" + i);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment messages = null;
        // The last MessageFragment found is used; if none is found messages stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                messages = f;
            }
        }
        RecyclerView groups = (RecyclerView) messages.getView().findViewById(R.id.list);
        // This owner has three groups, and the comment group is the third, with a count of 12.
        idleUntil(() -> groups.getAdapter().getItemCount() == 3);
        layout(main);
        View comments = groups.getChildAt(2);
        assertEquals("评论", text(comments, R.id.tv_label));
        assertEquals("12", text(comments, R.id.tv_count));
        comments.performClick();
        Intent intent = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The first page holds 10 comments, newest first.
        MessageDetailActivity detail = openGroup(intent, 10);
        assertEquals("评论", text(detail, R.id.tvNavTitle));
        assertEquals("rows are as wide as the list", detail.findViewById(R.id.rv_messagedetail).getWidth(),
                row(detail, 0).getWidth());
        assertEquals("评论12", text(row(detail, 0), R.id.tv_content));
        assertEquals("评论了你的话题", text(row(detail, 0), R.id.tv_message_title));

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_messagedetail);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) detail.findViewById(R.id.srl_messagedetail);
        // One pull at the end loads the remaining 2; the check waits until loading stops and then
        // expects exactly 12, so a pull that loaded twice would fail.
        pullUpAtEnd(detail, list, refresh);
        idleUntil(() -> !refresh.isLoading());
        assertEquals("one pull loads the next page once", 12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        layout(detail);
        // After scrolling to position 11 the last child is the oldest comment, the one on the
        // other club's topic.
        assertEquals("comments in every club are listed", "评论1",
                text(list.getChildAt(list.getChildCount() - 1), R.id.tv_content));

        Backend.call("POST", "/api/v1/topics/" + topic + "/comments", "access_token", fan, "content", "评论13");
        pullDownAtTop(detail, list, refresh);
        // A refresh goes back to a first page of 10 with the newest comment on top.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(detail);
        assertEquals("评论13", text(row(detail, 0), R.id.tv_content));
    }

    @Test
    public void aMessageOpensTheTopicOrCampaignItIsAbout() throws Exception {
        String owner = Backend.addUser("13800000093", "secret", "团长");
        String club = Backend.addClub(owner, "摄影社");
        String fan = TestSupport.logIn("13800000094", "小李");
        join(fan, club);
        postTopic(owner, club, "周末去拍银杏");
        Backend.call("POST", "/api/v1/activities", "access_token", owner, "college_id", club, "title", "秋游");

        // Type 4 with the club's id and name shows that club's messages, and the club's name
        // becomes the screen title.
        MessageDetailActivity clubMessages = openGroup(new Intent().putExtra("type", 4)
                .putExtra("college_id", club).putExtra("college_name", "摄影社"), 1);
        assertEquals("摄影社", text(clubMessages, R.id.tvNavTitle));
        assertEquals("周末去拍银杏", text(row(clubMessages, 0), R.id.tv_content));
        row(clubMessages, 0).performClick();
        showsTopic(nextStarted(), "周末去拍银杏");

        // Type 5 lists new campaigns; tapping one opens the campaign screen, which then has to
        // show the campaign's title.
        MessageDetailActivity campaigns = openGroup(new Intent().putExtra("type", 5), 1);
        assertEquals("社团发布了新活动", text(row(campaigns, 0), R.id.tv_message_title));
        row(campaigns, 0).performClick();
        showsCampaign(nextStarted(), "秋游");
    }

    @Test
    public void clubMessagesOpenTheWallOrTheSearchAndOtherMessagesOpenNothing() throws Exception {
        String owner = TestSupport.logIn("13800000095", "团长");
        String club = Backend.addClub(owner, "摄影社");
        String fan = Backend.addUser("13800000096", "secret", "小李");
        join(fan, club);
        String boss = Backend.addUser("13800000097", "secret", "老王");
        String gone = Backend.addClub(boss, "篮球社");
        join(owner, gone);
        // The second club is dismissed after the owner joins it, which gives the owner a system
        // message about it.
        Backend.call("POST", "/api/v1/colleges/dismiss", "access_token", boss, "college_id", gone);
        String campaign = id("POST", "/api/v1/activities", "access_token", owner, "college_id", club,
                "title", "秋游");
        String comment = id("POST", "/api/v1/activities/" + campaign + "/comments", "access_token", owner,
                "content", "记得带相机");
        Backend.call("POST", "/api/v1/like/activities/comments", "access_token", fan, "comment_activity", comment);
        // Loads the owner's clubs and waits until the club is stored, since opening the wall from
        // a system message depends on that membership.
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubMember(club));

        MessageDetailActivity system = openGroup(new Intent().putExtra("type", 1), 2);
        assertEquals("社团已解散", text(row(system, 0), R.id.tv_message_title));
        // The dismissal message opens club search.
        row(system, 0).performClick();
        assertEquals(ClubSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The other system message opens the club's wall with its id.
        row(system, 1).performClick();
        Intent wall = nextStarted();
        assertEquals(ClubWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(club, wall.getStringExtra("club_id"));
        // Membership is read when the row is tapped, so after clearing the stored clubs the same
        // tap shows a toast and opens nothing.
        UserHelper.clearClubs(); // as after leaving the club
        row(system, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你已退出该社团", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Type 3 lists likes; a like on a campaign comment is the one row here.
        MessageDetailActivity likes = openGroup(new Intent().putExtra("type", 3), 1);
        row(likes, 0).performClick();
        assertNull("a like on a campaign comment opens nothing", nextStarted());

        // Type 2 has no messages at first, so the empty text shows and the list is hidden.
        MessageDetailActivity empty = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        idleUntil(() -> "暂无消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        RecyclerView list = (RecyclerView) empty.findViewById(R.id.rv_messagedetail);
        assertEquals(View.GONE, list.getVisibility());
        // a comment arrives and a refresh shows it
        Backend.call("POST", "/api/v1/topics/" + postTopic(owner, club, "周末去拍银杏") + "/comments",
                "access_token", fan, "content", "一起");
        // After a comment arrives, a refresh shows the list again and hides the empty text.
        pullDownAtTop(empty, list, empty.findViewById(R.id.srl_messagedetail));
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void pushesReachTheReceiverAndAnOpenedNotificationShowsItsTopicOrCampaign() throws Exception {
        String owner = TestSupport.logIn("13800000098", "团长");
        String club = Backend.addClub(owner, "摄影社");
        String topic = postTopic(owner, club, "周末去拍银杏");
        String campaign = id("POST", "/api/v1/activities", "access_token", owner, "college_id", club,
                "title", "秋游");

        // Registration, custom message, received notification and connection change each need a
        // manifest receiver, because deliver asserts one was found.
        deliver(push(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a"));
        deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "你好")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        deliver(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{}")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        deliver(push(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        assertNull("pushes that are not opened open nothing", nextStarted());

        deliver(opened("{\"type\":\"topic\",\"action\":\"publish\",\"id\":\"" + topic + "\"}"));
        Intent open = nextStarted();
        // The receiver starts the screen from a non-activity context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        showsTopic(open, "周末去拍银杏");

        deliver(opened("{\"type\":\"activity\",\"action\":\"publish\",\"id\":\"" + campaign + "\"}"));
        showsCampaign(nextStarted(), "秋游");

        // An action other than publish, and a payload with no action or id, open nothing.
        deliver(opened("{\"type\":\"topic\",\"action\":\"delete\",\"id\":\"" + topic + "\"}"));
        deliver(opened("{\"type\":\"topic\"}"));
        assertNull("only a published topic or campaign is opened", nextStarted());
    }

    @Test
    public void theClubListBroadcastBringsMainBackToRefreshItsClubs() throws Exception {
        String token = TestSupport.logIn("13800000099", "李四");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The clubs tab is shown, and a club is then added on the server after the main screen has
        // loaded.
        main.get().findViewById(R.id.tab_rb_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.addClub(token, "摄影社");

        deliver(new Intent("com.renreto.action.updatemyclublist"));
        // The broadcast restarts MainActivity with is_refresh_my_club_list set and
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_refresh_my_club_list", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric does not deliver the queued start, so the intent is handed to the running
        // screen as a new intent.
        main.newIntent(intent);
        // The refresh then stores the club list, and its first entry is the newly added club.
        idleUntil(() -> UserHelper.loadClubs() != null && !UserHelper.loadClubs().isEmpty()
                && "摄影社".equals(UserHelper.loadClubs().get(0).college.name));
    }

    @Test
    public void aFinishedDownloadOfTheUpdateIsHandedToTheInstaller() throws Exception {
        TestSupport.logIn("13800000090", "李四");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits first so the main screen's own check, which finds no newer version, finishes
        // before the running version is lowered.
        TestSupport.settle(); // the main screen's own check has found no newer version
        // A static field, so the lower version holds for the rest of this test.
        MyApplication.versionCode = 0; // the running build is older than the server's
        main.findViewById(R.id.tab_rb_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                me = f.getView();
            }
        }
        me.findViewById(R.id.rlSetItem4).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnconfirm2) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btnconfirm2).performClick();
        long id = PrefsUtil.getLong("id");
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = Shadow.extract(downloads);
        // Exactly one download was queued, and its id is the one saved in prefs under "id".
        assertEquals(1, shadowDownloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowDownloads.getRequest(id));
        assertEquals("http://app.example/download/xiniu.apk", request.getUri().toString());

        // A failed status gives an error toast and no installer.
        request.setStatus(DownloadManager.STATUS_FAILED);
        deliver(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals("下载新版本出错", ShadowToast.getTextOfLatestToast());
        assertNull("a failed download is not installed", nextStarted());

        // A successful status gives a completion toast and a VIEW intent for the downloaded file,
        // with the APK MIME type and read permission for the installer.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        deliver(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
        assertTrue("the installer may read the file",
                (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Clearing toasts makes sure the toast checked next comes from this delivery.
        ShadowToast.reset();
        // A different download id still gives the completion toast, but only the id saved in prefs
        // leads to an install.
        deliver(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertNull("another download is not installed", nextStarted());
    }
}
