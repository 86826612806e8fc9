package com.renreto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.LoadingDialog;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens. MyBaseFragmentActivity provides setNavTitle, the title-bar back button
 * (onClick), isNetworkAvailable, the handler, and the AppManager / status bar / JPush / Umeng hooks;
 * this class adds one loading dialog (under all its names), initTitle, more network checks and
 * activity helpers.
 */
public class BaseActivity extends MyBaseFragmentActivity {

    /** The class name; used as log tag and Volley request tag under all these names. */
    public String tag = getClass().getSimpleName();
    public String TAG = tag;
    public String logTag = tag;
    public String simpleName = tag;
    /** Volley request tag. */
    public String requestTag = tag;

    /**
     * The one loading dialog; loadingDialog is the same dialog. It hides the inherited
     * progressDialog on purpose: that one is a view.LoadingDialog (no setText), while subclasses and
     * their listener classes use this one as a util.LoadingDialog.
     */
    public LoadingDialog progressDialog;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = LoadingDialog.create(this, "");
        loadingDialog = progressDialog;
    }

    @Override
    protected void onDestroy() {
        // super removes this from AppManager but dismisses only its own (here unused) view.LoadingDialog.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---------------- title bar ----------------

    public void initTitle(String title, boolean leftShow) {
        setNavTitle(title, leftShow);
    }

    // ---------------- network ----------------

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

    @Override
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

    // ---------------- club nickname ----------------

    /**
     * 设置社团昵称: sends the nickname typed in the dialog for the club; returns it, or null when
     * there is no network or nothing was typed (the user is told).
     */
    public String sendClubNickname(ActionDialog dialog, String clubId, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return null;
        }
        String nickname = dialog.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入社团昵称");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", clubId);
        params.put("nickname", nickname);
        ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/set", params,
                listener, errorListener);
        request.setTag(tag);
        VolleyHelper.getRequestQueue().add(request);
        return nickname;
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
