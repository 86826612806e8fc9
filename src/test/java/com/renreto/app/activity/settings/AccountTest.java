/*
 * Robolectric tests that drive the profile, settings, school-verification, feedback, about and
 * policy screens against an in-process backend, which is started once for the class and reset
 * before each test. Each test logs a user in, builds the screens it needs and acts on their views.
 * Results are carried between screens by hand. The tests then check both what the screens show and
 * the user record the backend holds. Shared helpers put a cropped photo into the album selection,
 * run the school-name filter on a worker thread, pick values on the settings wheels and fill the
 * verification dialog.
 */
package com.renreto.app.activity.settings;

import static com.renreto.app.TestSupport.backendUser;
import static com.renreto.app.TestSupport.idleUntil;
import static com.renreto.app.TestSupport.only;
import static com.renreto.app.TestSupport.photo;
import static com.renreto.app.TestSupport.picked;
import static com.renreto.app.TestSupport.tab;
import static com.renreto.app.TestSupport.text;
import static com.renreto.app.TestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.JsonObject;
import com.hudong.common.ui.views.wheel.WheelVerticalView;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.TestSupport;
import com.renreto.app.activity.CutImageActivity;
import com.renreto.app.activity.club.ClubCreateActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.SchoolAuthentyActivity;
import com.renreto.app.activity.SelectSchoolActivity;
import com.renreto.app.fragment.AboutUsFragment;
import com.renreto.app.fragment.CollegeFragment;
import com.renreto.app.fragment.FeedbackFragment;
import com.renreto.app.fragment.MyFragment;
import com.renreto.app.fragment.PolicyFragment;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.album.ImageGridActivity;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.Calendar;

/** Issues 5 and 12: complete the profile, the settings screens and school verification, feedback, about and policy. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loggedOut() {
        // The order matters. The backend is emptied first, then the stored login is dropped. The
        // album lists are static, so photos picked in one test would otherwise still be selected
        // in the next.
        Backend.reset();
        UserHelper.logout();
        ImageSelection.pendingImages.clear();
        ImageSelection.selectedImages.clear();
    }

    /**
     * A fake location set by a verification test would otherwise stay in place for every later
     * test.
     */
    @After
    public void noLocation() {
        LocationManagerProxy.setLocation(null);
    }

    /**
     * Walks the view tree depth first and looks for a TextView whose whole text equals the wanted
     * string. Only that view's own visibility is checked; a hidden parent does not make the result
     * false.
     */
    private static boolean showsText(View root, String wanted) {
        // A matching view decides the result at once. An invisible match gives false here, and the
        // walk then goes on through its siblings.
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return root.getVisibility() == View.VISIBLE;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A photo picked in the album and cut on the crop screen, as the picker leaves it for its caller. */
    private static void pickAndCrop(int color) throws Exception {
        // The photo is 480 by 640 and filled with one colour. The crop screen is built next and
        // reads it from this static selection.
        ImageSelection.selectedImages.add(picked(photo("photo.jpg", 480, 640, color)));
        CutImageActivity crop = Robolectric.buildActivity(CutImageActivity.class).setup().get();
        crop.findViewById(R.id.tv_title_right).performClick();
        // Confirming the crop finishes the screen only after its work is done, so the wait is for
        // the finish and not for the click.
        idleUntil(crop::isFinishing);
    }

    /** Whether the view shows a picture of this colour; the image loader hands results out 100 ms apart. */
    private static boolean shows(ImageView view, int color) {
        // Every check first lets 100 ms of main-thread time pass. When shows is used inside
        // idleUntil, each poll therefore moves the clock on and lets the next loader result
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled, so a border or letterbox added by cropping or scaling
        // does not affect the check.
        int centre = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Each channel must be within 29 of the wanted colour. For example, a centre of (205, 40,
        // 35) matches red (220, 30, 30), because the differences are 15, 10 and 5. A centre of
        // (180, 30, 30) does not match, because its red channel is 40 off.
        return Math.abs(Color.red(centre) - Color.red(color)) < 30 && Math.abs(Color.green(centre) - Color.green(color)) < 30
                && Math.abs(Color.blue(centre) - Color.blue(color)) < 30;
    }

    /**
     * Types into a school box. The adapter's filter waits for the server on a thread of its own
     * (Robolectric would run it on the main thread, where the reply is delivered) and publishes its
     * results on the main thread, as Android's does.
     */
    private static void typeSchool(AutoCompleteTextView input, String typed) throws Exception {
        // The false argument keeps the box from starting its own filtering, so the filter runs
        // only once, in the way set up below.
        input.setText(typed, false);
        SchoolNameFilter filter = (SchoolNameFilter) ((SchoolNameAdapter) input.getAdapter()).getFilter();
        // A one-element array lets the lambda hand its result back. A result of null would leave
        // idleUntil waiting, so performFiltering must return a non-null object.
        Object[] results = new Object[1];
        HandlerThread filterThread = new HandlerThread("Filter");
        filterThread.start();
        new Handler(filterThread.getLooper()).post(() -> results[0] = filter.performFiltering(typed));
        // The main looper keeps running while the worker thread waits, so the server reply can be
        // delivered.
        idleUntil(() -> results[0] != null);
        // The worker thread is stopped only after the result is in, so each call starts a fresh
        // thread.
        filterThread.quit();
        // Filter.FilterResults is not visible here, hence the reflective call.
        SchoolNameFilter.class.getDeclaredMethod("publishResults", CharSequence.class, results[0].getClass())
                .invoke(filter, typed, results[0]);
    }

    /** Types into a school box and picks the first suggestion. */
    private static void typeAndPickSchool(AutoCompleteTextView input, String typed) throws Exception {
        typeSchool(input, typed);
        // The popup must be showing; ListPopupWindow.performItemClick does nothing when it is not
        // showing.
        input.showDropDown();
        assertTrue(input.isPopupShowing());
        ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
        // Measuring and laying out the list creates its row views. performItemClick passes the
        // child at the position to the listener, and without this layout that child would be
        // missing.
        dropDown.getListView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dropDown.getListView().layout(0, 0, 480, 800);
        // Position 0 is the first suggestion the filter published.
        dropDown.performItemClick(0);
    }

    @Test
    public void completeTheProfileWithAvatarNameGenderAndSchool() throws Exception {
        // An empty real name is passed, and the next checks show that the phone number then stands
        // in as the name on the "me" tab.
        TestSupport.logIn("13800006001", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab's view is kept and checked again at the end, after the main screen resumes.
        View me = tab(main.get(), R.id.tab_rb_4, MyFragment.class).getView();
        assertEquals("13800006001", text(me, R.id.tv_name));
        ActivityController<PerfectInfoActivity> controller = Robolectric.buildActivity(PerfectInfoActivity.class).setup();
        PerfectInfoActivity profile = controller.get();
        profile.findViewById(R.id.iv_headicon).performClick();
        // Tapping the avatar only records an intent. The test asserts where it points and then
        // acts as the album and crop screens itself.
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("user_avatar", album.getStringExtra("type"));

        int red = Color.rgb(220, 30, 30);
        pickAndCrop(red);
        // The test relies on the pause and resume to make the profile screen pick up the cropped
        // photo. It then waits for the upload-success toast.
        controller.pause().resume();
        idleUntil(() -> toasted("上传成功"));
        assertTrue(shows((ImageView) profile.findViewById(R.id.iv_headicon), red));
        String avatar = UserHelper.loadUserInfo().avatar;
        assertTrue(avatar.startsWith("http"));

        ((EditText) profile.findViewById(R.id.et_name)).setText("李雷");
        profile.findViewById(R.id.switchview).performClick();
        // One second of main-thread time lets any delayed work started by the switch run before
        // the school is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        profile.findViewById(R.id.tv_schoolname).performClick();
        Intent select = shadowOf(profile).getNextStartedActivity();
        SelectSchoolActivity selectScreen = Robolectric.buildActivity(SelectSchoolActivity.class, select).setup().get();
        typeAndPickSchool((AutoCompleteTextView) selectScreen.findViewById(R.id.actvItem), "清华");
        assertEquals("清华大学", text(selectScreen, R.id.actvItem));
        selectScreen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(selectScreen.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the select
        // screen's result code and intent are delivered to the profile by hand.
        shadowOf(profile).receiveResult(select, shadowOf(selectScreen).getResultCode(), shadowOf(selectScreen).getResultIntent());
        assertEquals("清华大学", text(profile, R.id.tv_schoolname));

        // The next button saves the profile. The backend record is read only after the screen
        // finishes, so the save has completed.
        profile.findViewById(R.id.btn_next).performClick();
        idleUntil(profile::isFinishing);
        JsonObject user = backendUser("13800006001");
        assertEquals("李雷", user.get("truename").getAsString());
        // The switch was tapped once, and the backend then stores gender as 2.
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("清华大学", user.getAsJsonObject("school").get("name").getAsString());
        assertEquals(avatar, user.get("avatar").getAsString());
        assertTrue(UserHelper.hasRealName());
        assertEquals("清华大学", UserHelper.loadUserInfo().school.name);
        // Resuming the main screen refreshes the tab that was captured at the start, so it now
        // shows the new name instead of the phone number.
        main.pause().resume();
        assertEquals("李雷", text(me, R.id.tv_name));
    }

    @Test
    public void theSchoolMustBePickedFromTheSuggestions() throws Exception {
        TestSupport.logIn("13800006002", "韩梅梅");
        SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        AutoCompleteTextView input = (AutoCompleteTextView) select.findViewById(R.id.actvItem);
        // The text matches a real school but was typed and not picked, so confirming must be
        // refused with a toast and the screen must stay open.
        input.setText("清华大学", false);
        select.findViewById(R.id.tv_title_right).performClick();
        assertTrue(toasted("请从下拉列表中选择学校"));
        assertFalse(select.isFinishing());

        // These extras are what the edit screen is started with here: the field key, its label, an
        // empty current value and request code 1004.
        Intent intent = new Intent().putExtra("item_key_name", "schoolname").putExtra("item_name", "所在学校")
                .putExtra("item_value", "").putExtra("request_code", 1004);
        SettingsEditSingleTextAutocompleteActivity edit = Robolectric.buildActivity(
                SettingsEditSingleTextAutocompleteActivity.class, intent).setup().get();
        AutoCompleteTextView school = (AutoCompleteTextView) edit.findViewById(R.id.auto_complete_text);
        typeAndPickSchool(school, "复旦");
        // A school is picked, and then the text is changed to a name that exists in no suggestion.
        // Saving must compare the text against the pick and reject it.
        school.setText("复旦大学分校", false);
        edit.findViewById(R.id.saveButtonID).performClick();
        assertTrue(toasted("您填写的学校名称不存在，请重新下拉选择学校名称"));
        assertFalse(edit.isFinishing());
        // The refused save must not reach the backend, so the user's school is still JSON null.
        assertTrue(backendUser("13800006002").get("school").isJsonNull());
    }

    @Test
    public void aSchoolNameThatMatchesNothingEmptiesTheShownSuggestions() throws Exception {
        TestSupport.logIn("13800006009", "李娜");
        SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        AutoCompleteTextView input = (AutoCompleteTextView) select.findViewById(R.id.actvItem);
        // The first term is expected to give exactly one suggestion, which the list count
        // confirms.
        typeSchool(input, "复旦");
        input.showDropDown();
        assertEquals(1, ShadowListPopupWindow.getLatestListPopupWindow().getListView().getCount());
        // A longer term that matches nothing publishes empty results, and the popup that was
        // already showing must then close.
        typeSchool(input, "复旦大学分校");
        assertFalse(input.isPopupShowing());
    }

    /** 实名认证 on the settings screen: a school picked from the suggestions, the phone placed here; returns the screen it opens. */
    private static SchoolAuthentyActivity verifyScreen(SettingsDetailActivity detail, String typed, double latitude,
            double longitude) throws Exception {
        // The verify field starts the school picker first. Once the pick is handed back, the
        // detail screen starts the verification screen, and that intent is read further down.
        detail.findViewById(R.id.setting_profile_verify_field).performClick();
        Intent select = shadowOf(detail).getNextStartedActivity();
        SelectSchoolActivity selectScreen = Robolectric.buildActivity(SelectSchoolActivity.class, select).setup().get();
        typeAndPickSchool((AutoCompleteTextView) selectScreen.findViewById(R.id.actvItem), typed);
        selectScreen.findViewById(R.id.tv_title_right).performClick();
        shadowOf(detail).receiveResult(select, shadowOf(selectScreen).getResultCode(), shadowOf(selectScreen).getResultIntent());
        // The fake location must be in place before the verification screen is built, because the
        // screen takes the location during setup.
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setCity("北京市");
        LocationManagerProxy.setLocation(here);
        SchoolAuthentyActivity screen = Robolectric.buildActivity(SchoolAuthentyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Runs the main-thread work the screen posted during setup, so the success or failure
        // panel is showing when the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void fillDialog(String department, String year) {
        // Always takes the newest dialog. After a refused submit, the same dialog is expected to
        // still be showing and is filled again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_department)).setText(department);
        ((EditText) dialog.findViewById(R.id.et_year)).setText(year);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void settingsVerifyTheSchoolOnCampusOrByHandAndTheVerifiedUserCreatesAClub() throws Exception {
        TestSupport.logIn("13800006008", "王芳");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = tab(main, R.id.tab_rb_4, MyFragment.class).getView();
        assertEquals("未认证", text(me, R.id.tv_verify));
        // The settings button only records an intent, and that intent is used to build the detail
        // screen.
        me.findViewById(R.id.ibset).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        SettingsDetailActivity detail = Robolectric.buildActivity(SettingsDetailActivity.class, settings).setup().get();

        // on campus: verified at once
        SchoolAuthentyActivity onCampus = verifyScreen(detail, "清华", 40.0030, 116.3270);
        assertEquals(View.VISIBLE, onCampus.findViewById(R.id.ll_success).getVisibility());
        onCampus.findViewById(R.id.btn_do).performClick();
        // An empty department with a year is enough to get the prompt to fill in the department or
        // the year.
        fillDialog("", "2020");
        assertTrue(toasted("请填写专业或入学年份"));
        // The next calendar year is worked out at run time, so the check against a future year
        // does not depend on when the test runs.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        fillDialog("计算机系", String.valueOf(nextYear));
        assertTrue(toasted("入学年份不能大于当前年份"));
        fillDialog("计算机系", "2020");
        idleUntil(onCampus::isFinishing);
        assertTrue(toasted("认证成功"));
        // The verification screen's own intent serves as the request when its result is handed to
        // the detail screen. No result intent is passed.
        shadowOf(detail).receiveResult(onCampus.getIntent(), shadowOf(onCampus).getResultCode(), null);
        assertEquals("已认证", text(detail, R.id.user_verify));
        JsonObject user = backendUser("13800006008");
        assertEquals(1, user.get("verify").getAsInt());
        assertEquals("清华大学", user.getAsJsonObject("school").get("name").getAsString());
        // The app-wide static flag is expected to be set by the successful verification.
        assertTrue(MyApplication.isSchoolMember);

        // off its known campus: the school is given by hand and waits for a check
        SchoolAuthentyActivity afar = verifyScreen(detail, "北京大", 39.921470, 116.443108);
        // At the second location the school cannot be confirmed, so the failure panel is shown and
        // the school must be given by hand.
        assertEquals(View.VISIBLE, afar.findViewById(R.id.ll_failure).getVisibility());
        // The manual dialog opens with the school name already filled in from the pick.
        afar.findViewById(R.id.btn_manual).performClick();
        assertEquals("北京大学", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_schoolname)).getText().toString());
        fillDialog("物理系", "2021");
        idleUntil(afar::isFinishing);
        assertTrue(toasted("提交成功，等待审核"));
        // The manual request is expected as the second entry of the user's follows, with identify
        // 2 for a request that waits for a check.
        JsonObject follow = backendUser("13800006008").getAsJsonArray("follows").get(1).getAsJsonObject();
        assertEquals("北京大学", follow.getAsJsonObject("school").get("name").getAsString());
        assertEquals(2, follow.get("identify").getAsInt());

        detail.findViewById(R.id.bar_back).performClick();
        // Going back from settings sends its result to the main screen, which then refreshes the
        // "me" tab's verification label.
        shadowOf(main).receiveResult(settings, shadowOf(detail).getResultCode(), null);
        assertEquals("已认证", text(me, R.id.tv_verify));
        View clubs = tab(main, R.id.tab_rb_2, CollegeFragment.class).getView();
        clubs.findViewById(R.id.top_add).performClick();
        Intent createIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ClubCreateActivity.class.getName(), createIntent.getComponent().getClassName());
        ClubCreateActivity create = Robolectric.buildActivity(ClubCreateActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.etClubName)).setText("摄影社");
        create.findViewById(R.id.btnNavRight).performClick();
        idleUntil(create::isFinishing);
        // The new club is checked for the school that was verified on campus, not the one
        // submitted by hand.
        assertEquals("清华大学", only("clubs").getAsJsonObject("school").get("name").getAsString());
    }

    private static SettingsDetailActivity openDetail() {
        // Request code 1001 is the only extra the detail screen is given here.
        return Robolectric.buildActivity(SettingsDetailActivity.class, new Intent().putExtra("request_code", 1001)).setup().get();
    }

    /**
     * Opens a field's wheel, sets the picker to the item at the index, confirms, and waits until
     * the wheel panel is hidden again.
     */
    private static void pickOnWheel(SettingsDetailActivity detail, int field, int index) throws Exception {
        detail.findViewById(field).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wheel_container).getVisibility());
        ((WheelVerticalView) detail.findViewById(R.id.picker)).setCurrentItem(index);
        detail.findViewById(R.id.wheel_action_confirm).performClick();
        idleUntil(() -> detail.findViewById(R.id.wheel_container).getVisibility() == View.GONE);
    }

    @Test
    public void settingsChangeTheAvatarGenderAndEnrolmentYear() throws Exception {
        // The backend edit changes the school and the gender. The second login reloads the stored
        // user, so the detail screen opens with these values.
        String token = TestSupport.logIn("13800006003", "王芳");
        Backend.call("POST", "/api/v1/users/edit", "access_token", token, "school_code", "10001", "gender", "1");
        TestSupport.logIn("13800006003", "王芳");
        SettingsDetailActivity detail = openDetail();
        assertEquals("王芳", text(detail, R.id.user_truename));
        assertEquals("男", text(detail, R.id.user_gender));
        assertEquals("北京大学", text(detail, R.id.user_school_name));
        assertEquals("未填写", text(detail, R.id.user_school_year));

        // Item 1 is the second gender; the backend stores it as 2, as checked below.
        pickOnWheel(detail, R.id.setting_profile_gender_field, 1);
        assertEquals("女", text(detail, R.id.user_gender));
        // The test expects wheel item 18 to be the year two years before the current one, so the
        // expected label is built from the calendar at run time.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        pickOnWheel(detail, R.id.setting_profile_school_year_field, 18);
        assertEquals(year + "年", text(detail, R.id.user_school_year));

        detail.findViewById(R.id.avatar).performClick();
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), album.getComponent().getClassName());
        int blue = Color.rgb(30, 60, 220);
        pickAndCrop(blue);
        // The crop has already filled the selection, so an OK result with no data is all the
        // detail screen needs to upload the avatar.
        shadowOf(detail).receiveResult(album, Activity.RESULT_OK, null);
        ImageView avatarView = (ImageView) detail.findViewById(R.id.avatar);
        // shows moves the clock on 100 ms on each poll, so this wait also lets the image loader
        // deliver.
        idleUntil(() -> shows(avatarView, blue));

        JsonObject user = backendUser("13800006003");
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals(year, user.get("school_year").getAsInt());
        // The stored user info must hold the same avatar URL as the backend, so a freshly opened
        // screen can show it.
        assertEquals(user.get("avatar").getAsString(), UserHelper.loadUserInfo().avatar);
        // A second detail screen reads only stored data, which proves the changes were saved and
        // not only shown.
        SettingsDetailActivity again = openDetail();
        assertEquals("女", text(again, R.id.user_gender));
        assertEquals(year + "年", text(again, R.id.user_school_year));
        idleUntil(() -> shows((ImageView) again.findViewById(R.id.avatar), blue));
    }

    @Test
    public void settingsEditTheNameTheSchoolAndTheMobileNumber() throws Exception {
        TestSupport.logIn("13800006004", "张伟");
        SettingsDetailActivity detail = openDetail();

        detail.findViewById(R.id.setting_profile_truename_field).performClick();
        Intent nameIntent = shadowOf(detail).getNextStartedActivity();
        SettingsEditSingleTextActivity name = Robolectric.buildActivity(SettingsEditSingleTextActivity.class, nameIntent).setup().get();
        assertEquals("张伟", text(name, R.id.edit_text));
        ((EditText) name.findViewById(R.id.edit_text)).setText("张大伟");
        name.findViewById(R.id.saveButtonID).performClick();
        idleUntil(name::isFinishing);
        // The name screen's result intent carries the new name back to the detail screen.
        shadowOf(detail).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("张大伟", text(detail, R.id.user_truename));

        detail.findViewById(R.id.setting_profile_school_field).performClick();
        Intent schoolIntent = shadowOf(detail).getNextStartedActivity();
        SettingsEditSingleTextAutocompleteActivity school = Robolectric.buildActivity(
                SettingsEditSingleTextAutocompleteActivity.class, schoolIntent).setup().get();
        typeAndPickSchool((AutoCompleteTextView) school.findViewById(R.id.auto_complete_text), "浙江");
        school.findViewById(R.id.saveButtonID).performClick();
        idleUntil(school::isFinishing);
        shadowOf(detail).receiveResult(schoolIntent, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
        assertEquals("浙江大学", text(detail, R.id.user_school_name));

        detail.findViewById(R.id.setting_profile_mobile_field).performClick();
        Intent mobileIntent = shadowOf(detail).getNextStartedActivity();
        SettingsEditMobileActivity mobile = Robolectric.buildActivity(SettingsEditMobileActivity.class, mobileIntent).setup().get();
        assertEquals("13800006004", text(mobile, R.id.edit_field));
        // The edit screen is given a device id before it sends a code.
        Settings.Secure.putString(mobile.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ((EditText) mobile.findViewById(R.id.edit_field)).setText("13900006004");
        Button send = (Button) mobile.findViewById(R.id.send_verify_code);
        send.performClick();
        // The backend records the code it issued for the new number, and the test waits until it
        // exists.
        idleUntil(() -> Backend.codeFor("13900006004") != null);
        // Two seconds into the countdown, the send button is disabled and shows the remaining
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        ((EditText) mobile.findViewById(R.id.sec_code)).setText(Backend.codeFor("13900006004"));
        mobile.findViewById(R.id.bar_action).performClick();
        idleUntil(mobile::isFinishing);
        shadowOf(detail).receiveResult(mobileIntent, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
        assertEquals("13900006004", text(detail, R.id.user_mobile));
        // Sixty more seconds, 62 after sending in all, is enough for the countdown to end and for
        // the button to show its starting label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());

        JsonObject user = backendUser("13900006004");
        assertEquals("张大伟", user.get("truename").getAsString());
        assertEquals("浙江大学", user.getAsJsonObject("school").get("name").getAsString());
        SettingsDetailActivity again = openDetail();
        assertEquals("张大伟", text(again, R.id.user_truename));
        assertEquals("浙江大学", text(again, R.id.user_school_name));
        assertEquals("13900006004", text(again, R.id.user_mobile));
        // Changing the profile leaves this stored flag set to true.
        assertTrue(PrefsUtil.getBoolean("update_myinfo", false));
    }

    @Test
    public void settingsFieldsOpenWithNoStoredUserOrNoCurrentValue() throws Exception {
        // No user is logged in, so the detail screen starts the main screen. The gender and year
        // wheels must still open without a stored value.
        SettingsDetailActivity detail = openDetail();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.setting_profile_gender_field).performClick();
        assertEquals("选择性别", text(detail, R.id.wheel_title));
        detail.findViewById(R.id.setting_profile_school_year_field).performClick();
        assertEquals("选择入学年份", text(detail, R.id.wheel_title));

        // No item_value extra is given, so the name box opens empty and shows the hint built from
        // the item name.
        Intent intent = new Intent().putExtra("item_key_name", "truename").putExtra("item_name", "姓名")
                .putExtra("request_code", 1003);
        SettingsEditSingleTextActivity name = Robolectric.buildActivity(SettingsEditSingleTextActivity.class, intent).setup().get();
        assertEquals("", text(name, R.id.edit_text));
        assertEquals("请输入姓名", ((EditText) name.findViewById(R.id.edit_text)).getHint().toString());
    }

    @Test
    public void theMobileNumberNeedsItsOwnCodeAndAFreeNumber() throws Exception {
        // Another account already holds this number, so asking for a code for it must fail with
        // the SMS toast.
        Backend.addUser("13900006006", "secret12", "别人");
        TestSupport.logIn("13800006005", "赵敏");
        Intent intent = new Intent().putExtra("item_key_name", "mobile").putExtra("item_value", "13800006005")
                .putExtra("request_code", 1005);
        SettingsEditMobileActivity mobile = Robolectric.buildActivity(SettingsEditMobileActivity.class, intent).setup().get();
        Settings.Secure.putString(mobile.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        EditText number = (EditText) mobile.findViewById(R.id.edit_field);
        number.setText("13900006006");
        // Only a toast shows the failure, so the test waits for it.
        mobile.findViewById(R.id.send_verify_code).performClick();
        idleUntil(() -> toasted("短信发送失败"));

        number.setText("13900006007");
        // A free number with no code is refused before anything is sent.
        mobile.findViewById(R.id.bar_action).performClick();
        assertTrue(toasted("请填写短信验证码"));
        ((EditText) mobile.findViewById(R.id.sec_code)).setText("000000");
        // A wrong code is refused by the backend, and the screen must stay open.
        mobile.findViewById(R.id.bar_action).performClick();
        idleUntil(() -> toasted("验证码错误"));
        assertFalse(mobile.isFinishing());
        // After both refusals, the stored mobile and the backend user under the old number are
        // unchanged.
        assertEquals("13800006005", UserHelper.loadUserInfo().mobile);
        assertNotNull(backendUser("13800006005"));
    }

    @Test
    public void sendFeedbackReadAboutAndPolicyAndLogOutFromTheProfile() throws Exception {
        String token = TestSupport.logIn("13800006006", "周杰");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with no content must give the fill-in prompt and send nothing.
        feedback.findViewById(R.id.bar_action).performClick();
        assertTrue(toasted("请填写反馈内容"));
        ((EditText) feedback.findViewById(R.id.feedback_input_content)).setText("希望增加活动提醒");
        feedback.findViewById(R.id.bar_action).performClick();
        idleUntil(feedback::isFinishing);
        assertTrue(toasted("提交完成"));
        // The backend snapshot holds the feedback list, and the submitted text is expected as its
        // first entry.
        assertEquals("希望增加活动提醒", Backend.snapshot().getAsJsonArray("feedback").get(0)
                .getAsJsonObject().get("content").getAsString());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", text(about, R.id.bar_title));
        assertEquals("版本号: " + MyApplication.versionName, text(about, R.id.appversion));
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals("使用条款", text(policy, R.id.tvNavTitle));
        // The policy text must be shown in a visible TextView somewhere in the window, not only
        // set on a hidden one.
        assertTrue(showsText(policy.getWindow().getDecorView(), policy.getString(R.string.policy_text)));

        SettingsDetailActivity detail = openDetail();
        detail.findViewById(R.id.logout_button).performClick();
        // Logout asks for confirmation first. The confirm button in the newest dialog carries it
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> !MyApplication.loggedIn);
        // Both the token and the stored user info are left as empty strings once logout is done.
        assertEquals("", PrefsUtil.getString("access_token"));
        assertEquals("", PrefsUtil.getString("userinfo"));
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The token issued before logout is sent to the backend again, and the status it gets back
        // is expected to be 0.
        assertEquals(0, Backend.call("GET", "/api/v1/colleges/my", "access_token", token).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void theUnhostedAboutPolicyAndFeedbackFragmentsBuild() {
        // A bare FragmentActivity hosts the fragments, so none of them has its own screen around
        // it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment fragment : new Fragment[] {new AboutUsFragment(), new PolicyFragment(), new FeedbackFragment()}) {
            // All three fragments are added to the same content container one after another.
            // commitNow makes each view exist before the check.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.layout_nav_bar).getVisibility());
        }
        // The host's findViewById searches all the added fragments, so the version label and the
        // feedback box are each found in whichever fragment holds them.
        assertEquals("版本号: " + MyApplication.versionName, text(host, R.id.txt_app_ver));
        assertNotNull(host.findViewById(R.id.etFeedBack));
    }
}
