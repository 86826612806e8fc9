/*
 * Base activity like the one above, without the title and progress helpers, plus openActivity for
 * plain navigation. It registers with AppManager in onCreate and unregisters in onDestroy,
 * dismissing progressDialog if a subclass left it showing. Clicks on the two back controls finish
 * the activity. The status bar is styled on the first onResume only, and the push and analytics
 * SDKs are told about each resume and pause.
 */
package com.renreto.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.renreto.app.R;
import com.renreto.app.util.AppManager;
import com.renreto.app.util.StatusBarConfig;
import com.renreto.app.util.StatusBarHelper;
import com.renreto.app.view.LoadingDialog;

public class NewBaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	protected Handler handler;
	protected LoadingDialog progressDialog;
	/**
	 * Simple name of the concrete subclass, resolved at runtime through getClass.
	 */
	protected final String className = getClass().getSimpleName();

	public NewBaseFragmentActivity() {
		handler = new Handler();
		progressDialog = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed here; other items go to the framework.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 跳转activity的公共方法
	 *
	 * @param targetActiviy
	 *            目标activity
	 */
	public void openActivity(Class<?> targetActiviy) {
		// Explicit intent with no extras or flags; the current activity stays on the back stack.
		Intent intent = new Intent(this, targetActiviy);
		startActivity(intent);
	}

	/** 网络是否可用 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is only ever assigned by subclasses here; a showing one is dismissed before
		// the reference is dropped.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		progressDialog = null;
		AppManager.getInstance().removeActivity(this);
	}

    @Override
    public void onClick(View v) {
        // Only the back controls are handled; other ids are left for subclasses after super.
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.ibLeftNavBack:
                finish();
                break;
        }
    }

	/**
	 * Ensures the status bar is styled only once per instance, after the content view exists.
	 */
	boolean statusBarApplied = false;

	@Override
	protected void onResume() {
		super.onResume();
		if(!statusBarApplied){
			View decorChild = ((ViewGroup)(getWindow().getDecorView()).findViewById(android.R.id.content)).getChildAt(0);
			StatusBarHelper.applyStatusBar(this, decorChild, StatusBarConfig.defaultConfig);
			statusBarApplied = true;
		}

		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);//添加界面统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);//添加界面统计
	}
}
