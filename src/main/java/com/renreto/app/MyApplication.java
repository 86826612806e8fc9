/*
 * Sets up app-wide state when the process starts: onCreate initialises the Volley helper, stores
 * this object as a static instance, restores the saved login session and current school, reads the
 * package version and starts JPush. The session, user, version and school values live in public
 * static fields that other code reads directly. restoreSession fills them from preferences and
 * AppUtils.getCurrentSchool, and onCreate calls it after the instance is stored.
 */
package com.renreto.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.util.LogUtil;

public class MyApplication extends Application {

    private final String className = getClass().getName();

    public static boolean loggedIn;
    public static String accessToken;
    public static UserInfo userInfo;
    /**
     * Null until onCreate assigns it.
     */
    private static MyApplication instance;


    public static String userId;
    public static int versionCode;
    public static String versionName;

    /** the school whose campaigns and clubs are shown (also sent as "school" in the v3 urls) */
    public static String schoolId;
    public static String schoolName;
    /** whether the user belongs to that school (may create clubs / campaigns there) */
    public static boolean isSchoolMember;
    /** the campaign list on the home page was last scrolled up */
    public static boolean scrollUp;

    /**
     * Stays null if the package lookup in initVersionInfo throws.
     */
    private String appLabel;


    /**
     * Copies versionCode and versionName from PackageInfo, then loads the manifest label; a
     * NameNotFoundException is ignored, so the fields keep their defaults of 0 and null.
     */
    private void initVersionInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                LogUtil.logDebugWithTag(className, "version : " + versionCode + "...." + versionName);
            }
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appLabel = applicationInfo.loadLabel(getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static MyApplication getAppInstance(){
        return instance;
    }

    //从preference中读取登陆信息
    public void restoreSession() {
        long expiredAt = PrefsUtil.getLong(this, "expired_at");
        long current = System.currentTimeMillis();
        // expired_at is in seconds and the clock is in milliseconds, so a stored 1700000000
        // becomes 1700000000000. Once the expiry has passed, nothing here clears the session
        // fields.
        if (current <= expiredAt * 1000L) {
            accessToken = PrefsUtil.getString(this, "access_token");

            if (!TextUtils.isEmpty(accessToken)) {
                // Set from the token alone, so an empty userinfo string still counts as logged in,
                // with userInfo and userId left unset.
                loggedIn = true;
                LogUtil.logDebug("token:***");
                String userinfo = PrefsUtil.getString(this, "userinfo");
                if (!TextUtils.isEmpty(userinfo)) {
                    userInfo = new Gson().fromJson(userinfo, UserInfo.class);
                    userId = userInfo.get_id();
                }

            }
        }
        SchoolItemData school = AppUtils.getCurrentSchool();
        // The school is restored whether or not the user is logged in; a null school gives a null
        // schoolId and isSchoolMember false.
        schoolId = school == null || school.school == null ? null : school.school._id;
        isSchoolMember = school != null && school.identify == 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyHelper.init(this);
        // Assigned before restoreSession and initVersionInfo run, so code they call can already
        // get it through getAppInstance.
        instance = this;
        restoreSession();
        initVersionInfo(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Returns the same object as getAppInstance.
     */
    public static MyApplication getInstance(){
        return instance;
    }
}
