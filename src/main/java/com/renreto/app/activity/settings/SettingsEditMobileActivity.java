/*
 * Changes the account's mobile number with an SMS code. onCreate reads the field key and current
 * number from the launching intent, prefills the input and wires the back, save and send-code
 * buttons. requestSmsCode validates the number, starts a 60-second countdown and posts a send
 * request. submitMobileChange validates the number and the code and posts the edit. Both use the
 * shared Volley queue, each with its own tag and with fresh listener objects on every call.
 */
package com.renreto.app.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改手机号码
 *
 */
public class SettingsEditMobileActivity extends BaseActivity implements View.OnClickListener {
    EditText mobileEdit = null;
    EditText codeEdit = null;

    Button sendCodeButton;

    /**
     * Created on the first code request and reused afterwards; each later request calls start on
     * the same instance.
     */
    CodeCountDownTimer countDownTimer;

    static final String TAG = SettingsEditMobileActivity.class.getName();

    RequestQueue requestQueue;
    Gson gson;

    final BaseActivity activity = this;
    /**
     * The launching intent, kept for its item_key_name and item_value extras.
     */
    Intent intent = null;

    String itemKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_mobile);

        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();

        intent = getIntent();
        // 获取可以的键值名称
        itemKey = intent.getStringExtra("item_key_name");
        // 获取当前编辑值内容
        String beforeEditValue = intent.getStringExtra("item_value");

        // 顶部导航栏按钮
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.navi_bar);
        TextView textTitle = (TextView) topLayout.findViewById(R.id.bar_title);
        textTitle.setText("修改手机号");
        ImageButton buttonBack = (ImageButton) topLayout.findViewById(R.id.bar_back);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(this);
        Button actionSave = (Button) topLayout.findViewById(R.id.bar_action);
        actionSave.setText("保存");
        actionSave.setVisibility(View.VISIBLE);
        actionSave.setOnClickListener(this);
        // Removes any icon the shared bar layout puts on the action button, so it shows only the
        // save text.
        actionSave.setCompoundDrawables(null, null, null, null);

        // 手机号清空按钮
        ImageButton clearInputButton = (ImageButton) findViewById(R.id.clear_input);
        clearInputButton.setOnClickListener(new ClearInputClickListener(this));
        mobileEdit = (EditText) findViewById(R.id.edit_field);
        codeEdit = (EditText) findViewById(R.id.sec_code);
        // 设置编辑值
        if (!TextUtils.isEmpty(beforeEditValue)) {
            // The clear button is made visible only when there is an initial number.
            // ClearButtonWatcher receives the button so it can react to later edits.
            clearInputButton.setVisibility(View.VISIBLE);
        }
        mobileEdit.setText(beforeEditValue);
        mobileEdit.addTextChangedListener(new ClearButtonWatcher(this, clearInputButton));

        sendCodeButton = (Button)findViewById(R.id.send_verify_code);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 被调用的Activity各自处理请求结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 1003 retries the change, using whatever is currently in the
        // inputs.
        if (requestCode == 1003) {
            //获取请求结果
            if (resultCode == RESULT_OK) {
                // 重新提交修改手机号请求
                submitMobileChange();
            }
        }
    }

    void submitMobileChange() {
        Response.Listener<JSONObject> responseListener = new MobileCodeResponseListener(this);
        Response.ErrorListener errorListener = new MobileCodeErrorListener(this);
        // Emptiness is checked on the raw text, so input made only of spaces passes this check; it
        // is then trimmed and given to isValidPhone.
        if (TextUtils.isEmpty(mobileEdit.getText())) {
            ToastUtil.showToast(activity, "请填写手机号");
            mobileEdit.requestFocus();
        } else {
            String mobile = mobileEdit.getText().toString().trim();
            // The checks run in order: number present, number format, code present. Each failure
            // focuses the field to fix and sends nothing.
            if (!UserHelper.isValidPhone(mobile)) {
                ToastUtil.showToast(activity, "请填写正确手机号");
                mobileEdit.requestFocus();
            } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtil.showToast(activity, "请填写短信验证码");
                codeEdit.requestFocus();
            } else {
                showLoadingDialog("正在修改手机号...", true);
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("access_token", MyApplication.accessToken);
                // The request carries the token, a device id, the trimmed number and the trimmed
                // code. Its tag suffix keeps it apart from the code request.
                requestParams.put("imei", UserHelper.getDeviceId2(activity));
                requestParams.put("mobile", mobile);
                requestParams.put("seccode", codeEdit.getText().toString().trim());
                String url = "https://api.service.example/api/v1/users/edit";
                ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, url, requestParams, responseListener, errorListener);
                jsObjRequest.setTag(SettingsEditMobileActivity.class.getName() + "_EditMobile");
                requestQueue.add(jsObjRequest);
            }
        }
    }

    /**
     * Uses the same number checks as submitMobileChange but needs no code. The countdown starts
     * before the request is queued, so it runs whatever the request's outcome.
     */
    void requestSmsCode() {
        Response.Listener<JSONObject> listener = new MobileCodeSendListener(this);
        Response.ErrorListener errorListener = new SmsCodeErrorListener(this);

        if (TextUtils.isEmpty(mobileEdit.getText())) {
            ToastUtil.showToast(activity, "请填写手机号");
            mobileEdit.requestFocus();
        } else {
            String mobile = mobileEdit.getText().toString().trim();
            if (!UserHelper.isValidPhone(mobile)) {
                ToastUtil.showToast(activity, "请填写正确手机号");
                mobileEdit.requestFocus();
            } else {
                if (countDownTimer == null) {
                    // 60*1000 ms total with 1000 ms ticks gives a 60-second countdown that ticks
                    // once per second.
                    countDownTimer = new CodeCountDownTimer(this, 60*1000, 1000);
                }
                countDownTimer.start();
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("access_token", MyApplication.accessToken);
                requestParams.put("mobile", mobile);
                String url = "https://api.service.example/api/v1/sendsms";
                ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, url, requestParams, listener, errorListener);
                // Tagged separately from the edit request, so each kind can be told apart on the
                // shared queue.
                jsObjRequest.setTag(SettingsEditMobileActivity.class.getName() + "_GetSecCode");
                requestQueue.add(jsObjRequest);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.bar_action:
                submitMobileChange();
                break;
            case R.id.send_verify_code:
                // Requesting a code and saving are independent actions. Save can be pressed
                // without requesting a code first, but validation still requires the code field to
                // be filled.
                requestSmsCode();
                break;
            default:
                break;
        }
    }

}
