/*
 * Gathers static helpers for the screens, and keeps no state of its own. User and club queries are
 * forwarded to UserHelper, and club list replies are paged and parsed here. The followed schools
 * and the current school are stored as Gson JSON in preferences through PrefsUtil. Small view
 * helpers cover time, text, images and coloured spans. Many methods come in pairs of names for the
 * same call, so changing one behaviour means checking both names.
 */
package com.renreto.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renreto.app.MyApplication;
import com.renreto.app.activity.LoginActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * User, club and view helpers of the v3 screens; the work is done by UserHelper.
 */
public class AppUtils {

    /**
     * Preference keys: the followed schools are stored as one JSON array, the current school as
     * one JSON object.
     */
    private static final String KEY_SCHOOLS = "schoollist";
    private static final String KEY_CURRENT_SCHOOL = "current_school";

    /**
     * Converts with the application instance as context, so it can be called without a screen.
     */
    public static int dp2px(float dp) {
        return UserHelper.dp2px(MyApplication.getInstance(), dp);
    }

    public static boolean isNetworkConnected() {
        return UserHelper.isNetworkAvailable();
    }

    // ---- user ----

    public static UserInfo getUserInfo() {
        return UserHelper.loadUserInfo();
    }

    public static UserInfo getCurrentUser() {
        return UserHelper.loadUserInfo();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        UserHelper.saveUserInfo(userInfo);
    }

    public static void clearUserInfo() {
        UserHelper.logout();
    }

    /**
     * Simply the inverse of UserHelper.isLoggedIn.
     */
    public static boolean isNotLoggedIn() {
        return !UserHelper.isLoggedIn();
    }

    /**
     * Counts the profile as complete exactly when UserHelper reports a real name; isInfoPerfect
     * gives the same answer.
     */
    public static boolean isPerfectInfo() {
        return UserHelper.hasRealName();
    }

    public static boolean isInfoPerfect() {
        return UserHelper.hasRealName();
    }

    /**
     * Starts LoginActivity on top of the calling screen without finishing it.
     */
    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void toLogin(Activity activity) {
        openLogin(activity);
    }

    // ---- clubs ----

    public static List<MyCollegeClubData> getMyClubs() {
        return UserHelper.loadClubs();
    }

    public static List<MyCollegeClubData> getJoinedClubs() {
        return UserHelper.loadClubs();
    }

    public static boolean isJoinedClub(String clubId) {
        return UserHelper.isClubMember(clubId);
    }

    public static boolean isClubJoined(String clubId) {
        return UserHelper.isClubMember(clubId);
    }

    public static String getClubNickname(String clubId) {
        return UserHelper.getClubNickname(clubId);
    }

    public static String getClubNick(String clubId) {
        return UserHelper.getClubNickname(clubId);
    }

    /** Pages of a club list reply {code, message, data{colleges[], total, limit}}: total / limit, rounded up. */
    public static int getTotalPages(JSONObject response) {
        // A null reply, or one without a data object, gives 0 pages.
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return 0;
        }
        // limit falls back to 10 when missing. Example: total 25 and limit 10 give (25 + 9) / 10 =
        // 3, and total 0 gives 0.
        int limit = data.optInt("limit", 10);
        return (data.optInt("total") + limit - 1) / limit;
    }

    /** Adds the clubs of the reply to the list; the empty view shows when the list stays empty. */
    public static void parseClubs(List<CollegeClubData> clubs, JSONObject response, TextView emptyView, Context context) {
        // Only code 0 counts as success, and a missing code reads as -1. Clubs are appended, so a
        // caller that pages keeps the earlier pages. On failure the server message, if there is
        // one, is toasted and the list is left as it was.
        if (response != null && response.optInt("code", -1) == 0) {
            JSONObject data = response.optJSONObject("data");
            JSONArray array = data == null ? null : data.optJSONArray("colleges");
            if (array != null) {
                // Gson maps each element of the colleges array onto a CollegeClubData.
                List<CollegeClubData> page = new Gson().fromJson(array.toString(),
                        new TypeToken<List<CollegeClubData>>() {
                        }.getType());
                clubs.addAll(page);
            }
        } else if (response != null && !TextUtils.isEmpty(response.optString("message"))) {
            ToastUtil.showToast(context, response.optString("message"));
        }
        // Runs on success and failure alike, so the empty view always follows the list's size
        // after a reply.
        emptyView.setVisibility(clubs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // ---- schools the user follows ----

    public static List<SchoolItemData> getSchoolList() {
        // PrefsUtil.getString gives an empty string for a missing key, so when nothing is saved a
        // new empty list is returned.
        String json = PrefsUtil.getString(KEY_SCHOOLS);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<SchoolItemData>();
        }
        return new Gson().fromJson(json, new TypeToken<List<SchoolItemData>>() {
        }.getType());
    }

    public static void saveSchoolList(List<SchoolItemData> schools) {
        // Replaces the whole saved list on each call.
        PrefsUtil.putString(KEY_SCHOOLS, new Gson().toJson(schools));
    }

    /** The school chosen last (saveCurrentSchool), else the first followed school, else null. */
    public static SchoolItemData getCurrentSchool() {
        String json = PrefsUtil.getString(KEY_CURRENT_SCHOOL);
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, SchoolItemData.class);
        }
        List<SchoolItemData> schools = getSchoolList();
        return schools.isEmpty() ? null : schools.get(0);
    }

    public static void saveCurrentSchool(SchoolItemData school) {
        // Stored apart from the list, so the chosen school stays current even after it leaves the
        // followed list.
        PrefsUtil.putString(KEY_CURRENT_SCHOOL, new Gson().toJson(school));
    }

    // ---- views ----

    public static String formatTime(long millis) {
        // Fixed pattern down to the minute; formatDate uses UserHelper's own default pattern
        // instead.
        return UserHelper.formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long millis) {
        return UserHelper.formatDate(millis);
    }

    public static void bindText(TextView textView, String text) {
        UserHelper.setTextWithEmoji(textView, text);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        // loadAvatar and loadImage differ only in the first argument passed to
        // UserHelper.loadAvatar: 1 here, 2 there.
        UserHelper.loadAvatar(1, url, imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        UserHelper.loadAvatar(2, url, imageView);
    }

    /** Colours text[start, end) with color. */
    public static void highlightText(TextView textView, String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
        // edge. start and end must lie within text or setSpan throws. Example: with text "Hello
        // world", start 0 and end 5 colour "Hello".
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    public static void setColoredText(TextView textView, String text, int start, int end, int color) {
        highlightText(textView, text, start, end, color);
    }
}
