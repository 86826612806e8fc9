/*
 * Drives the account screens against the in-process backend: registering through the phone, code
 * and password screens, logging in with a right and a wrong password, resetting a password,
 * managing followed schools, and the settings screen. The backend is started once for the class,
 * and each test then begins from empty backend data and a logged-out app. A flow is chained by
 * building each activity from the intent the previous screen started, so phoneStep, codeStep and
 * passwordStep run in that order and each hands its result to the next. Backend replies are
 * delivered on the main looper, so every click that calls the backend is followed by an idleUntil
 * wait.
 */
package com.renreto.app.activity;

import static com.renreto.app.TestSupport.backendUser;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.text;
import static com.renreto.app.TestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.settings.AboutActivity;
import com.renreto.app.activity.settings.FeedbackActivity;
import com.renreto.app.activity.settings.PolicyActivity;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/** Issue 5: register, log in, reset the password, follow schools, app settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {

    /**
     * Started once per class; loggedOut empties its data before each test instead of starting it
     * again.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Runs before every test, so no user, sent code or stored login carries from one test into the
     * next. Both the backend's records and the app's stored session are cleared.
     */
    @Before
    public void loggedOut() {
        Backend.reset();
        UserHelper.logout();
    }

    /**
     * Sets the text directly, without key events, so the screen's own checks run only when its
     * button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes the first school the keyword search returns and converts it to the app's bean, so it
     * can be put into intents. A keyword with no hits makes get(0) throw on the empty array.
     */
    private static CollegeClubSchoolData school(String name) {
        JsonElement found = Backend.call("GET", "/api/v1/schools", "keyword", name).getAsJsonObject()
                .getAsJsonArray("result").get(0);
        return new Gson().fromJson(found, CollegeClubSchoolData.class);
    }

    /** The phone step: enter the number, the code is sent, the code screen opens. */
    private static Intent phoneStep(Intent start, String phone) throws Exception {
        // The start intent picks the mode: an empty intent is registration, while the
        // forgotten-password intent from the login screen carries a flag.
        RegisterPhoneActivity phoneScreen = Robolectric.buildActivity(RegisterPhoneActivity.class, start).setup().get();
        type(phoneScreen, R.id.et_phone, phone);
        phoneScreen.findViewById(R.id.btn_next).performClick();
        // The screen finishes only after the backend's reply arrives, so waiting for isFinishing
        // covers both the send-code request and its success. A refused request would end in the
        // fifteen-second timeout of idleUntil.
        idleUntil(phoneScreen::isFinishing);
        // The started intent is only read from the shadow, not launched; the next step builds its
        // own activity from it.
        Intent next = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The code step: the code the phone received, then the password screen opens. */
    private static Intent codeStep(Intent start, String code) throws Exception {
        RegisterActivity codeScreen = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        type(codeScreen, R.id.et_checkcode, code);
        codeScreen.findViewById(R.id.btn_next).performClick();
        // A wrong code leaves this screen open; the refusal test relies on that instead of calling
        // this helper.
        idleUntil(codeScreen::isFinishing);
        Intent next = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(ResetPswActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Returns the finished screen rather than an intent, because callers check different things
     * afterwards: the login state for a registration, and the started MainActivity for a reset.
     */
    private static ResetPswActivity passwordStep(Intent start, String password) throws Exception {
        ResetPswActivity passwordScreen = Robolectric.buildActivity(ResetPswActivity.class, start).setup().get();
        type(passwordScreen, R.id.et_newpsw, password);
        passwordScreen.findViewById(R.id.btn_reset).performClick();
        idleUntil(passwordScreen::isFinishing);
        return passwordScreen;
    }

    /**
     * Does not wait, so the caller can wait either for a refusal toast or for the screen to
     * finish. Inside this class the name hides TestSupport.logIn, which is why the settings test
     * calls that one through its class name.
     */
    private static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void registerWithTheSentCodeThenStayLoggedInAfterARestart() throws Exception {
        String phone = "13800005001";
        Intent codeIntent = phoneStep(new Intent(), phone);
        // Kept so it can be compared with the code issued by a resend, which must differ.
        String firstCode = Backend.codeFor(phone);

        RegisterActivity codeScreen = Robolectric.buildActivity(RegisterActivity.class, codeIntent).setup().get();
        assertEquals("验证码已发送至 " + phone, text(codeScreen, R.id.tv_prompt));
        Button resend = (Button) codeScreen.findViewById(R.id.btn_getcode);
        // The resend button starts disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // The first tick shows 59 seconds left; waiting for it proves the countdown has started.
        idleUntil(() -> resend.getText().toString().equals("59s后再次获取"));
        codeScreen.countdownSeconds = 1; // skip to the minute's end: its Timer ticks in real time
        // When the shortened countdown ends, the button is enabled again and shows its resend
        // label.
        idleUntil(() -> resend.isEnabled());
        assertEquals("再次获取", resend.getText().toString());
        // A resend disables the button again, shows a success toast and makes the backend issue a
        // new code.
        resend.performClick();
        idleUntil(() -> toasted("发送成功"));
        assertFalse(resend.isEnabled());
        assertNotEquals(firstCode, Backend.codeFor(phone));

        // Types the newest code the backend holds for the phone.
        type(codeScreen, R.id.et_checkcode, Backend.codeFor(phone));
        codeScreen.findViewById(R.id.btn_next).performClick();
        idleUntil(codeScreen::isFinishing);
        Intent passwordIntent = shadowOf(codeScreen).getNextStartedActivity();
        // Flag 2 marks the registration path. The forgotten-password test expects 1 here.
        assertEquals(2, passwordIntent.getIntExtra("flag", 0));
        // Setting the password finishes registration and also logs the user in, so no login screen
        // is used.
        passwordStep(passwordIntent, "secret12");
        assertTrue(MyApplication.loggedIn);
        assertEquals(phone, MyApplication.userInfo.mobile);
        // The app's user id must equal the backend record's _id, so the session belongs to the
        // account just created.
        assertEquals(MyApplication.userInfo._id, backendUser(phone).get("_id").getAsString());

        // a restart: the process starts again from the stored login
        String token = MyApplication.accessToken;
        // Clearing the three static fields imitates a new process. restoreSession then has to
        // rebuild them from what the password step stored in preferences.
        MyApplication.loggedIn = false;
        MyApplication.accessToken = null;
        MyApplication.userInfo = null;
        MyApplication.getInstance().restoreSession();
        assertTrue(MyApplication.loggedIn);
        assertEquals(token, MyApplication.accessToken);
        assertEquals(phone, MyApplication.userInfo.mobile);
        // Status 1 from an endpoint that needs the token shows the restored token is still
        // accepted. The settings test waits for 0 after logging out.
        assertEquals(1, Backend.call("GET", "/api/v1/colleges/my", "access_token", token)
                .getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void logInWithPhoneAndPasswordAndAWrongOneShowsTheServersMessage() throws Exception {
        // The user exists with a known password, so the first attempt fails only because of the
        // password.
        Backend.addUser("13800005002", "secret12", "韩梅梅");
        LoginActivity wrong = logIn("13800005002", "secret13");
        // The refusal arrives with the server's reply, so the wait is on the toast rather than on
        // the screen.
        idleUntil(() -> toasted("手机号或密码错误"));
        assertFalse(MyApplication.loggedIn);
        // A refused login keeps the screen open, and the next lines retry on the same activity.
        assertFalse(wrong.isFinishing());

        type(wrong, R.id.et_password, "secret12");
        wrong.findViewById(R.id.btn_login).performClick();
        idleUntil(wrong::isFinishing);
        // RESULT_OK tells whoever opened the login screen that the user is now logged in.
        assertEquals(Activity.RESULT_OK, shadowOf(wrong).getResultCode());
        assertTrue(MyApplication.loggedIn);
        assertEquals("韩梅梅", UserHelper.loadUserInfo().truename);
        // The token in memory must equal the stored one, so the login survives a restart.
        assertEquals(MyApplication.accessToken, PrefsUtil.getString("access_token"));
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        Backend.addUser("13800005003", "secret12", "李雷");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link starts the phone screen with the string extra "1". The
        // password screen's flag is read as an int instead.
        login.findViewById(R.id.tv_back_psw).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals("1", forgot.getStringExtra("flag"));

        // The reset reuses the registration steps with the forgot intent, so the flag travels from
        // the login screen through to the password screen, where it arrives as 1.
        Intent passwordIntent = codeStep(phoneStep(forgot, "13800005003"), Backend.codeFor("13800005003"));
        assertEquals(1, passwordIntent.getIntExtra("flag", 0));
        ResetPswActivity reset = passwordStep(passwordIntent, "newpass1");
        // After a reset the user is logged in and sent on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApplication.loggedIn);

        // Logs out first, so both the old and the new password are tried on a fresh login screen.
        UserHelper.logout();
        LoginActivity old = logIn("13800005003", "secret12");
        idleUntil(() -> toasted("手机号或密码错误"));
        assertFalse(old.isFinishing());
        LoginActivity fresh = logIn("13800005003", "newpass1");
        idleUntil(fresh::isFinishing);
        assertTrue(MyApplication.loggedIn);
        assertEquals("李雷", MyApplication.userInfo.truename);
    }

    @Test
    public void theCodeStepsRefuseAWrongCodeAShortPasswordAndATakenPhone() throws Exception {
        // The number is registered beforehand, so the last step fails with the already-registered
        // message.
        Backend.addUser("13800005004", "secret12", "");
        RegisterPhoneActivity phoneScreen = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        // Seven digits are refused at once: the toast is checked without any wait, and codeFor
        // stays null because no code was issued.
        type(phoneScreen, R.id.et_phone, "1380000");
        phoneScreen.findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("请填写正确手机号"));
        assertNull(Backend.codeFor("1380000"));

        // The phone step itself succeeds for a taken number; the refusal comes only at the
        // password step.
        Intent codeIntent = phoneStep(new Intent(), "13800005004");
        RegisterActivity codeScreen = Robolectric.buildActivity(RegisterActivity.class, codeIntent).setup().get();
        // Picks a six-digit code that surely differs from the sent one: 000000, or 111111 if the
        // sent code happens to be 000000.
        type(codeScreen, R.id.et_checkcode, "000000".equals(Backend.codeFor("13800005004")) ? "111111" : "000000");
        codeScreen.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> toasted("验证码错误"));
        assertFalse(codeScreen.isFinishing());

        // Reuses the same intent to build a fresh code screen, this time typing the correct code.
        Intent passwordIntent = codeStep(codeIntent, Backend.codeFor("13800005004"));
        ResetPswActivity passwordScreen = Robolectric.buildActivity(ResetPswActivity.class, passwordIntent).setup().get();
        // Five characters are refused at once without any wait; six is the shortest length the
        // screen accepts.
        type(passwordScreen, R.id.et_newpsw, "12345");
        passwordScreen.findViewById(R.id.btn_reset).performClick();
        assertTrue(toasted("密码至少6位"));
        type(passwordScreen, R.id.et_newpsw, "123456");
        passwordScreen.findViewById(R.id.btn_reset).performClick();
        // With a valid password the backend refuses the taken phone, and the user stays logged
        // out.
        idleUntil(() -> toasted("该手机号已注册"));
        assertFalse(MyApplication.loggedIn);
    }

    @Test
    public void manageTheFollowedSchools() throws Exception {
        // A followed school with identify set to 1, which its row shows as verified.
        SchoolItemData followed = new SchoolItemData();
        followed.school = school("北京大学");
        followed.identify = 1;
        // The screen takes its first list from the "list" extra instead of loading it.
        SchoolManngeActivity screen = Robolectric.buildActivity(SchoolManngeActivity.class,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(followed)))).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_school);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京大学", text(row, R.id.school_name));
        assertEquals("已认证", text(row, R.id.school_identify));

        screen.findViewById(R.id.ll_add).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectSchoolActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("flag", 0));
        // Simulates the school picker returning a second school, which the screen appends and
        // shows as unverified.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", school("复旦大学")));
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("复旦大学", text(row, R.id.school_name));
        assertEquals("未认证", text(row, R.id.school_identify));

        // Deleting the first row removes it from the adapter and from the stored school list,
        // which AppUtils.getSchoolList reads back.
        list.getAdapter().getView(0, null, list).findViewById(R.id.school_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("复旦大学"), Arrays.asList(AppUtils.getSchoolList().get(0).school.name));

        // a verification elsewhere reloads the list from the stored one
        AppUtils.saveSchoolList(new ArrayList<>(Arrays.asList(followed)));
        // An event with the tag update_school_list makes the screen reload from storage, replacing
        // its list with the single school saved just above.
        EventBus.getDefault().post("", "update_school_list");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("北京大学", ((SchoolItemData) list.getAdapter().getItem(0)).school.name);
    }

    @Test
    public void appSettingsOpenFeedbackTermsAboutAndLogOutClearsTheStoredLogin() throws Exception {
        // Uses the shared helper to get a stored session without going through the login screen.
        String token = TestSupport.logIn("13800005006", "张伟");
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals("设置", text(settings, R.id.tvNavTitle));
        settings.findViewById(R.id.rl_feed).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_terms).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_aboutus).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        View logout = settings.findViewById(R.id.rl_logout);
        // The logout row shows only while a user is logged in; the last lines check it is gone
        // afterwards.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(MyApplication.loggedIn);
        // Logging out leaves the stored token and user info as empty strings, which is what
        // getString returns here.
        assertEquals("", PrefsUtil.getString("access_token"));
        assertEquals("", PrefsUtil.getString("userinfo"));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The backend-side logout may finish later, so this polls until the old token gets status
        // 0.
        idleUntil(() -> Backend.call("GET", "/api/v1/colleges/my", "access_token", token)
                .getAsJsonObject().get("status").getAsInt() == 0);
        // Restoring from the cleared preferences must not log the user back in.
        MyApplication.getInstance().restoreSession();
        assertFalse(MyApplication.loggedIn);

        AppSettingActivity loggedOut = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.rl_logout).getVisibility());
    }
}
