package com.renreto.app.scratchfragments;

import static com.renreto.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.fragment.*;
import com.renreto.app.util.UserHelper;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scratch checks of the fragment screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsScratchTest {

    @BeforeClass
    public static void up() {
        Backend.start();
    }

    @Before
    public void reset() {
        Backend.reset();
        UserHelper.logout();
    }

    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        root.setId(0x7f990001);
        a.setContentView(root);
        a.getSupportFragmentManager().beginTransaction().add(0x7f990001, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    @Test
    public void topicsTabListsTopics() throws Exception {
        String token = TestSupport.logIn("13800000011", "王五");
        String club = Backend.addClub(token, "围棋社");
        for (int i = 0; i < 12; i++) {
            Backend.call("POST", "/api/v1/colleges/" + club + "/topics", "access_token", token, "content", "话题" + i);
        }
        final JianbaoFragment f = new JianbaoFragment();
        host(f);
        final RecyclerView rv = list(f, R.id.jianbao_recycler_view);
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        // load more
        f.getView().findViewById(R.id.jianbao_swipe_refresh);
        java.lang.reflect.Method m = JianbaoFragment.class.getDeclaredMethod("loadTopics");
        m.setAccessible(true);
        m.invoke(f);
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void clubTopicsLoadWithClubName() throws Exception {
        String token = TestSupport.logIn("13800000012", "赵六");
        String club = Backend.addClub(token, "书法社");
        Backend.call("POST", "/api/v1/colleges/" + club + "/topics", "access_token", token, "content", "第一帖");
        ClubTopicFragment f = new ClubTopicFragment();
        Bundle b = new Bundle();
        b.putString("id", club);
        b.putString("name", "书法社");
        f.setArguments(b);
        host(f);
        final RecyclerView rv = list(f, R.id.rvJianBaoList);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("书法社", ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void messagesTabShowsGroups() throws Exception {
        TestSupport.logIn("13800000013", "钱七");
        MessageFragment f = new MessageFragment();
        host(f);
        final RecyclerView rv = list(f, R.id.list);
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void meTabShowsUserAndChecksVersion() throws Exception {
        TestSupport.logIn("13800000014", "孙八");
        MyFragment f = new MyFragment();
        host(f);
        assertEquals("孙八", ((TextView) f.getView().findViewById(R.id.tv_name)).getText().toString());
        int id = f.getResources().getIdentifier("rlSetItem4", "id", "com.renreto.app");
        f.getView().findViewById(id).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void myCampaignsTabAndRowTap() throws Exception {
        String token = TestSupport.logIn("13800000015", "周九");
        String club = Backend.addClub(token, "登山社");
        com.google.gson.JsonObject r = Backend.call("POST", "/api/v1/activities", "access_token", token,
                "college_id", club, "title", "周末登山").getAsJsonObject();
        String id = r.getAsJsonObject("result").get("id").getAsString();
        Backend.call("POST", "/api/v1/activities/attend", "access_token", token, "activity", id, "id", id);
        MyActivityListFragment f = new MyActivityListFragment();
        FragmentActivity a = host(f);
        final RecyclerView rv = list(f, R.id.rv_campaign);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CampaignDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
    }

    static String campaign(String token, String club, String title) {
        return Backend.call("POST", "/api/v1/activities", "access_token", token,
                "college_id", club, "title", title).getAsJsonObject().getAsJsonObject("result").get("id").getAsString();
    }

    @Test
    public void clubsTabShowsClubsAndCampaigns() throws Exception {
        String token = TestSupport.logIn("13800000016", "吴十");
        String club = Backend.addClub(token, "话剧社");
        campaign(token, club, "话剧之夜");
        final CollegeFragment f = new CollegeFragment();
        host(f);
        idleUntil(() -> MyCollegeFragment.clubs != null && MyCollegeFragment.clubs.size() == 1);
        ((com.renreto.app.view.SwitchView) f.getView().findViewById(R.id.college_tab_switcher)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView rv = list(f, R.id.recycler_view);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // pull to refresh keeps one row
        java.lang.reflect.Field fr = CampaignFragment.class.getDeclaredField("refreshListener");
        fr.setAccessible(true);
        CampaignFragment cf = null;
        for (Fragment x : f.getChildFragmentManager().getFragments()) if (x instanceof CampaignFragment) cf = (CampaignFragment) x;
        ((com.renreto.app.view.swiperefresh.OnRefreshListener) fr.get(cf)).onRefresh();
        Thread.sleep(300);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void campaignListTabsLoadAndOpen() throws Exception {
        String token = TestSupport.logIn("13800000017", "郑一");
        String club = Backend.addClub(token, "篮球社");
        String id = campaign(token, club, "篮球赛");
        for (String n : new String[]{"CampaignListFragment", "ClubCampaignFragment", "ClubActivityFragment"}) {
            Fragment f = (Fragment) Class.forName("com.renreto.app.fragment." + n).newInstance();
            Bundle b = new Bundle();
            b.putInt("flag", 2);
            b.putString("club_id", club);
            f.setArguments(b);
            FragmentActivity a = host(f);
            final RecyclerView rv = list(f, R.id.rv_campaign);
            idleUntil(() -> rv.getAdapter().getItemCount() == 1);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
            rv.getChildAt(0).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(n, CampaignDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(n, id, next.getStringExtra("id"));
        }
    }

    @Test
    public void clubTopicsLoadMore() throws Exception {
        String token = TestSupport.logIn("13800000018", "王二");
        String club = Backend.addClub(token, "棋社");
        for (int i = 0; i < 13; i++) {
            Backend.call("POST", "/api/v1/colleges/" + club + "/topics", "access_token", token, "content", "帖" + i);
        }
        ClubTopicFragment f = new ClubTopicFragment();
        Bundle b = new Bundle();
        b.putString("id", club);
        f.setArguments(b);
        host(f);
        final RecyclerView rv = list(f, R.id.rvJianBaoList);
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, f.getView().findViewById(R.id.rl).getVisibility());
        rv.scrollToPosition(9);
        rv.layout(0, 0, 480, 1600);
        java.lang.reflect.Field sl = ClubTopicFragment.class.getDeclaredField("scrollListener");
        sl.setAccessible(true);
        ((RecyclerView.OnScrollListener) sl.get(f)).onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        idleUntil(() -> rv.getAdapter().getItemCount() == 13);
    }
}
