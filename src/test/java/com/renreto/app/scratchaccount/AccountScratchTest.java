package com.renreto.app.scratchaccount;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.*;
import com.renreto.app.activity.settings.*;
import com.renreto.app.util.PrefsUtil;
import com.renreto.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountScratchTest {
    @BeforeClass
    public static void up() { Backend.start(); }

    static void idleUntil(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timeout");
    }

    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void welcomeGuideMain() throws Exception {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) g.findViewById(R.id.content_viewPager);
        swipeLeft(vp);
        assertNull(shadowOf(g).getNextStartedActivity());
        vp.setCurrentItem(2, false);
        swipeLeft(vp);
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MyApplication.versionName, PrefsUtil.getString("app_version"));
        WelcomeActivity w2 = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(w2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainTabs() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("frags: " + m.getSupportFragmentManager().getFragments());
        m.findViewById(R.id.tab_rb_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.tab_rb_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("frags: " + m.getSupportFragmentManager().getFragments());
        m.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started: " + shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void registerThenLogin() throws Exception {
        String phone = "13800001111";
        RegisterPhoneActivity rp = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        ((EditText) rp.findViewById(R.id.et_phone)).setText(phone);
        rp.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> rp.isFinishing());
        Intent toRegister = shadowOf(rp).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        Button codeButton = (Button) r.findViewById(R.id.btn_getcode);
        idleUntil(() -> codeButton.getText().toString().contains("s后再次获取"));
        System.out.println("countdown: " + codeButton.getText() + " enabled=" + codeButton.isEnabled());
        ((EditText) r.findViewById(R.id.et_checkcode)).setText(Backend.codeFor(phone));
        r.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> r.isFinishing());
        Intent toReset = shadowOf(r).getNextStartedActivity();
        assertEquals(2, toReset.getIntExtra("flag", 0));
        ResetPswActivity rs = Robolectric.buildActivity(ResetPswActivity.class, toReset).setup().get();
        ((EditText) rs.findViewById(R.id.et_newpsw)).setText("secret12");
        rs.findViewById(R.id.btn_reset).performClick();
        idleUntil(() -> rs.isFinishing());
        assertTrue(MyApplication.loggedIn);
        System.out.println("token " + MyApplication.accessToken + " user " + MyApplication.userInfo);

        // wrong password
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).create().start().get();
        MyApplication.loggedIn = false;
        l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) l.findViewById(R.id.et_password)).setText("badpass1");
        l.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        System.out.println("toast: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastInfo)).getText());
        ((EditText) l.findViewById(R.id.et_password)).setText("secret12");
        l.findViewById(R.id.btn_login).performClick();
        final LoginActivity lf = l;
        idleUntil(() -> lf.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertTrue(MyApplication.loggedIn);

        // school search
        SelectSchoolActivity ss = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        android.widget.AutoCompleteTextView in = (android.widget.AutoCompleteTextView) ss.findViewById(R.id.actvItem);
        SchoolNameAdapter ad = (SchoolNameAdapter) in.getAdapter();
        java.lang.reflect.Method search = SchoolNameAdapter.class.getDeclaredMethod("searchSchools", String.class);
        search.setAccessible(true);
        java.lang.reflect.Field schools = SchoolNameAdapter.class.getDeclaredField("schools");
        schools.setAccessible(true);
        final Object[] found = new Object[1];
        android.os.HandlerThread ht = new android.os.HandlerThread("filter");
        ht.start();
        final boolean[] done = new boolean[1];
        new android.os.Handler(ht.getLooper()).post(() -> { try { found[0] = search.invoke(ad, "大学"); } catch (Exception e) { throw new RuntimeException(e); } done[0] = true; });
        idleUntil(() -> done[0]);
        schools.set(ad, found[0]);
        System.out.println("schools: " + in.getAdapter().getCount() + " first " + in.getAdapter().getItem(0));
        in.getOnItemClickListener().onItemClick(null, null, 0, 0);
        in.setText((String) in.getAdapter().getItem(0), false);
        ss.findViewById(R.id.tv_title_right).performClick();
        assertTrue(ss.isFinishing());
        Intent schoolResult = shadowOf(ss).getResultIntent();

        // perfect info
        org.robolectric.android.controller.ActivityController<PerfectInfoActivity> pc = Robolectric.buildActivity(PerfectInfoActivity.class).setup();
        PerfectInfoActivity p = pc.get();
        ((EditText) p.findViewById(R.id.et_name)).setText("李雷");
        p.findViewById(R.id.tv_schoolname).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), android.app.Activity.RESULT_OK, schoolResult);
        System.out.println("school view: " + ((TextView) p.findViewById(R.id.tv_schoolname)).getText());
        p.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> p.isFinishing());
        System.out.println("user after perfect: " + com.renreto.app.util.UserHelper.loadUserInfo() + " hasRealName " + com.renreto.app.util.UserHelper.hasRealName());
        System.out.println("backend: " + Backend.snapshot());
    }

    @Test
    public void settings() throws Exception {
        Backend.addUser("13900002222", "secret12", "韩梅梅");
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_phone)).setText("13900002222");
        ((EditText) l.findViewById(R.id.et_password)).setText("secret12");
        l.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> l.isFinishing());

        SettingsDetailActivity d = Robolectric.buildActivity(SettingsDetailActivity.class, new Intent().putExtra("request_code", 1001)).setup().get();
        System.out.println("name: " + ((TextView) d.findViewById(R.id.user_truename)).getText());
        d.findViewById(R.id.setting_profile_gender_field).performClick();
        d.findViewById(R.id.wheel_action_confirm).performClick();
        idleUntil(() -> d.findViewById(R.id.wheel_container).getVisibility() == View.GONE);
        System.out.println("gender: " + ((TextView) d.findViewById(R.id.user_gender)).getText() + " backClickable " + d.findViewById(R.id.bar_back).isClickable());
        d.findViewById(R.id.setting_profile_school_year_field).performClick();
        d.findViewById(R.id.wheel_action_confirm).performClick();
        idleUntil(() -> d.findViewById(R.id.wheel_container).getVisibility() == View.GONE);
        System.out.println("year: " + ((TextView) d.findViewById(R.id.user_school_year)).getText());

        Intent i = new Intent().putExtra("item_name", "姓名").putExtra("item_key_name", "truename").putExtra("item_value", "韩梅梅").putExtra("request_code", 1003);
        SettingsEditSingleTextActivity st = Robolectric.buildActivity(SettingsEditSingleTextActivity.class, i).setup().get();
        ((EditText) st.findViewById(R.id.edit_text)).setText("韩梅");
        st.findViewById(R.id.saveButtonID).performClick();
        idleUntil(() -> st.isFinishing());
        System.out.println("single text result " + shadowOf(st).getResultCode() + " " + shadowOf(st).getResultIntent());

        Intent ai = new Intent().putExtra("item_name", "所在学校").putExtra("item_key_name", "schoolname").putExtra("item_value", "").putExtra("request_code", 1004);
        SettingsEditSingleTextAutocompleteActivity au = Robolectric.buildActivity(SettingsEditSingleTextAutocompleteActivity.class, ai).setup().get();
        com.renreto.app.bean.CollegeClubSchoolData sc = new com.renreto.app.bean.CollegeClubSchoolData();
        sc.code = 10003; sc.name = "清华大学";
        java.lang.reflect.Field sf = SettingsEditSingleTextAutocompleteActivity.class.getDeclaredField("selectedSchool");
        sf.setAccessible(true); sf.set(au, sc);
        ((android.widget.AutoCompleteTextView) au.findViewById(R.id.auto_complete_text)).setText("清华大学", false);
        au.findViewById(R.id.saveButtonID).performClick();
        idleUntil(() -> au.isFinishing());
        System.out.println("school result " + shadowOf(au).getResultIntent().getStringExtra("item_value") + " user " + com.renreto.app.util.UserHelper.loadUserInfo());

        SettingsEditMobileActivity mo = Robolectric.buildActivity(SettingsEditMobileActivity.class,
                new Intent().putExtra("item_key_name", "mobile").putExtra("item_value", "13900002222").putExtra("request_code", 1005)).setup().get();
        ((EditText) mo.findViewById(R.id.edit_field)).setText("13900003333");
        mo.findViewById(R.id.send_verify_code).performClick();
        idleUntil(() -> Backend.codeFor("13900003333") != null);
        ((EditText) mo.findViewById(R.id.sec_code)).setText(Backend.codeFor("13900003333"));
        android.provider.Settings.Secure.putString(mo.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        mo.findViewById(R.id.bar_action).performClick();
        try { idleUntil(() -> mo.isFinishing()); } finally { System.out.println("toast " + ShadowToast.getTextOfLatestToast()); }
        System.out.println("mobile result " + shadowOf(mo).getResultIntent().getStringExtra("item_value"));

        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) fb.findViewById(R.id.feedback_input_content)).setText("很好用");
        fb.findViewById(R.id.bar_action).performClick();
        idleUntil(() -> fb.isFinishing());

        d.findViewById(R.id.logout_button).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> !MyApplication.loggedIn);
        System.out.println("after logout started " + shadowOf(d).getNextStartedActivity());
        System.out.println("backend: " + Backend.snapshot());
    }

    @Test
    public void screensInflate() throws Exception {
        for (Class<? extends android.app.Activity> c : java.util.Arrays.asList(
                LoginActivity.class, PerfectInfoActivity.class, SelectSchoolActivity.class, AppSettingActivity.class,
                MessageDetailActivity.class, AboutActivity.class, FeedbackActivity.class, PolicyActivity.class,
                SettingsEditMobileActivity.class)) {
            Robolectric.buildActivity(c).setup();
        }
        Intent i = new Intent().putExtra("item_name", "姓名").putExtra("item_key_name", "truename").putExtra("item_value", "张三");
        Robolectric.buildActivity(SettingsEditSingleTextActivity.class, i).setup();
        Robolectric.buildActivity(SettingsEditSingleTextAutocompleteActivity.class, i).setup();
    }
}
