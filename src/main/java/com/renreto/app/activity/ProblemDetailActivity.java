/*
 * Shows a single question or reply, chosen by the "type" extra. Type 1 shows the question and its
 * creator, and allows one reply unless "is_replied" is 1. Type 2 shows the current user's own
 * reply, read-only, under the question it answers. Tapping the right title button calls
 * submitReply, which checks the network, login and input in that order. It then posts the reply
 * through the shared Volley queue to the listeners created when the fields are initialised.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.CreatorData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LoadingHelper;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProblemDetailActivity extends BaseActivity {

	private EditText replyInput;
	private RequestQueue requestQueue;
	private String content;
	private String problemId;
	private CreatorData creator;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private long time;
	LoadingHelper loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_detail);

		loadingHelper = LoadingHelper.create(this, "");
		requestQueue = VolleyHelper.getRequestQueue();
		
		// Defaults to 1 when absent; any value other than 1 or 2 fills neither branch, so only the
		// time is shown.
		int type = getIntent().getIntExtra("type", 1);
		content = getIntent().getStringExtra("content");
		// Given in seconds and converted to milliseconds for formatting, so 60 becomes 60000.
		time = getIntent().getLongExtra("time", 0);
		// Dereferenced in the type 1 branch, so callers opening a question have to pass it.
		creator = (CreatorData) getIntent().getSerializableExtra("data");
		
		TextView replyButton = (TextView)findViewById(R.id.tv_title_right);
		problemId = getIntent().getStringExtra("id");
		
		avatarView = (CircleImageView)findViewById(R.id.iv_headicon);
		nameView = (TextView)findViewById(R.id.tv_name);
		timeView = (TextView)findViewById(R.id.tv_time);
		replyInput = (EditText)findViewById(R.id.et_content);

		TextView problemView = (TextView)findViewById(R.id.tv_problem);

		timeView.setText(AppUtils.formatTime(time * 1000));
		if(type == 1){//社团的提问
			AppUtils.bindText(problemView, content);
			AppUtils.loadAvatar(creator.avatar, avatarView);
			nameView.setText(creator.truename);
			// The reply button is wired only for questions, so the type 2 screen has no submit
			// action.
			replyButton.setOnClickListener(this);
			replyButton.setText("回复");
			setNavTitle("社团提问", true);
			// Sent as an int; 1 means already answered, and the absent default of 0 allows a
			// reply.
			boolean replied = getIntent().getIntExtra("is_replied", 0) == 1;
			if(replied){
				replyButton.setVisibility(View.GONE);
				replyInput.setText("你已经回复了");
				replyInput.setEnabled(false);
			}else{
				replyButton.setVisibility(View.VISIBLE);
				replyInput.setText("");
				replyInput.setEnabled(true);
			}
		}else if(type == 2){//回复

			UserInfo userInfo = AppUtils.getCurrentUser();
			AppUtils.loadAvatar(userInfo.avatar, avatarView);
			nameView.setText(userInfo.truename);
			setNavTitle("回复", true);
			String replyToString = getIntent().getStringExtra("replyto_content");
			// The reply text is shown in the input box, disabled, while the question it answers
			// goes in the problem view.
			replyInput.setText(content);
			replyInput.setEnabled(false);
			AppUtils.bindText(problemView, replyToString);

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title_right:
			submitReply();
			break;
		}
	}
	
	private void submitReply(){
		// Each failed check returns before the loading indicator is shown, so no dialog is left
		// open.
		if(!isNetworkAvailable()){
			ToastUtils.showToast(R.string.check_net);
			return;
		}
		if(AppUtils.isNotLoggedIn()){
			return;
		}
		String replyContent = replyInput.getText().toString().trim();
		if(TextUtils.isEmpty(replyContent)){
			ToastUtils.showToast("请输入回复的内容");
			return;
		}
		loadingHelper.show();
		Map<String,String> params = new HashMap<String,String>();
		// The token, the question id and the trimmed reply text are sent as form parameters.
		params.put("access_token", MyApplication.accessToken);
		params.put("id", problemId);
		params.put("content", replyContent);
		JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, "https://club.example/api/v3/college/reply", params, responseListener, errorListener);
		// The tag lets the Volley queue cancel this request by tag together with the screen's
		// other requests.
		jsonPostRequest.setTag(requestTag);
		requestQueue.add(jsonPostRequest);
	}
	
	/**
	 * Created at field initialisation with this activity, so they exist before any reply is sent.
	 */
	Response.Listener<JSONObject> responseListener = new ReplyResponseListener(this);
	
	Response.ErrorListener errorListener = new ReplyErrorListener(this);
}
