/*
 * Drives the topic screens under Robolectric against the backend. Each test seeds users, clubs,
 * topics and comments through Backend calls, logs a user in and builds the screen. It then
 * compares what the views show with what Backend.snapshot holds afterwards. Loads that finish
 * after a click are checked through idleUntil conditions, and paging is exercised with pullUpAtEnd
 * and pullDownAtTop on each screen's refresh layout. Screens pass work to one another through the
 * Intent the shadow records as started, and a finished screen's result is handed back by
 * receiveResult.
 */
package com.renreto.app.activity;

import static com.renreto.app.TestSupport.id;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.join;
import static com.renreto.app.TestSupport.lastToast;
import static com.renreto.app.TestSupport.layout;
import static com.renreto.app.TestSupport.only;
import static com.renreto.app.TestSupport.photo;
import static com.renreto.app.TestSupport.picked;
import static com.renreto.app.TestSupport.postTopic;
import static com.renreto.app.TestSupport.pullDownAtTop;
import static com.renreto.app.TestSupport.pullUpAtEnd;
import static com.renreto.app.TestSupport.text;
import static com.renreto.app.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.club.ClubHomeActivity;
import com.renreto.app.activity.jianbao.JianbaoSearchActivity;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.util.CollegeClubLoader;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: a topic's detail, posting topics and comments, the random feed, topic search, a club's topics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicsTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the whole class. The per-test work is in loggedOut below.
        Backend.start();
    }

    @Before
    public void loggedOut() {
        // Reset and logout run before every test. The counts each test asserts (one topic, two
        // members, no comments) therefore rest only on what that test itself created.
        Backend.reset();
        UserHelper.logout();
    }

    @Test
    public void topicDetailShowsTheTopicLikesItAndPagesItsComments() throws Exception {
        String owner = Backend.addUser("13800000011", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String topic = postTopic(owner, club, "周末一起去拍银杏");
        // Twelve comments are posted straight to the backend so the detail screen has more than
        // one page. The first load is expected to hold 11 rows and the load-more 13, which fits
        // one topic row plus ten comment rows, and then all twelve.
        for (int i = 1; i <= 12; i++) {
            Backend.call("POST", "/api/v1/topics/" + topic + "/comments", "access_token", owner, "content", "评论" + i);
        }
        // A second user logs in, so the likes and the view below are a non-owner's.
        TestSupport.logIn("13800000012", "李四");

        // The topic id travels in the "id" extra. It is the same extra the random feed sets when
        // it opens a topic, as checked in randomTopicsShowOneClubWithRefreshAndLoadMore.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("id", topic)).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_topicdetail);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        layout(detail);
        assertEquals("周末一起去拍银杏", text(detail, R.id.desc_tv));
        assertEquals("摄影社", text(detail, R.id.tv_clubname));
        assertEquals("王五", text(detail, R.id.tv_name));
        // The counter is formatted with a space ("评论 12"), while comment bodies have none
        // ("评论12"). This keeps the two asserts from matching each other's text.
        assertEquals("评论 12", text(detail, R.id.tv_comment_count));
        // Index 0 of the contentView texts is the last comment posted, so comments are listed
        // newest first.
        assertEquals("评论12", texts(list, R.id.contentView).get(0));
        // Child 1 is taken because child 0 is the topic row. The check is that a comment row is
        // laid out as wide as the list itself.
        assertEquals("comment rows span the list", list.getWidth(), list.getChildAt(1).getWidth());

        // The like goes to the server. The label is awaited rather than read at once, and the
        // stored topic's count.like shows the like reached the backend.
        detail.findViewById(R.id.iv_like).performClick();
        TextView likes = (TextView) detail.findViewById(R.id.tv_favor);
        idleUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(1, only("topics").getAsJsonObject("count").get("like").getAsInt());

        View refresh = detail.findViewById(R.id.sf_topic);
        // Pulling up at the end asks for the next page. With twelve comments it brings the two
        // that are left, so the rows go from 11 to 13.
        pullUpAtEnd(detail, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // The oldest comment sits at position 12, past the visible rows. The list is scrolled
        // there and laid out again before texts can find it.
        list.scrollToPosition(12);
        layout(detail);
        assertTrue(texts(list, R.id.contentView).contains("评论1"));
        // A further pull with nothing left yields only the toast, and the row count stays at 13.
        pullUpAtEnd(detail, list, refresh);
        idleUntil(() -> "没有更多数据了".equals(lastToast()));
        assertEquals(13, list.getAdapter().getItemCount());

        // This comment is added behind the screen's back. The pull-down refresh replaces the
        // loaded pages with a fresh first page. The counter becomes 13 while the list drops back
        // to 11 rows, with the new comment first.
        Backend.call("POST", "/api/v1/topics/" + topic + "/comments", "access_token", owner, "content", "新评论");
        pullDownAtTop(detail, list, refresh);
        idleUntil(() -> "评论 13".equals(text(detail, R.id.tv_comment_count)));
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        layout(detail);
        assertEquals("新评论", texts(list, R.id.contentView).get(0));
    }

    @Test
    public void aLikeAfterTheSessionExpiredLogsOutAndOpensTheMainScreen() throws Exception {
        String owner = Backend.addUser("13800000013", "secret", "王五");
        String topic = postTopic(owner, Backend.addClub(owner, "摄影社"), "周末一起去拍银杏");
        // The token is kept so it can be expired once the screen has loaded.
        String token = TestSupport.logIn("13800000014", "李四");
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("id", topic)).setup().get();
        idleUntil(() -> "周末一起去拍银杏".equals(text(detail, R.id.desc_tv)));

        // Expiring after the topic text has shown means only the like request meets the expired
        // session.
        Backend.expire(token);
        detail.findViewById(R.id.iv_like).performClick();
        // The refused like must both clear the login and start MainActivity. The started Intent is
        // looked for inside the condition, so it may come some time after the click.
        idleUntil(() -> !UserHelper.isLoggedIn());
        idleUntil(() -> {
            Intent started = TestSupport.nextStarted();
            return started != null && MainActivity.class.getName().equals(started.getComponent().getClassName());
        });
        // The refused like must leave the stored like count at zero.
        assertEquals(0, only("topics").getAsJsonObject("count").get("like").getAsInt());
    }

    @Test
    public void aVisitorJoinsTheClubSetsANicknameAndLikesAComment() throws Exception {
        String owner = Backend.addUser("13800000021", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String topic = postTopic(owner, club, "周末一起去拍银杏");
        Backend.call("POST", "/api/v1/topics/" + topic + "/comments", "access_token", owner, "content", "我也去");
        TestSupport.logIn("13800000022", "李四");
        // MainActivity is set up and left to settle before the detail screen opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("id", topic)).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_topicdetail);
        // One comment gives two rows: the topic row and the comment.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(detail);
        View join = detail.findViewById(R.id.rl_join);
        View commentButton = detail.findViewById(R.id.btn_post);
        // For a non-member the join bar shows and the comment button is hidden. Both flip once
        // joining succeeds, and the last asserts check they stay flipped after the topic reloads.
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, commentButton.getVisibility());

        // a visitor's like is refused
        list.getChildAt(1).findViewById(R.id.like_button).performClick();
        // The refusal toast is asserted straight after the click, with no waiting in between.
        assertEquals("你还没有加入该社团", lastToast());

        join.performClick();
        // joinPopup is a field of the activity, read directly. Picking its first choice below
        // sends the join.
        PopupWindow popup = detail.joinPopup;
        assertTrue(popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.lv_actype);
        choices.performItemClick(null, 0, 0);
        idleUntil(() -> commentButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
        assertEquals("加入成功", lastToast());
        // Two members now: the owner, who came with the club, and the visitor.
        assertEquals(2, Backend.snapshot().getAsJsonArray("members").size());

        // liking under the club needs a nickname first
        list.getChildAt(1).findViewById(R.id.like_button).performClick();
        // The main looper is idled so the nickname dialog the like opens is showing before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        assertTrue(nickDialog.isShowing());
        ((EditText) nickDialog.findViewById(R.id.appraisal_text_input)).setText("小李");
        nickDialog.findViewById(R.id.appraisal_confirm_btn).performClick();
        idleUntil(() -> !nickDialog.isShowing());
        assertEquals("设置完成", lastToast());
        // Every membership is scanned and any one may match. The order of the members array is not
        // relied on.
        boolean named = false;
        for (com.google.gson.JsonElement m : Backend.snapshot().getAsJsonArray("members")) {
            named |= "小李".equals(m.getAsJsonObject().get("nickname").getAsString());
        }
        assertTrue(named);

        // With a nickname set, the same like now goes through. It is stored on the comment as
        // like_num and shown in the row's count.
        list.getChildAt(1).findViewById(R.id.like_button).performClick();
        TextView count = (TextView) list.getChildAt(1).findViewById(R.id.likeCountView);
        idleUntil(() -> "1".equals(count.getText().toString()));
        assertEquals(1, only("comments").get("like_num").getAsInt());

        // the comment button opens the comment screen for this topic
        commentButton.performClick();
        // The started Intent is reused to build PostCommentActivity. The topic id and the
        // "comment" type it carries are therefore exactly what the detail screen sent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("comment", next.getStringExtra("type"));
        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, next).setup().get();
        ((EditText) post.findViewById(R.id.et_content)).setText("算我一个");
        post.findViewById(R.id.tv_title_right).performClick();
        idleUntil(post::isFinishing);
        // The post screen's result code and Intent are handed to the detail screen as the platform
        // would deliver them to onActivityResult.
        shadowOf(detail).receiveResult(next, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        // The reloaded detail has three rows: the topic and two comments. After scrolling to the
        // top, the new comment comes first.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(0);
        layout(detail);
        assertEquals("算我一个", texts(list, R.id.contentView).get(0));
        assertEquals("the reloaded topic still knows the club was joined", View.VISIBLE, commentButton.getVisibility());
        assertEquals(View.GONE, join.getVisibility());
    }

    @Test
    public void aTopicWithEmojiAndImagesIsPostedUnderANicknameAndShowsInTheClub() throws Exception {
        String owner = Backend.addUser("13800000031", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String token = TestSupport.logIn("13800000032", "李四");
        // join adds the membership on the server. fetchMyClubs is then run and awaited until
        // UserHelper.isClubMember reports the club, before any club screen opens.
        join(token, club);
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubMember(club));

        // The club home is opened first and kept. Its topic list is checked after posting without
        // reopening it.
        ClubHomeActivity home = Robolectric.buildActivity(ClubHomeActivity.class, new Intent()
                .putExtra("club_id", club).putExtra("club_name", "摄影社").putExtra("index", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The controller is kept, not only the activity, because pause and resume are driven on it
        // below.
        ActivityController<PostCommentActivity> controller = Robolectric.buildActivity(PostCommentActivity.class,
                new Intent().putExtra("collegeid", club).putExtra("type", "topic")).setup();
        PostCommentActivity post = controller.get();
        layout(post);
        GridView grid = (GridView) post.findViewById(R.id.gv_select);
        // The first cell of the still-empty grid opens the picker. A topic may carry up to nine
        // images, passed as the string extra "count".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals("9", picker.getStringExtra("count"));
        // Images come back through the static ImageSelection.pendingImages list. After the pause
        // and resume, the grid shows the two images plus one more cell, three in all.
        ImageSelection.pendingImages.add(picked(photo("a.jpg", 200, 150, Color.BLUE)));
        ImageSelection.pendingImages.add(picked(photo("b.jpg", 200, 150, Color.BLUE)));
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());

        EditText content = (EditText) post.findViewById(R.id.et_content);
        content.setText("拍银杏");
        // The cursor is put at the end so the face from the emoji grid is appended after the text.
        content.setSelection(content.length());
        post.findViewById(R.id.iv_emoji).performClick();
        GridView emojis = (GridView) post.findViewById(R.id.msg_face_gv);
        emojis.performItemClick(null, 0, 0);
        // Three characters plus the face make 5. The face is stored as the two UTF-16 units seen
        // in the saved content below, and the counter counts those units.
        assertEquals("5/130", text(post, R.id.tv_count));

        // The first tap on the title's right button does not post. A nickname dialog comes first,
        // because the topic is posted under a nickname.
        post.findViewById(R.id.btn_post_comment).performClick();
        post.findViewById(R.id.tv_title_right).performClick();
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        assertTrue("a nickname is asked for first", nickDialog.isShowing());
        ((EditText) nickDialog.findViewById(R.id.appraisal_text_input)).setText("小李");
        nickDialog.findViewById(R.id.appraisal_confirm_btn).performClick();
        idleUntil(() -> !nickDialog.isShowing());

        // Only this second tap, with the nickname set, posts and finishes the screen.
        post.findViewById(R.id.tv_title_right).performClick();
        idleUntil(post::isFinishing);
        JsonObject topic = only("topics");
        assertEquals("拍银杏\uD83D\uDE01", topic.get("content").getAsString());
        // A topic posted under a nickname is stored with post_type 1 and the nickname on its
        // creator. The plain comment in the next test is stored with 0.
        assertEquals(1, topic.get("post_type").getAsInt());
        assertEquals(2, topic.getAsJsonArray("pictures").size());
        assertEquals("小李", topic.getAsJsonObject("creator").get("nickname").getAsString());
        // The backend counts one upload per picture.
        assertEquals(2, Backend.snapshot().get("uploads").getAsInt());

        // The created topic also comes back in the result Intent under "data". It carries the
        // server's id and the picture count.
        CollegeClubTopicData result = (CollegeClubTopicData) shadowOf(post).getResultIntent().getSerializableExtra("data");
        assertEquals(topic.get("id").getAsString(), result.id);
        assertEquals(2, result.picCount);
        RecyclerView clubList = (RecyclerView) home.findViewById(R.id.rvJianBaoList);
        // The club home, still open, is expected to show the new topic without the test driving
        // any refresh.
        idleUntil(() -> clubList.getAdapter().getItemCount() == 1);
        layout(home);
        assertEquals("拍银杏\uD83D\uDE01", texts(clubList, R.id.content).get(0));
    }

    @Test
    public void aCommentWithAnImageIsPostedOnACampaign() throws Exception {
        String owner = Backend.addUser("13800000041", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String campaign = id("POST", "/api/v1/activities", "access_token", owner, "college_id", club,
                "title", "银杏摄影节");
        String token = TestSupport.logIn("13800000042", "李四");
        join(token, club);

        // target "campaign" sends the comment to the campaign given in "id". It lands in the
        // stored comment's activity field.
        ActivityController<PostCommentActivity> controller = Robolectric.buildActivity(PostCommentActivity.class,
                new Intent().putExtra("type", "comment").putExtra("target", "campaign").putExtra("id", campaign)
                        .putExtra("collegeid", club)).setup();
        PostCommentActivity post = controller.get();
        layout(post);
        GridView grid = (GridView) post.findViewById(R.id.gv_select);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // A comment's picker allows only one image.
        assertEquals("1", shadowOf(post).getNextStartedActivity().getStringExtra("count"));
        ImageSelection.pendingImages.add(picked(photo("c.jpg", 200, 150, Color.BLUE)));
        controller.pause().resume();
        assertEquals("one image fills a comment's grid", 1, grid.getAdapter().getCount());

        ((EditText) post.findViewById(R.id.et_content)).setText("报名了");
        post.findViewById(R.id.tv_title_right).performClick();
        idleUntil(post::isFinishing);
        assertEquals("发布成功", lastToast());
        // A successful post finishes the screen with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JsonObject comment = only("comments");
        assertEquals(campaign, comment.get("activity").getAsString());
        assertEquals("报名了", comment.get("content").getAsString());
        // A comment without a nickname is stored with post_type 0.
        assertEquals(0, comment.get("post_type").getAsInt());
        assertEquals(1, comment.getAsJsonArray("pictures").size());
    }

    @Test
    public void postingRefusesEmptyAndOverlongTextAndCountsEmojiAsTheirCodes() throws Exception {
        String owner = Backend.addUser("13800000051", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String topic = postTopic(owner, club, "周末一起去拍银杏");
        // The club's owner is the one posting, so club membership plays no part in the refusals
        // below.
        TestSupport.logIn("13800000051", "王五");

        PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, new Intent()
                .putExtra("type", "comment").putExtra("target", "topic").putExtra("id", topic)
                .putExtra("collegeid", club)).setup().get();
        TextView counter = (TextView) post.findViewById(R.id.tv_count);
        EditText content = (EditText) post.findViewById(R.id.et_content);
        // An empty post is refused with a toast before anything is sent.
        post.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输入内容", lastToast());

        StringBuilder text = new StringBuilder();
        // 129 characters plus one face of two units make 131, one past the 130 limit.
        for (int i = 0; i < 129; i++) {
            text.append('字');
        }
        content.setText(text);
        content.setSelection(content.length());
        post.findViewById(R.id.iv_emoji).performClick();
        ((GridView) post.findViewById(R.id.msg_face_gv)).performItemClick(null, 0, 0);
        // At 131 units the counter reads -1/130 in red, and posting is refused with the limit
        // toast.
        assertEquals("-1/130", counter.getText().toString());
        assertEquals(post.getResources().getColor(R.color.red), counter.getCurrentTextColor());
        post.findViewById(R.id.tv_title_right).performClick();
        assertEquals("内容不能超过130个字", lastToast());

        // the delete key takes the whole emoji
        GridView emojis = (GridView) post.findViewById(R.id.msg_face_gv);
        // The last cell of the face grid acts as delete. It removes both units of the face at
        // once, so the text is back to 129 and the counter returns to 129/130 in its normal
        // colour.
        emojis.performItemClick(null, emojis.getAdapter().getCount() - 1, 0);
        assertEquals("129/130", counter.getText().toString());
        assertEquals(post.getResources().getColor(R.color.color_666666), counter.getCurrentTextColor());
        // ... and so does it right after an emoji in the middle of the text
        content.setText("字");
        emojis.performItemClick(null, 0, 0);
        content.append("字");
        // Selecting length - 1 puts the cursor between the face and the final 字. The delete then
        // acts on the face and must take both its units.
        content.setSelection(content.length() - 1);
        emojis.performItemClick(null, emojis.getAdapter().getCount() - 1, 0);
        assertEquals("字字", content.getText().toString());
        // 129 characters, within the limit, post and are stored unchanged.
        content.setText(text);
        post.findViewById(R.id.tv_title_right).performClick();
        idleUntil(post::isFinishing);
        assertEquals(text.toString(), only("comments").get("content").getAsString());
    }

    @Test
    public void aRefusedPostOrUploadLeavesTheScreenReadyToTryAgain() throws Exception {
        String owner = Backend.addUser("13800000091", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String topic = postTopic(owner, club, "周末一起去拍银杏");
        String token = TestSupport.logIn("13800000092", "李四");
        ActivityController<PostCommentActivity> controller = Robolectric.buildActivity(PostCommentActivity.class,
                new Intent().putExtra("type", "comment").putExtra("target", "topic").putExtra("id", topic)
                        .putExtra("collegeid", club)).setup();
        PostCommentActivity post = controller.get();
        ((EditText) post.findViewById(R.id.et_content)).setText("我也去");
        // An image is attached so its upload is the first request once the post button is pressed.
        ImageSelection.pendingImages.add(picked(photo("d.jpg", 200, 150, Color.BLUE)));
        controller.pause().resume();

        // the image goes up, then the server refuses a comment from outside the club
        post.findViewById(R.id.tv_title_right).performClick();
        // The visitor never joined. The server refuses the comment only after the image went up,
        // as the upload count of one shows.
        idleUntil(() -> "你还没有加入该社团".equals(lastToast()));
        idleUntil(() -> !post.loadingDialog.isShowing());
        assertEquals(1, Backend.snapshot().get("uploads").getAsInt());

        // With the token expired, the upload itself fails. The loading dialog closes, the screen
        // stays open and the typed text is kept for another try.
        Backend.expire(token);
        post.findViewById(R.id.tv_title_right).performClick();
        idleUntil(() -> "上传失败".equals(lastToast()));
        assertFalse(post.loadingDialog.isShowing());
        assertFalse(post.isFinishing());
        assertEquals("我也去", ((EditText) post.findViewById(R.id.et_content)).getText().toString());
        // Neither attempt stored a comment.
        assertEquals(0, Backend.snapshot().getAsJsonArray("comments").size());
    }

    @Test
    public void randomTopicsShowOneClubWithRefreshAndLoadMore() throws Exception {
        String owner = Backend.addUser("13800000061", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        String newest = null;
        for (int i = 1; i <= 12; i++) {
            // newest keeps the id of the last topic posted, which should head the feed.
            newest = postTopic(owner, club, "话题" + i);
        }
        TestSupport.logIn("13800000062", "李四");

        RandomActivity random = Robolectric.buildActivity(RandomActivity.class).setup().get();
        RecyclerView list = (RecyclerView) random.findViewById(R.id.list);
        // The first page holds ten of the twelve topics, and the tip names the club they come
        // from.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("随机穿越到摄影社", text(random, R.id.tip));
        layout(random);
        assertEquals("话题12", texts(list, R.id.content).get(0));

        View refresh = random.findViewById(R.id.grid_swipe_refresh);
        // The first pull-up brings the last two topics. The second finds none and shows only the
        // no-more toast.
        pullUpAtEnd(random, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        pullUpAtEnd(random, list, refresh);
        idleUntil(() -> random.getString(R.string.no_more_data_tip).equals(lastToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // Pulling down reloads the first page, back to ten rows.
        pullDownAtTop(random, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        layout(random);
        // The first row opens the topic detail, with the newest topic's id in the "id" extra.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(random).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra("id"));
    }

    @Test
    public void topicSearchFindsByKeywordAndPages() throws Exception {
        String owner = Backend.addUser("13800000071", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        for (int i = 1; i <= 11; i++) {
            postTopic(owner, club, "银杏" + i);
        }
        postTopic(owner, club, "枫叶");
        TestSupport.logIn("13800000072", "李四");

        JianbaoSearchActivity search = Robolectric.buildActivity(JianbaoSearchActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.edit_text);
        // Searching with an empty keyword is refused with a toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入你感兴趣的话题", lastToast());

        keyword.setText("银杏");
        // The clear button shows once the field holds text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_clear_button).getVisibility());
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.list);
        // Eleven topics contain 银杏. The first page holds ten, newest first, so 银杏11 leads.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(search);
        assertEquals("银杏11", texts(list, R.id.content).get(0));

        View refresh = search.findViewById(R.id.grid_swipe_refresh);
        pullUpAtEnd(search, list, refresh);
        // Loading more brings exactly one row, to 11, so 枫叶 is left out of the results.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        pullUpAtEnd(search, list, refresh);
        idleUntil(() -> search.getString(R.string.no_more_data_tip).equals(lastToast()));

        pullDownAtTop(search, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // A keyword with no match empties the list and shows the empty-data toast.
        keyword.setText("雪");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(search.getString(R.string.empty_data_tip), lastToast());
    }

    @Test
    public void aClubsTopicListRefreshesAndLoadsMore() throws Exception {
        String owner = Backend.addUser("13800000081", "secret", "王五");
        String club = Backend.addClub(owner, "摄影社");
        for (int i = 1; i <= 12; i++) {
            postTopic(owner, club, "话题" + i);
        }
        // The owner logs in. fetchMyClubs is awaited until UserHelper counts the club among the
        // user's clubs, before the club home opens.
        TestSupport.logIn("13800000081", "王五");
        new CollegeClubLoader().fetchMyClubs();
        idleUntil(() -> UserHelper.isClubMember(club));

        ClubHomeActivity home = Robolectric.buildActivity(ClubHomeActivity.class, new Intent()
                .putExtra("club_id", club).putExtra("club_name", "摄影社").putExtra("index", 0)).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rvJianBaoList);
        // The club home's first page holds ten of the twelve topics, newest first.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(home);
        assertEquals("话题12", texts(list, R.id.content).get(0));

        View refresh = home.findViewById(R.id.srlJianBaoList);
        pullUpAtEnd(home, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        // The new topic is posted behind the screen's back. The pull-down refresh brings the first
        // page again, now headed by it.
        postTopic(owner, club, "新话题");
        pullDownAtTop(home, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(home);
        assertEquals("新话题", texts(list, R.id.content).get(0));
    }
}
