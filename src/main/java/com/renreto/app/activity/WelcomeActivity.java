/*
 * Shows the welcome layout, reads the version name saved under app_version, then after 1.5 seconds
 * runs WelcomeRunnable, which can open another screen through startPage.
 */
package com.renreto.app.activity;

import android.os.Bundle;

import com.renreto.app.R;
import com.renreto.app.util.PrefsUtil;

/**
 * 欢迎页：稍候进入主页，新安装或升级后先进入引导页
 */
public class WelcomeActivity extends BaseActivity {
    /** 上次看过引导页时的版本名 */
    String savedVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        savedVersion = PrefsUtil.getString("app_version");
        handler.postDelayed(new WelcomeRunnable(this), 1500);
    }

    void startPage(Class<?> page) {
        openActivity(page);
    }
}
