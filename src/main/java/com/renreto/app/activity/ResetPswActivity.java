/*
 * Final step of sign-up or password recovery. It checks the new password's length, hashes it with
 * Md5Util and posts it with the mobile number. The flag picks both the endpoint and the success
 * listener: resetpsw when it is 1, register otherwise. Both paths share one error listener.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.renreto.app.R;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.Md5Util;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册或找回密码的最后一步：设置密码。flag 为 1 时重置密码，否则注册新用户。
 */
public class ResetPswActivity extends BaseActivity {
    private int flag;
    private String mobile;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psw);
        // Without a flag extra, the default of 2 selects the register path.
        flag = getIntent().getIntExtra("flag", 2);
        mobile = getIntent().getStringExtra("mobile");
        setNavTitle(flag == 1 ? "重置密码" : "设置密码", true);
        passwordEdit = (EditText) findViewById(R.id.et_newpsw);
        findViewById(R.id.btn_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_reset) {
            String password = passwordEdit.getText().toString().trim();
            // Length is counted after trimming, so "  12345 " has five characters and is rejected.
            if (password.length() < 6) {
                ToastUtil.showToast("密码至少6位");
                return;
            }
            showLoading("正在加载中", true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            // Only the MD5 hash of the password is put into the request, not the typed text.
            params.put("password", Md5Util.md5(password));
            ApiRequest request = flag == 1
                    ? new ApiRequest(Request.Method.POST, "https://api.service.example/api/v1/users/resetpsw", params,
                            new ResetPswSuccessListener(this), new ResetPswErrorListener(this))
                    : new ApiRequest(Request.Method.POST, "https://api.service.example/api/v1/users/register", params,
                            new ResetPswRegisterSuccessListener(this), new ResetPswErrorListener(this));
            request.setTag(tag);
            VolleyHelper.getRequestQueue().add(request);
        }
    }
}
