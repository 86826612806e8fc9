/*
 * Edits one text field of a college club and saves it with a POST to the edit endpoint: the slogan
 * when the type extra is 1, otherwise the description. onCreate picks the limit of 20 or 1000
 * characters and prefills the original text. saveContent validates the text, skips the request
 * when nothing changed, and sends the matching slogan or desc parameter. Leaving by the title back
 * button or the back key goes through a confirm dialog, and onStop cancels requests carrying this
 * activity's tag.
 */
package com.renreto.app.activity.club;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditDescActivity extends BaseActivity {

    int type; // 1：口号，其他：简介

    private String collegeId;
    private String originalDesc;

    private RequestQueue requestQueue;

    RelativeLayout titleLayout;
    TextView countText;
    EditText contentEdit;

    Gson gson;
    ConfirmDialog exitDialog;

    /**
     * Character limit shown in the counter: 20 for the slogan, 1000 otherwise. saveContent repeats
     * these limits as literals, so both places must change together.
     */
    int maxLength;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_desc);
        type = getIntent().getIntExtra("type", 0);
        collegeId = getIntent().getStringExtra("id");
        originalDesc = getIntent().getStringExtra("desc");
        String color = getIntent().getStringExtra("color");
        requestQueue = VolleyHelper.getRequestQueue();
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        ((TextView) findViewById(R.id.tvNavTitle)).setTextColor(getResources().getColor(R.color.white));
        ImageView backView = (ImageView) findViewById(R.id.iv_title_left);
        backView.setOnClickListener(this);
        if (!TextUtils.isEmpty(color)) {
            StatusBarUtil.setColor(this, Color.parseColor("#" + color), 0);
            titleLayout.setBackgroundColor(Color.parseColor("#" + color));
            backView.setImageResource(R.drawable.iv_back_whiteselector);
        }
        TextView modifyButton = (TextView) findViewById(R.id.tv_title_right);
        modifyButton.setVisibility(View.VISIBLE);
        modifyButton.setTextColor(getResources().getColor(R.color.white));
        modifyButton.setOnClickListener(this);
        modifyButton.setText("保存");
        countText = (TextView) findViewById(R.id.tv_num);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The watcher is attached before the setText call below, so prefilling triggers it; by
        // then maxLength is already set.
        contentEdit.addTextChangedListener(textWatcher);
        if (type == 1) {
            initTitle("社团口号", true);
            contentEdit.setHint("请输入社团口号(最多20个字符)");
            maxLength = 20;
        } else {
            initTitle("社团简介", true);
            contentEdit.setHint("请输入社团简介(最多1000个字符)");
            maxLength = 1000;
        }
        if (!TextUtils.isEmpty(originalDesc)) {
            contentEdit.setText(originalDesc);
            // The counter shows current length over the limit, e.g. a 12-character slogan shows
            // 12/ 20字.
            countText.setText(originalDesc.length() + "/ " + maxLength + "字");
        } else {
            countText.setText("0/ " + maxLength + "字");
        }
    }

    private void createExitDialog() {
        exitDialog = new ConfirmDialog(this, R.style.CustomProgressDialog, "是否确认退出该页面?",
                "确定", "取消");
        exitDialog.setCancelable(true);
        exitDialog.setOnButtonClickListener(new ExitDialogListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                if (exitDialog == null)
                    createExitDialog();
                // The dialog is built once on first use and reused after that.
                exitDialog.show();
                break;
            case R.id.tv_title_right: // 保存
                saveContent();

                break;
        }
    }

    private void saveContent() {
        // The network check comes before any validation, so offline taps only toast.
        if (!isNetworkAvailable()) {
            ToastUtils.showTextRes(R.string.check_net);
            return;
        }
        // Validation, comparison and sending all use the trimmed text, so surrounding spaces never
        // count toward the limit.
        content = contentEdit.getText().toString().trim();
        if (this.type == 1) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showText("请输入社团口号");
                return;
            }

            if (content.length() > 20) {
                ToastUtils.showText("社团口号不能多于20个字符");
                return;
            }
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showText("请输入社团简介");
                return;
            }

            if (content.length() > 1000) {
                ToastUtils.showText("社团简介不能多于1000个字符");
                return;
            }
        }
        // With originalDesc null the comparison is false and the request goes ahead. Trimmed text
        // equal to the original, e.g. " abc " against "abc", just closes the page.
        if (content.equals(originalDesc)) { // 新旧内容一样的情况无需发请求
            finish();
            return;
        }
        showProgressDialog("", true);
        Map<String, String> params = new HashMap<>();
        params.put("college_id", collegeId);
        params.put("access_token", MyApplication.accessToken);
        if (this.type == 1) {
            // Each request sends only one of slogan or desc, chosen by type.
            params.put("slogan", content);
        } else {
            params.put("desc", content);
        }

        String url = "https://server.example/api/v3/colleges/edit";
        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, url, params, responseListener, errorListener);
        jsonPostRequest.setTag(tag);
        requestQueue.add(jsonPostRequest);
    }

    Response.Listener<JSONObject> responseListener = new DescResponseListener(this);

    Response.ErrorListener errorListener = new DescErrorListener(this);

    TextWatcher textWatcher = new DescTextWatcher(this);

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every pending request with this tag, so its listeners are not called after the
        // activity stops.
        requestQueue.cancelAll(tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitDialog == null)
                createExitDialog();
            exitDialog.show();
            // Returning true consumes the key, so the page stays open until the dialog is
            // answered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
