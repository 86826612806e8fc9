/*
 * Second step of sign-up or password recovery: the user types the SMS code sent to the phone
 * number passed in the intent. A Timer drives a 60-second countdown that starts with the resend
 * button disabled. Resending posts the number to sendsms and restarts the countdown, while the
 * next button posts the number plus the code to checksms. Both requests go through sendRequest,
 * which shows the loading dialog and shares one error listener. The timer is cancelled in
 * onDestroy.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.renreto.app.R;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 注册或找回密码的第二步：填写短信验证码，60 秒后可重新获取
 */
public class RegisterActivity extends BaseActivity {
    String phone;
    String flag;
    Button sendCodeButton;
    /**
     * Seconds left in the current countdown; startCountdown puts it back to a full 60 on every
     * start, including after a resend.
     */
    int countdownSeconds = 60;
    Timer countdownTimer;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        phone = getIntent().getStringExtra("phone");
        flag = getIntent().getStringExtra("flag");
        setNavTitle("填写验证码", true);
        ((TextView) findViewById(R.id.tv_prompt)).setText("验证码已发送至 " + phone);
        codeEdit = (EditText) findViewById(R.id.et_checkcode);
        sendCodeButton = (Button) findViewById(R.id.btn_getcode);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        startCountdown();
    }

    private void startCountdown() {
        // Disabled before the timer is scheduled, so the button cannot be tapped while the
        // countdown starts.
        sendCodeButton.setEnabled(false);
        countdownSeconds = 60;
        countdownTimer = new Timer();
        // A delay of 0 and a period of 1000 ms run the first tick at once and then once a second
        // on the Timer's own background thread, not the UI thread.
        countdownTimer.schedule(new CountdownTimerTask(this), 0, 1000);
    }

    private void sendRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener) {
        showLoading("正在加载中", true);
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params, listener,
                new RegisterSendCodeErrorListener(this));
        request.setTag(tag);
        VolleyHelper.getRequestQueue().add(request);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One map serves both buttons: every request carries the mobile number, and only the check
        // request adds seccode.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        switch (v.getId()) {
            case R.id.btn_getcode:
                sendRequest("https://api.service.example/api/v1/sendsms", params, new RegisterSendCodeSuccessListener(this));
                startCountdown();
                break;
            case R.id.btn_next:
                String code = codeEdit.getText().toString().trim();
                // A blank or whitespace-only code shows a toast and sends nothing, because the
                // text is trimmed first.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("请填写短信验证码");
                    break;
                }
                params.put("seccode", code);
                sendRequest("https://api.service.example/api/v1/checksms", params, new RegisterSuccessNavigationListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so the countdown task does not keep running after the
        // screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
