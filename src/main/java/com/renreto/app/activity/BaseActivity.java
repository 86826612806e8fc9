package com.renreto.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.renreto.app.R;
import com.renreto.app.util.AppManager;
import com.renreto.app.util.LoadingDialog;
import com.renreto.app.util.StatusBarConfig;
import com.renreto.app.util.StatusBarHelper;
import com.renreto.app.util.ToastUtil;

import java.util.Map;

/**
 * Base of the screens: title bar with back button, one loading dialog (under all its names),
 * network check, activity helpers, and the AppManager / status bar / JPush / Umeng hooks of
 * MyBaseFragmentActivity.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** The class name; used as log tag and Volley request tag under all these names. */
    public String tag = getClass().getSimpleName();
    public String TAG = tag;
    public String logTag = tag;
    public String simpleName = tag;
    /** Volley request tag (not final: VersionCheckListener stores the download url in it). */
    public String requestTag = tag;

    public Handler handler = new Handler();

    /** The one loading dialog; loadingDialog is the same dialog. */
    public LoadingDialog progressDialog;
    public LoadingDialog loadingDialog;

    boolean statusBarApplied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = LoadingDialog.create(this, "");
        loadingDialog = progressDialog;
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied once, on the first resume, when the subclass has set its content view.
        if (!statusBarApplied) {
            View contentRoot = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            StatusBarHelper.applyStatusBar(this, contentRoot, StatusBarConfig.defaultConfig);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppManager.getInstance().removeActivity(this);
    }

    // ---------------- title bar ----------------

    public void setNavTitle(String title, boolean leftShow) {
        TextView navTitle = (TextView) findViewById(R.id.tvNavTitle);
        if (navTitle != null)
            navTitle.setText(title);
        TextView searchTitle = (TextView) findViewById(R.id.etSearchJianbao);
        if (searchTitle != null) {
            searchTitle.setText(title);
        }
        ImageView backImage = (ImageView) findViewById(R.id.iv_title_left);
        ImageButton backButton = (ImageButton) findViewById(R.id.ibLeftNavBack);
        if (leftShow) {
            if (backImage != null) {
                backImage.setVisibility(View.VISIBLE);
                backImage.setOnClickListener(this);
            }
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(this);
            }
        } else {
            if (backImage != null)
                backImage.setVisibility(View.INVISIBLE);
            if (backButton != null)
                backButton.setVisibility(View.GONE);
        }
    }

    public void initTitle(String title, boolean leftShow) {
        setNavTitle(title, leftShow);
    }

    /** The title bar's back button closes the screen. */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
            case R.id.ibLeftNavBack:
                finish();
                break;
        }
    }

    // ---------------- network ----------------

    /** 网络是否可用 */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /** Like isNetworkAvailable, and says so when there is no network. */
    public boolean checkNetwork() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.no_network);
            return false;
        }
        return true;
    }

    // ---------------- loading dialog (one dialog, several names) ----------------

    public void showProgress(String text, boolean show) {
        if (show) {
            progressDialog.setText(text);
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(String text, boolean show) {
        showProgress(text, show);
    }

    public void showLoadingDialog(String text, boolean show) {
        showProgress(text, show);
    }

    public void showProgressDialog(String text, boolean show) {
        showProgress(text, show);
    }

    public void toggleLoading(String text, boolean show) {
        showProgress(text, show);
    }

    public void dismissProgressDialog() {
        showProgress("", false);
    }

    // ---------------- navigation ----------------

    public void openActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    public void startActivity(Class<?> target) {
        openActivity(target);
    }

    public void openActivity(Class<?> target, Map<String, String> extras) {
        startActivity(putExtras(new Intent(this, target), extras));
    }

    public void openActivityForResult(Class<?> target, int requestCode) {
        startActivityForResult(new Intent(this, target), requestCode);
    }

    public void openActivityForResult(Class<?> target, Map<String, String> extras, int requestCode) {
        startActivityForResult(putExtras(new Intent(this, target), extras), requestCode);
    }

    public void startActivityWithExtras(Class<?> target, Map<String, String> extras, int requestCode) {
        openActivityForResult(target, extras, requestCode);
    }

    public void startActivityWithExtra(Class<?> target, String key, String value) {
        Intent intent = new Intent(this, target);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    private static Intent putExtras(Intent intent, Map<String, String> extras) {
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
        }
        return intent;
    }
}
