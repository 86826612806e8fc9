/*
 * Collects free-text feedback and posts it to the server. The navigation bar's action button calls
 * submitFeedback, which checks connectivity, then a stored login, then non-empty input, in that
 * order. Only when all pass does it queue a POST on the shared Volley queue, with results going to
 * the listener objects held in fields. If no login is stored, the user is sent to MainActivity
 * with request code 1006, and an OK result re-runs submitFeedback from onActivityResult.
 */
package com.renreto.app.activity.settings;

import android.app.Activity;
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
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 反馈问题和建议
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    EditText feedbackEdit = null;

    /**
     * Tag for this screen's requests on the shared queue, so they can be found or cancelled by
     * tag.
     */
    static final String TAG = FeedbackActivity.class.getName();

    final Activity activity = this;

    RequestQueue requestQueue;
    /**
     * Built once per activity instance and reused by every submit; each receives this activity in
     * its constructor.
     */
    Response.Listener<JSONObject> responseListener = new FeedbackSubmitListener(this);
    Response.ErrorListener errorListener = new FeedbackErrorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_feedback);

        requestQueue = VolleyHelper.getRequestQueue();

    	// 顶部导航栏按钮
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.navi_bar);
        TextView textTitle = (TextView) topLayout.findViewById(R.id.bar_title);
        textTitle.setText("支持/反馈");
        ImageButton buttonBack = (ImageButton) topLayout.findViewById(R.id.bar_back);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(this);
		Button sendButton = (Button)topLayout.findViewById(R.id.bar_action);
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);

        // 填写反馈内容
        feedbackEdit = (EditText) findViewById(R.id.feedback_input_content);
    }

    /**
     * Nothing is sent unless all three checks pass. Each failure only shows a toast, except the
     * missing-login branch, which also clears the session and opens MainActivity.
     */
    void submitFeedback() {
        if (!isNetworkConnected()) {
            ToastUtil.showShort(R.string.network_error_message);
        } else {
            UserInfo userInfo = UserHelper.loadUserInfo();
            if (userInfo == null) {
                ToastUtil.showShort("登录过期，请重新登录");
                UserHelper.logout();
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                // 1006 goes both into the extra and into startActivityForResult; only the latter
                // is matched in onActivityResult below.
                intent.putExtra("request_code", 1006);
                startActivityForResult(intent, 1006);
            } else {
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                String content = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请填写反馈内容");
                } else {
                    showLoadingDialog("", true);
                    // The access token and the trimmed content are the two POST parameters. The
                    // token is read from the application-wide static at send time, so a re-login
                    // before a retry is picked up.
                    Map<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put("access_token", MyApplication.accessToken);
                    requestParams.put("content", content);
                    String url = "https://api.service.example/api/v1/feedback";
                    ApiRequest jsObjRequest = new ApiRequest(Request.Method.POST, url, requestParams, responseListener, errorListener);
                    jsObjRequest.setTag(TAG);
                    requestQueue.add(jsObjRequest);
                }
            }
        }
    }

    /**
     * 被调用的Activity各自处理请求结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1006 round trip started by submitFeedback is handled, and only with RESULT_OK.
        // A cancelled login leaves the typed text in place for another try.
        if (requestCode == 1006) {
            //获取请求结果
            if (resultCode == RESULT_OK) {
                // 重新发送反馈请求
                submitFeedback();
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
                submitFeedback();
                break;
            default:
                break;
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
}
