/*
 * Collects an avatar, real name, gender and school, and posts them to the user edit endpoint. The
 * avatar is uploaded separately through ImageUploader with this activity as the callback, and both
 * outcomes are forwarded as message 300 to PerfectInfoHandler. avatarUrl starts from the stored
 * profile, and submit includes it only when it is non-empty. The school arrives from
 * SelectSchoolActivity under request code 1001.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.CollegeClubSchoolData;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ImageUploader;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UploadCallback;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.SwitchView;
import com.renreto.app.view.album.ImageGridActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料：头像、真实姓名、性别、学校
 */
public class PerfectInfoActivity extends BaseActivity implements UploadCallback {
    String avatarPath;
    ImageView avatarView;
    /**
     * Sent as the gender parameter. It stays 1 unless GenderChangeListener changes it.
     */
    int gender = 1;
    String avatarUrl;
    EditText nameEdit;
    /**
     * Null until SelectSchoolActivity returns a school, and submit refuses to post while it is
     * null.
     */
    CollegeClubSchoolData selectedSchool;
    View submitButton;
    /**
     * Set by submit from the trimmed name field just before the request is sent.
     */
    String realName;
    /**
     * Set by submit from the selected school's name at the same moment.
     */
    String schoolText;
    private TextView schoolView;
    /** 头像上传结果（what 300）回到主线程处理 */
    private final Handler uploadHandler = new PerfectInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        setNavTitle("完善资料", true);
        avatarView = (ImageView) findViewById(R.id.iv_headicon);
        avatarView.setOnClickListener(this);
        SwitchView genderSwitch = (SwitchView) findViewById(R.id.switchview);
        genderSwitch.setLabels("男", "女");
        genderSwitch.setOnCheckedChangeListener(new GenderChangeListener(this));
        nameEdit = (EditText) findViewById(R.id.et_name);
        schoolView = (TextView) findViewById(R.id.tv_schoolname);
        schoolView.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_next);
        submitButton.setOnClickListener(this);
        UserInfo userInfo = UserHelper.loadUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            // The stored avatar becomes the value to send, so submitting without picking a new
            // image keeps the old one.
            avatarUrl = userInfo.avatar;
            UserHelper.loadAvatar(1, avatarUrl, avatarView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从选图、裁剪页回来时显示并上传选中的头像
        handler.post(new AlbumImageRunnable(this));
    }

    void uploadAvatar(String path) {
        // The dialog opens before the upload starts and stays up until a result reaches the
        // handler.
        showProgress("正在上传头像...", true);
        ImageUploader uploader = ImageUploader.getInstance();
        // The callback is set on the shared uploader just before this upload, so this activity's
        // onUploadComplete or onUploadFailed receives the result.
        uploader.setCallback(this);
        uploader.uploadFile(path, "image",
                "https://api.service.example/api/v1/upload/images?access_token=" + MyApplication.accessToken, null);
    }

    @Override
    public void onUploadProgress(int percent) {
    }

    @Override
    public void onUploadFailed(int errorCode) {
        // 空的结果由PerfectInfoHandler当作上传失败处理，关闭对话框并提示
        onUploadComplete(errorCode, "");
    }

    @Override
    public void onUploadComplete(int code, String message) {
        // Only the reply string is forwarded, as obj. The code is dropped, so the handler can tell
        // success from failure only by the string.
        uploadHandler.sendMessage(uploadHandler.obtainMessage(300, message));
    }

    private void submit() {
        realName = nameEdit.getText().toString().trim();
        // The name is checked before the school, and only the first missing field is reported.
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast("请填写真实姓名");
        } else if (selectedSchool == null) {
            ToastUtil.showToast("请选择学校");
        } else {
            schoolText = selectedSchool.name;
            showProgress("正在加载中", true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", MyApplication.accessToken);
            params.put("truename", realName);
            params.put("gender", String.valueOf(gender));
            // The school's code is sent, not its name. The name is kept separately in schoolText.
            params.put("school_code", String.valueOf(selectedSchool.code));
            // An empty avatarUrl leaves the avatar parameter out of the request entirely.
            if (!TextUtils.isEmpty(avatarUrl)) {
                params.put("avatar", avatarUrl);
            }
            ApiRequest request = new ApiRequest(Request.Method.POST, "https://api.service.example/api/v1/users/edit",
                    params, new PerfectInfoSaveListener(this), new PerfectInfoErrorListener(this));
            request.setTag(tag);
            VolleyHelper.getRequestQueue().add(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used when opening SelectSchoolActivity. A cancelled or
        // empty result leaves the previous school in place.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            selectedSchool = (CollegeClubSchoolData) data.getSerializableExtra("data");
            schoolView.setText(selectedSchool.name);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_headicon:
                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("type", "user_avatar");
                extras.put("count", "1");
                // The picker gets type user_avatar and count 1 as string extras.
                openActivity(ImageGridActivity.class, extras);
                break;
            case R.id.tv_schoolname:
                startActivityForResult(new Intent(this, SelectSchoolActivity.class), 1001);
                break;
            case R.id.btn_next:
                submit();
                break;
            default:
                break;
        }
    }
}
