package com.renreto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.Md5Util;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.view.album.ImageItem;
import com.renreto.backend.Backend;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: waiting for the app, a logged-in user made through the backend stand-in, and
 * the screen helpers (layout, finger drags, pull-to-refresh, texts, toasts).
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (replies from the backend arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Runs the main looper until each request the app has queued is answered and delivered. */
    public static void settle() throws Exception {
        idleUntil(TestMyApplication.pending::isEmpty);
    }

    /** A user's step, such as a click or a pull. */
    public interface Step {
        void run() throws Exception;
    }

    /** Takes the step while the network fails (the https proxy can't be reached), then puts it back. */
    public static void networkFails(Step step) throws Exception {
        String proxyPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
    }

    /** Registers a user with the backend and stores the session as the login screen does; returns the token. */
    public static String logIn(String mobile, String truename) {
        Backend.start();
        Backend.addUser(mobile, "secret", truename);
        JsonObject result = Backend.call("POST", "/api/v1/users/login", "mobile", mobile,
                "password", Md5Util.md5("secret")).getAsJsonObject().getAsJsonObject("result");
        MyApplication app = MyApplication.getInstance();
        PrefsUtil.save(app, "access_token", result.get("access_token").getAsString());
        PrefsUtil.save(app, "expired_at", result.get("expired_at").getAsString());
        PrefsUtil.save(app, "userinfo", result.getAsJsonObject("user").toString());
        app.restoreSession();
        return MyApplication.accessToken;
    }

    /** A user verified at a school (identify), whose clubs then belong to that school; returns the token. */
    public static String userAt(String mobile, String name, String school) {
        String token = Backend.addUser(mobile, "secret", name);
        Backend.call("POST", "/api/v3/schools/identify", "access_token", token, "id", school, "year", "2015");
        return token;
    }

    /** The app's user, verified at the school, which the app keeps as its current school as IdentifySuccessListener does. */
    public static String logInAt(String mobile, String name, String school) {
        String token = logIn(mobile, name);
        JsonObject follow = Backend.call("POST", "/api/v3/schools/identify", "access_token", token, "id", school,
                "year", "2015").getAsJsonObject().getAsJsonObject("result");
        AppUtils.saveCurrentSchool(new Gson().fromJson(follow, SchoolItemData.class));
        MyApplication.getInstance().restoreSession();
        return token;
    }

    /** A call to the backend that makes something; returns the new thing's id. */
    public static String id(String method, String path, String... form) {
        return Backend.call(method, path, form).getAsJsonObject().getAsJsonObject("result").get("id").getAsString();
    }

    /** The user joins the club. */
    public static void join(String token, String club) {
        Backend.call("POST", "/api/v1/colleges/join", "access_token", token, "college_id", club);
    }

    /** A topic posted in the club; returns its id. */
    public static String postTopic(String token, String club, String content) {
        return id("POST", "/api/v1/colleges/" + club + "/topics", "access_token", token, "content", content,
                "post_type", "0");
    }

    /** A JPEG of one colour in the app's cache, as a photo on the phone; returns its path. */
    public static String photo(String fileName, int width, int height, int color) throws IOException {
        File file = new File(MyApplication.getInstance().getCacheDir(), fileName);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The album's item for a photo picked there. */
    public static ImageItem picked(String path) {
        ImageItem item = new ImageItem();
        item.imagePath = path;
        return item;
    }

    /** Measures and lays out the activity's window at 480 x 800, as a drawn frame would. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** A finger moved along the view from one height to another and lifted; then a second passes. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A quick finger swipe to the left across the guide's pager, as a user turns its page. */
    public static void swipeLeft(View pager) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 400, 0));
    }

    /** Pulls up at the end of the list, as a user asks for more. */
    public static void pullUpAtEnd(Activity activity, RecyclerView list, View refreshLayout) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(activity);
        drag(refreshLayout, refreshLayout.getHeight() - 20, refreshLayout.getHeight() - 220);
    }

    /** Pulls down at the top of the list until the spinner shows, as a user refreshes it. */
    public static void pullDownAtTop(Activity activity, RecyclerView list, View refreshLayout) throws Exception {
        list.scrollToPosition(0);
        layout(activity);
        drag(refreshLayout, 20, 620);
        startRefresh(refreshLayout);
    }

    /**
     * Checks the spinner shows and tells the layout's listener to refresh: the layout does that when the
     * spinner's animation ends, which Robolectric never draws.
     */
    public static void startRefresh(View refreshLayout) throws Exception {
        assertTrue(((SwipeRefreshLayout) refreshLayout).isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
    }

    /** The texts of the view with this id in each row the list shows. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The text of the view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last, styled (its own view) or plain; null if none. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.tvToastInfo) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tvToastInfo)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with this text was shown (a reply may be followed by another toast). */
    public static boolean toasted(String text) {
        for (Toast toast : shadowOf(MyApplication.getInstance()).getShownToasts()) {
            View styled = toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToastInfo);
            if (styled != null && text.equals(((TextView) styled).getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** Taps a tab at the bottom of the main screen and returns the fragment it shows. */
    public static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(MyApplication.getInstance()).getNextStartedActivity();
    }

    /** The backend's user with this mobile number, or null. */
    public static JsonObject backendUser(String mobile) {
        for (JsonElement u : Backend.snapshot().getAsJsonArray("users")) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The one record of this kind the backend holds. */
    public static JsonObject only(String kind) {
        assertEquals(1, Backend.snapshot().getAsJsonArray(kind).size());
        return Backend.snapshot().getAsJsonArray(kind).get(0).getAsJsonObject();
    }
}
