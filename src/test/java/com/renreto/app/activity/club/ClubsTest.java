package com.renreto.app.activity.club;

import static com.renreto.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.AllClubActivity;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.UserHelper;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 6: browsing, searching, creating and running clubs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubsTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        Backend.reset();
        UserHelper.logout();
    }

    /** A user verified at a school (identify), as SchoolAuthentyActivity does; returns the token. */
    private static String userAt(String mobile, String name, String school) {
        String token = Backend.addUser(mobile, "secret", name);
        Backend.call("POST", "/api/v3/schools/identify", "access_token", token, "id", school, "year", "2015");
        return token;
    }

    /** The app's user, verified at the school, which is then the app's current school. */
    private static String logInAt(String mobile, String name, String school) {
        String token = userAt(mobile, name, school);
        TestSupport.logIn(mobile, name);
        JsonObject follow = Backend.call("POST", "/api/v3/schools/identify", "access_token", token, "id", school,
                "year", "2015").getAsJsonObject().getAsJsonObject("result");
        AppUtils.saveCurrentSchool(new Gson().fromJson(follow, SchoolItemData.class));
        MyApplication.getInstance().restoreSession();
        return MyApplication.accessToken;
    }

    private static String createClub(String token, String name, String type) {
        return Backend.call("POST", "/api/v1/colleges/create", "access_token", token, "name", name,
                "college_type", type).getAsJsonObject().getAsJsonObject("result").get("id").getAsString();
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** A finger moved along the view from one height to another and lifted. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Pulls up at the end of the list, as a user asks for more. */
    private static void pullUpAtEnd(Activity activity, RecyclerView list, View refreshLayout) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(activity);
        drag(refreshLayout, refreshLayout.getHeight() - 20, refreshLayout.getHeight() - 220);
    }

    /** Pulls down at the top of the list, as a user refreshes it. */
    private static void pullDownAtTop(Activity activity, RecyclerView list, View refreshLayout) {
        list.scrollToPosition(0);
        layout(activity);
        // the spinner's settling animation ends on a drawn frame, which then tells the listener
        ShadowView.setUseRealViewAnimations(true);
        drag(refreshLayout, 20, 620);
        View c = ((android.view.ViewGroup) refreshLayout).getChildAt(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("DEBUG c=" + c + " anim=" + c.getAnimation() + " " + (c.getAnimation() == null ? "" : c.getAnimation().hasStarted() + "/" + c.getAnimation().hasEnded()));
        ShadowView.setUseRealViewAnimations(false);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.tvToastInfo) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tvToastInfo)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void allClubsShowsTheSchoolsClubsFiltersByCategorySearchesByNameAndPages() throws Exception {
        for (int u = 0; u < 3; u++) {
            String token = userAt("1380000010" + u, "团长" + u, "501");
            for (int i = 0; i < 4; i++) {
                createClub(token, "社团" + (u * 4 + i), i == 0 ? "体育类" : "学术类");
            }
        }
        createClub(userAt("13800000109", "外校", "502"), "外校体育社", "体育类");
        logInAt("13800000110", "李四", "501");

        AllClubActivity all = Robolectric.buildActivity(AllClubActivity.class).setup().get();
        RecyclerView list = (RecyclerView) all.findViewById(R.id.rv_all_club);
        View refresh = all.findViewById(R.id.srl_all_club);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(all);
        assertEquals("社团11", texts(list, R.id.tv_name).get(0));
        pullUpAtEnd(all, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);

        all.findViewById(R.id.btnFilter).performClick();
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_actype);
        types.performItemClick(null, 3, 0);
        assertFalse(popup.isShowing());
        assertEquals("体育类", ((Button) all.findViewById(R.id.btnFilter)).getText().toString());
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(all);
        assertFalse("only the school's own clubs", texts(list, R.id.tv_name).contains("外校体育社"));

        EditText search = (EditText) all.findViewById(R.id.et_searchtext);
        search.setText("社团1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(all);
        assertEquals("社团11", texts(list, R.id.tv_name).get(0));
        assertTrue(texts(list, R.id.tv_name).contains("社团1"));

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
            owner = Backend.addUser("1380000020" + u, "secret", "团长" + u);
            for (int i = 0; i < 4; i++) {
                Backend.addClub(owner, "摄影社" + (u * 4 + i));
            }
        }
        Backend.addClub(owner, "篮球社");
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
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        layout(search);
        View first = list.getChildAt(0);
        assertEquals("摄影社12", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("加入", ((Button) first.findViewById(R.id.btn_club_join)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_content)).getText().toString().contains("周末外拍"));

        pullUpAtEnd(search, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
        idleUntil(() -> !((com.renreto.app.view.swiperefresh.SwipeRefreshLayout) refresh).isLoading());
        pullUpAtEnd(search, list, refresh);
        idleUntil(() -> "没有更多了".equals(lastToast()));
        assertEquals(13, list.getAdapter().getItemCount());

        pullDownAtTop(search, list, refresh);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        input.setText("围棋");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> "暂无内容".equals(lastToast()));
        assertEquals(0, list.getAdapter().getItemCount());

        input.setText("篮球");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(search);
        list.getChildAt(0).performClick();
        Intent wall = shadowOf(search).getNextStartedActivity();
        assertEquals(ClubWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(0, wall.getIntExtra("is_creator", -1));
    }
}
