/*
 * First step of sign-up or password recovery. The entered phone number is checked locally with
 * UserHelper.isValidPhone, then posted to sendsms with the loading dialog shown, and the reply
 * goes to the success and error listeners built with this screen.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.renreto.app.R;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册或找回密码的第一步：填写手机号，获取短信验证码。flag 为 "1" 时是找回密码。
 */
public class RegisterPhoneActivity extends BaseActivity {
    String phone;
    String flag;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        flag = getIntent().getStringExtra("flag");
        // A missing flag is handled like any value other than "1", which gives the registration
        // title.
        setNavTitle("1".equals(flag) ? "找回密码" : "注册", true);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_next) {
            phone = phoneEdit.getText().toString().trim();
            // An invalid number only shows a toast: no dialog opens and no request is sent.
            if (!UserHelper.isValidPhone(phone)) {
                ToastUtil.showToast("请填写正确手机号");
                return;
            }
            showLoading("正在加载中", true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.service.example/api/v1/sendsms",
                    params, new RegisterPhoneSuccessListener(this), new RegisterPhoneErrorListener(this));
            // The tag groups this request with the screen's other requests, so the queue can
            // cancel them together.
            request.setTag(tag);
            VolleyHelper.getRequestQueue().add(request);
        }
    }
}
