/*
 * Hosts a feedback form inside another screen: it inflates the feedback layout once, hides its
 * navigation bar and listens for the submit tap. submitFeedback checks the network, then login
 * state, then non-empty text, and only then POSTs the token and content. Replies go to
 * FeedbackSuccessListener and FeedbackErrorListener, which are built with this fragment.
 */
package com.renreto.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.settings.FeedbackActivity;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Uses FeedbackActivity's simple name, not this class's, as the tag for outgoing requests.
     */
    static final String logTag = FeedbackActivity.class.getSimpleName();

    private View rootView;
    private LinearLayout rootLayout;
    private com.android.volley.RequestQueue requestQueue;
    com.android.volley.Response.Listener<JSONObject> successListener = new FeedbackSuccessListener(this);
    com.android.volley.Response.ErrorListener errorListener = new FeedbackErrorListener(this);
    EditText feedbackInput;
    InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only once, so initViews and its listener wiring run a single time per fragment
        // instance.
        if (rootView == null) {
            // Inflated with a null parent, so the root gets no layout params from container.
            rootView = View.inflate(getActivity(), R.layout.activity_feedback, null);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        requestQueue = VolleyHelper.getRequestQueue();
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_ll);
        rootLayout.setOnTouchListener(new FeedbackTouchListener(this));
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        RelativeLayout tBar = (RelativeLayout) rootView.findViewById(R.id.layout_nav_bar);
        // The nav bar is hidden, yet its title and back button are still set up.
        tBar.setVisibility(View.GONE);
        ((TextView) tBar.findViewById(R.id.tvNavTitle)).setText("支持/反馈");
        ImageButton ibBack = (ImageButton) tBar.findViewById(R.id.ibLeftNavBack);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setOnClickListener(this);
        TextView tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        feedbackInput = (EditText) rootView.findViewById(R.id.etFeedBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitFeedback();
                break;

            default:
                break;
        }
    }

    /**
     * An offline device only gets a toast. Missing user info counts as an expired login, and blank
     * trimmed text is rejected before any request is sent.
     */
    void submitFeedback() {
        if (!isNetConnected()) {
            ToastUtils.showToast(R.string.check_net);
        } else {
            if (AppUtils.getUserInfo() == null) {
                // Clears the stored user info, then opens MainActivity with request_code 1006; the
                // same code is used for startActivityForResult so the result comes back here.
                ToastUtils.showToast("登录过期，请重新登录");
                AppUtils.clearUserInfo();
                Intent i = new Intent();
                i.setClass(getActivity(), MainActivity.class);
                i.putExtra("request_code", 1006);
                startActivityForResult(i, 1006);
            } else {
                String feedback = feedbackInput.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtils.showToast("请填写反馈内容");
                } else {
                    // The progress dialog is shown just before the request is queued.
                    showProgressDialog("", true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("access_token", MyApplication.accessToken);
                    params.put("content", feedback);
                    JsonPostRequest postRequest = new JsonPostRequest(Method.POST,
                            "https://api.example/api/v3/feedback", params, successListener, errorListener);
                    postRequest.setTag(logTag);
                    requestQueue.add(postRequest);
                }
            }
        }
    }
}
