/*
 * Keeps the logged-in user and the user's joined clubs as Gson JSON in preferences, alongside the
 * login flag, token and user held in MyApplication. It also offers small helpers for the device,
 * views, dates and profile edits. loadUserInfo and loadClubs parse the stored text again on every
 * call, so a change lasts only if it is saved back, as applyUserEdit and updateClubNickname do.
 * logout clears both the stored keys and the MyApplication fields. submitUserInfoEdit sends an
 * edit and leaves the reply to UserEditResponseListener, which calls back into applyUserEdit.
 */
package com.renreto.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.LoginActivity;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.image.ImageLoaderHelper;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.view.HDAvatarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The logged-in user, the cache of the user's clubs, and small view helpers used by the lists.
 */
public class UserHelper {

    /**
     * Preference keys for the two JSON blobs. logout and clearClubs remove them under these same
     * names.
     */
    private static final String KEY_USERINFO = "userinfo";
    private static final String KEY_CLUBS = "userclubs";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more digits. For example 13812345678 matches and
     * 12812345678 does not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    // ---------------- user / session ----------------

    /** The stored user, or null when logged out. */
    public static UserInfo loadUserInfo() {
        // The login flag comes first: while it is false this returns null, even if user JSON is
        // still stored.
        if (!MyApplication.loggedIn) {
            return null;
        }
        String json = PrefsUtil.getString(KEY_USERINFO);
        // If nothing is stored yet, it falls back to the in-memory user, which may itself be null.
        if (TextUtils.isEmpty(json)) {
            return MyApplication.userInfo;
        }
        // Each call parses a fresh object, so changes to the returned user are lost unless they
        // are passed to saveUserInfo.
        return new Gson().fromJson(json, UserInfo.class);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // Memory and preferences are set together, so loadUserInfo returns the same user whichever
        // source it reads.
        MyApplication.userInfo = userInfo;
        PrefsUtil.putString(KEY_USERINFO, new Gson().toJson(userInfo));
    }

    public static void logout() {
        // Both the stored keys and the MyApplication fields are cleared. Setting loggedIn to false
        // makes loadUserInfo return null at once.
        PrefsUtil.remove(KEY_USERINFO);
        PrefsUtil.remove(KEY_CLUBS);
        PrefsUtil.remove("access_token");
        PrefsUtil.remove("expired_at");
        MyApplication.loggedIn = false;
        MyApplication.accessToken = null;
        MyApplication.userInfo = null;
        MyApplication.userId = null;
    }

    public static boolean isLoggedIn() {
        return MyApplication.loggedIn;
    }

    /** true when the user has filled in the real name (PerfectInfoActivity fills it). */
    public static boolean hasRealName() {
        UserInfo userInfo = loadUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.truename);
    }

    /**
     * Returns the current user; when logged out, opens the login screen for the fragment's result
     * and returns null.
     */
    public static UserInfo checkLogin(Fragment fragment, int requestCode) {
        UserInfo userInfo = loadUserInfo();
        // Only the logged-out case starts the login screen. The caller must check for null and
        // handle the result for requestCode in the fragment.
        if (userInfo == null) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), requestCode);
        }
        return userInfo;
    }

    public static void setJPushAlias() {
        // The current MyApplication.userId is read at call time, so call this after the user id is
        // set.
        JPushInterface.setAlias(MyApplication.getInstance(), MyApplication.userId, null);
    }

    // ---------------- joined clubs cache ----------------

    /** The cached clubs of the user, or null when nothing is cached. */
    public static List<MyCollegeClubData> loadClubs() {
        // Returns null both when nothing was ever cached and after clearClubs or logout removed
        // the key. findClub's null check covers both cases.
        String json = PrefsUtil.getString(KEY_CLUBS);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<MyCollegeClubData>>() {
        }.getType());
    }

    public static void saveClubs(List<MyCollegeClubData> clubs) {
        PrefsUtil.putString(KEY_CLUBS, new Gson().toJson(clubs));
    }

    public static void clearClubs() {
        PrefsUtil.remove(KEY_CLUBS);
    }

    private static MyCollegeClubData findClub(List<MyCollegeClubData> clubs, String clubId) {
        // A null list or a null id gives no match instead of an exception.
        if (clubs == null || clubId == null) {
            return null;
        }
        for (MyCollegeClubData club : clubs) {
            // Clubs are matched by club.college.id. Null entries and entries without a college are
            // skipped, and if an id repeats the first match wins.
            if (club != null && club.college != null && clubId.equals(club.college.id)) {
                return club;
            }
        }
        return null;
    }

    public static boolean isClubMember(String clubId) {
        return findClub(loadClubs(), clubId) != null;
    }

    public static boolean isClubCreator(String clubId) {
        MyCollegeClubData club = findClub(loadClubs(), clubId);
        // Only is_creator equal to 1 counts. A club missing from the cache is never reported as
        // created by the user.
        return club != null && club.is_creator == 1;
    }

    public static String getClubNickname(String clubId) {
        MyCollegeClubData club = findClub(loadClubs(), clubId);
        return club == null ? null : club.nickname;
    }

    public static void updateClubNickname(String clubId, String nickname) {
        // Loading, changing and saving use the same list: findClub returns an element of it, and
        // saveClubs writes the whole list back. An unknown club id leaves the cache untouched.
        List<MyCollegeClubData> clubs = loadClubs();
        MyCollegeClubData club = findClub(clubs, clubId);
        if (club != null) {
            club.nickname = nickname;
            saveClubs(clubs);
        }
    }

    // ---------------- device ----------------

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 10 dp gives
        // 15 + 0.5 = 15.5, cast to 15; 11 dp gives 16.5 + 0.5 = 17.
        return (int) (dp * density + 0.5f);
    }

    public static String getDeviceId2(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isValidPhone(String mobile) {
        // Null is rejected before the regex, because Pattern.matcher throws on null.
        return mobile != null && PHONE_PATTERN.matcher(mobile).matches();
    }

    // ---------------- views ----------------

    /** kind 1 = avatar, 2 = picture/cover. */
    public static void loadAvatar(int kind, String url, ImageView imageView) {
        // Any kind other than 1 uses the cover placeholder. The chosen placeholder shows while
        // loading and again on error.
        int defaultRes = kind == 1 ? R.drawable.default_avatar : R.drawable.default_news_cat_pic;
        // An empty or null url shows the placeholder right away, without making a request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        // Volley's stock listener shows defaultRes until the bitmap arrives, and shows it again if
        // the fetch fails.
        ImageLoaderHelper.imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultRes, defaultRes));
    }

    /** postType 0 shows the avatar and the real name; otherwise the nickname on a coloured bubble. */
    public static void bindAvatarView(int postType, HDAvatarLayout avatarLayout, String avatarUrl, TextView nameView,
                                      String truename, String nickname, int gender) {
        // Type 0 shows the picture with the real name. Any other type passes the nickname to
        // showName on a badge coloured by gender: blue for 1, green for any other value.
        if (postType == 0) {
            avatarLayout.showImage();
            loadAvatar(1, avatarUrl, avatarLayout.avatarImage);
            setTextWithEmoji(nameView, truename);
        } else {
            setTextWithEmoji(nameView, nickname);
            if (gender == 1) {
                avatarLayout.nameBackground.setBackgroundResource(R.drawable.round_bg_blue);
            } else {
                avatarLayout.nameBackground.setBackgroundResource(R.drawable.round_bg_green);
            }
            avatarLayout.showName(nickname);
        }
    }

    public static void setTextWithEmoji(TextView textView, String text) {
        // Null text is shown as empty, so the emoji builder always receives a string.
        textView.setText(EmojiSpanUtil.buildEmojiText(textView.getContext(), text == null ? "" : text));
    }

    /** Puts the first character of the name (or the whole name) on the coloured badge. */
    public static void setInitialText(Context context, TextView textView, String name, boolean firstCharOnly) {
        if (TextUtils.isEmpty(name)) {
            textView.setText("");
        } else {
            // offsetByCodePoints keeps a surrogate pair together, so a name that starts with an
            // emoji yields both of its chars, not half of one.
            textView.setText(firstCharOnly ? name.substring(0, name.offsetByCodePoints(0, 1)) : name);
        }
    }

    // ---------------- time ----------------

    public static String formatDate(long millis) {
        return formatDate(millis, "MM-dd HH:mm");
    }

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call. The class is not thread-safe, so a shared
        // static instance could not be used from several threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    /** today: HH:mm, yesterday: 昨天 HH:mm, this year: MM-dd, else yyyy-MM-dd */
    public static String formatMessageTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // The day difference is only computed within one calendar year. A time from 31 December
        // viewed on 1 January therefore goes to the full-date branch, not to 昨天.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // A future time in the same year gives a negative difference and is shown as MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return formatDate(millis, "HH:mm");
            } else if (days == 1) {
                return "昨天 " + formatDate(millis, "HH:mm");
            }
            return formatDate(millis, "MM-dd");
        }
        return formatDate(millis, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" to milliseconds, 0 when it can't be read. */
    public static long parseDateTimeMillis(String dateTime) {
        try {
            // The text must match the pattern from its start; the wall-clock time is read in the
            // device's default time zone.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(dateTime).getTime();
        } catch (ParseException e) {
            LogUtil.logStackTrace(e);
            // 0 marks text that could not be parsed.
            return 0;
        }
    }

    public static long parseDateTimeSeconds(String dateTime) {
        // Integer division drops the milliseconds. Unparsable text still gives 0.
        return parseDateTimeMillis(dateTime) / 1000L;
    }

    // ---------------- profile edit ----------------

    /**
     * POSTs key=value to /api/v1/users/edit. On success the stored user is updated, "修改<label>成功"
     * is shown, and callback.onComplete() runs; with no callback the screen returns RESULT_OK with
     * item_name/item_key_name/item_value and finishes. An expired login opens the login screen for
     * requestCode.
     */
    public static void submitUserInfoEdit(RequestQueue requestQueue, BaseActivity activity, String key, String label,
                                          String value, int requestCode, EditCallback callback) {
        // The dialog opened here is closed by whichever listener runs.
        activity.showProgress("正在提交修改...", true);
        Map<String, String> params = new HashMap<String, String>();
        // The token is read from MyApplication at send time and goes into the same form as the
        // edited field.
        params.put("access_token", MyApplication.accessToken);
        params.put(key, value);
        // Each listener gets what it needs through its constructor, so the reply is applied to
        // exactly the key and value that were sent.
        ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.example/api/v1/users/edit", params,
                new UserEditResponseListener(activity, key, label, value, requestCode, callback),
                new UserEditErrorListener(activity, label));
        // The tag lets the queue cancel pending edits with cancelAll("EditUserInfo").
        request.setTag("EditUserInfo");
        requestQueue.add(request);
    }

    /** Writes an edited field into the stored user. */
    static void applyUserEdit(String key, String value) {
        UserInfo userInfo = loadUserInfo();
        // When logged out, nothing is written.
        if (userInfo == null) {
            return;
        }
        if ("avatar".equals(key)) {
            userInfo.avatar = value;
        } else if ("truename".equals(key)) {
            userInfo.truename = value;
        } else if ("mobile".equals(key)) {
            userInfo.mobile = value;
        } else if ("gender".equals(key)) {
            // gender and school_year are parsed with Integer.parseInt, so their values must be
            // digits or it throws. Other keys are stored as text. An unknown key still saves the
            // user unchanged.
            userInfo.gender = Integer.parseInt(value);
        } else if ("school_year".equals(key)) {
            userInfo.school_year = Integer.parseInt(value);
            // The year is copied into the nested school when one exists, so both copies stay
            // equal.
            if (userInfo.school != null) {
                userInfo.school.year = userInfo.school_year;
            }
        }
        saveUserInfo(userInfo);
    }
}
