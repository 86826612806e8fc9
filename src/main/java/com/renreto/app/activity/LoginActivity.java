/*
 * Checks the phone and password and posts them to the login endpoint, sending the password only as
 * an MD5 digest. The reply goes to LoginResponseListener or LoginErrorListener. The
 * forgot-password link and the register button both open RegisterPhoneActivity, and only the first
 * passes flag "1". onResume closes this screen with RESULT_OK as soon as the app-wide logged-in
 * flag is set, including when the user comes back from registration.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.Md5Util;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号和密码登录，登录成功返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setNavTitle("登录", true);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_back_psw).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从注册或找回密码回来时已经登录
        if (MyApplication.loggedIn) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void login() {
        // Both fields are trimmed, so a password made only of spaces counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Checks run in order. The phone is checked first, and only the first problem found is
        // shown.
        if (!UserHelper.isValidPhone(phone)) {
            ToastUtil.showToast("请填写正确手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请填写密码");
        } else {
            showProgress("正在登录...", true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            // The trimmed password is hashed with Md5Util, so the typed text itself is never sent.
            params.put("password", Md5Util.md5(password));
            ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.service.example/api/v1/users/login",
                    params, new LoginResponseListener(this), new LoginErrorListener(this));
            request.setTag(tag);
            VolleyHelper.getRequestQueue().add(request);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_back_psw:
                HashMap<String, String> extras = new HashMap<String, String>();
                // flag 1 marks the password-recovery path, while the register button opens the
                // same screen with no extras.
                extras.put("flag", "1");
                openActivity(RegisterPhoneActivity.class, extras);
                break;
            case R.id.btn_register:
                openActivity(RegisterPhoneActivity.class);
                break;
            default:
                break;
        }
    }
}
