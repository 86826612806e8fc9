/*
 * Shows a static "about" screen. onCreate inflates the layout, titles the shared navigation bar,
 * shows only its back button and fills the version label from the installed package's versionName.
 * The back button is the only wired click, and it just finishes the activity.
 */
package com.renreto.app.activity.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_about);
		// 顶部导航栏按钮
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.navi_bar);
		TextView textTitle = (TextView) topLayout.findViewById(R.id.bar_title);
		textTitle.setText("关于我们");
		ImageButton imageBack = (ImageButton) topLayout.findViewById(R.id.bar_back);
		imageBack.setVisibility(View.VISIBLE);
		imageBack.setOnClickListener(this);
        findViewById(R.id.bar_right).setVisibility(View.GONE);
		// 版本号
		TextView versionText = (TextView)findViewById(R.id.appversion);
		PackageManager pm = getPackageManager();
		try {
			// Looks up this app's own package with no flags. If the lookup throws, the version
			// label keeps whatever text the layout gave it.
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionText.setText("版本号: " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// 取不到版本号时不显示
		}
	}

    @Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onResume() {
		super.onResume();

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
