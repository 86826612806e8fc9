/*
 * Robolectric tests drive the app's start flow against a backend started once per class and reset
 * before each test with the user logged out. The launch tests build the welcome screen, move the
 * main looper clock two seconds ahead, and read the next started intent to see where the app went;
 * whether the guide appears depends on the stored "app_version" preference. The session test logs
 * in, clears the in-memory login fields, and checks what restoreSession rebuilds from storage. The
 * main-screen test checks the tabs, switches to the clubs tab, and waits for a broadcast-triggered
 * reload.
 */
package com.renreto.app.activity;

import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.fragment.CollegeFragment;
import com.renreto.app.fragment.JianbaoFragment;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Issue 2: welcome, guide, main screen, and the session kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class; each test only resets its data.
        Backend.start();
    }

    @Before
    public void loggedOut() {
        // Resetting and then logging out means each test starts with empty backend data and no
        // stored session, so no test depends on the order tests run in.
        Backend.reset();
        UserHelper.logout();
    }

    @Test
    public void firstLaunchGoesFromWelcomeThroughTheGuideToMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen forwards only after delayed work runs, so the clock is advanced
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.content_viewPager);
        TestSupport.swipeLeft(pager);
        // A null next intent shows the first swipe only turned a page inside the guide.
        assertNull("a swipe before the last page stays in the guide", nextStarted());

        // Jumping to the last page without animation makes the next left swipe go past the end,
        // which hands off to the main screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        TestSupport.swipeLeft(pager);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Leaving the guide records the current version, which is the value the next test stores
        // by hand to skip the guide.
        assertEquals(MyApplication.versionName, PrefsUtil.getString("app_version"));
    }

    @Test
    public void laterLaunchGoesFromWelcomeStraightToMain() {
        // Storing the current version beforehand marks the guide as already seen.
        PrefsUtil.putString("app_version", MyApplication.versionName);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedUnexpiredLoginIsRestoredAndAnExpiredOneIsNot() {
        String token = TestSupport.logIn("13800000001", "张三");
        // Only the in-memory fields are cleared, so restoreSession must rebuild the token and user
        // info from storage.
        MyApplication.loggedIn = false;
        MyApplication.userInfo = null;
        MyApplication.getInstance().restoreSession();
        assertTrue(MyApplication.loggedIn);
        assertEquals(token, MyApplication.accessToken);
        assertEquals("张三", MyApplication.userInfo.truename);

        MyApplication.loggedIn = false;
        // The expiry is in epoch seconds; a current time of 1,000,060 stores 1,000,000, a login
        // that expired a minute ago.
        PrefsUtil.putString("expired_at", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        MyApplication.getInstance().restoreSession();
        assertFalse(MyApplication.loggedIn);

        // After logout nothing is stored, so restoring must leave the user logged out.
        UserHelper.logout();
        MyApplication.getInstance().restoreSession();
        assertFalse(MyApplication.loggedIn);
    }

    @Test
    public void mainShowsItsTabsSwitchesAndRefreshesOnTheBroadcast() throws Exception {
        String token = TestSupport.logIn("13800000002", "李四");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_rg_menu);
        assertEquals(4, tabs.getChildCount());
        assertEquals("社团", ((RadioButton) main.findViewById(R.id.tab_rb_2)).getText().toString());
        // The first tab's fragment is the one shown on start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof JianbaoFragment);

        main.findViewById(R.id.tab_rb_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CollegeFragment clubs = null;
        // The clubs fragment is found by its type among all added fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollegeFragment) {
                clubs = (CollegeFragment) f;
            }
        }
        assertTrue(clubs.isVisible());

        // The club is added on the backend only, so the app sees it only through the reload the
        // broadcast requests; idleUntil keeps waiting until the first loaded club carries the new
        // name.
        Backend.addClub(token, "摄影社");
        main.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));
        idleUntil(() -> UserHelper.loadClubs() != null && !UserHelper.loadClubs().isEmpty()
                && "摄影社".equals(UserHelper.loadClubs().get(0).college.name));
    }
}
