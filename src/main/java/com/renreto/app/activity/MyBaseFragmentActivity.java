/*
 * Base activity that ties each screen into app-wide services. onCreate registers the activity with
 * AppManager and onDestroy unregisters it and dismisses any loading dialog still showing.
 * setNavTitle fills the title views and wires the back controls to onClick, which finishes the
 * activity. showProgress creates one LoadingDialog on first use and reuses it. onResume applies
 * the status-bar style once per instance, and onResume and onPause report to the push and
 * analytics SDKs. Subclasses need to call super in these overrides to keep this behaviour.
 */
package com.renreto.app.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.renreto.app.R;
import com.renreto.app.util.AppManager;
import com.renreto.app.util.StatusBarConfig;
import com.renreto.app.util.StatusBarHelper;
import com.renreto.app.view.LoadingDialog;

public class MyBaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Created in the constructor, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	protected Handler handler;
	protected LoadingDialog progressDialog;
	/**
	 * Simple name of the runtime subclass, because getClass is resolved on the actual instance.
	 */
	protected final String className = getClass().getSimpleName();
	
	public MyBaseFragmentActivity() {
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
		// The settings item is consumed here; every other item goes to the framework.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Each view is looked up and null-checked, so layouts without some of them still work. The
     * title is written to both the title view and the search field. With leftShow false, the icon
     * becomes INVISIBLE and keeps its space, while the button becomes GONE.
     */
    public void setNavTitle(String title, boolean leftShow) {
       TextView navTitle = (TextView)findViewById(R.id.tvNavTitle);
        if (navTitle != null)
            navTitle.setText(title);
		TextView searchTitle= (TextView) findViewById(R.id.etSearchJianbao);
		if (searchTitle != null){
			searchTitle.setText(title);
		}

		ImageView backIcon = (ImageView) findViewById(R.id.iv_title_left);
        ImageButton leftNavButton = (ImageButton)findViewById(R.id.ibLeftNavBack);
        if (leftShow) {
			if ( backIcon!=null){
				backIcon.setVisibility(View.VISIBLE);
				backIcon.setOnClickListener(this);
			}
            if (leftNavButton != null){
                leftNavButton.setVisibility(View.VISIBLE);
                leftNavButton.setOnClickListener(this);
            }
        } else {
			if (backIcon != null){
				backIcon.setVisibility(View.INVISIBLE);
			}
            if (leftNavButton != null)
                leftNavButton.setVisibility(View.GONE);
        }
    }
	
    /** 网络是否可用 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network, otherwise the network's own availability
		// flag.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing before the reference is dropped, so it does not
		// outlive its window.
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		progressDialog = null;
		AppManager.getInstance().removeActivity(this);
	}

	/**
	 * The text argument is not used. Calls are idempotent: opening an already showing dialog or
	 * closing a hidden one does nothing. The dialog can be cancelled with back.
	 */
	public void showProgress(String text, boolean isOpen){
		if(progressDialog == null){
			progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
		}
		if(isOpen){
			if(!progressDialog.isShowing()){
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}
		else{
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Both back controls finish the activity; other ids fall through, so subclasses handle
        // them after calling super.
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
	 * Per-instance flag, so the status bar is styled only on the first resume, when the subclass's
	 * content view is already set.
	 */
	boolean statusBarApplied = false;

	@Override
	protected void onResume() {
		super.onResume();
		if(!statusBarApplied){
			// First child of the content frame, which is the root of the layout passed to
			// setContentView.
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
