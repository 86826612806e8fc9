/*
 * Settings screen that opens the feedback, terms and about screens and logs the user out. Taps on
 * all four rows go to onClick, which dispatches by view id. The logout row is shown only when
 * MyApplication.loggedIn is set at creation. It runs logout(), which sends the server logout
 * request, then resets local login state and restarts at MainActivity.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.settings.AboutActivity;
import com.renreto.app.activity.settings.FeedbackActivity;
import com.renreto.app.activity.settings.PolicyActivity;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.AppManager;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;

/**
 * 应用设置：意见反馈、使用条款、关于我们、退出登录
 */
public class AppSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        setNavTitle("设置", true);
        findViewById(R.id.rl_feed).setOnClickListener(this);
        findViewById(R.id.rl_terms).setOnClickListener(this);
        findViewById(R.id.rl_aboutus).setOnClickListener(this);
        View logoutItem = findViewById(R.id.rl_logout);
        // The flag is read once here, so a login change while this screen stays open is not
        // reflected until the screen is recreated.
        logoutItem.setVisibility(MyApplication.loggedIn ? View.VISIBLE : View.GONE);
        logoutItem.setOnClickListener(this);
    }

    /**
     * 通知服务器注销登录（结果不影响本地退出），清除本地登录信息后回到主页
     */
    private void logout() {
        // The access token is read into the URL now, before UserHelper.logout() runs below. The
        // success listener is null and the request is not awaited, so the local logout goes ahead
        // whatever the server answers.
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET,
                "https://api.service.example/api/v1/users/logout?access_token=" + MyApplication.accessToken,
                null, null, new AppSettingErrorListener(this));
        request.setTag(tag);
        VolleyHelper.getRequestQueue().add(request);
        UserHelper.logout();
        AppManager.getInstance().finishAll();
        openActivity(MainActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_feed:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.rl_terms:
                openActivity(PolicyActivity.class);
                break;
            case R.id.rl_aboutus:
                openActivity(AboutActivity.class);
                break;
            case R.id.rl_logout:
                logout();
                break;
            default:
                break;
        }
    }
}
