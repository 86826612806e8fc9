/*
 * Lets a logged-in user view and edit profile fields, change the avatar and log out. onCreate
 * wires every row to onClick, then refreshUserInfo fills the views from the stored UserInfo. Text
 * fields open editor activities with codes 1003–1005, school verification chains 1006 into 1007,
 * and avatar picking uses 1010; onActivityResult updates the matching view and sets the
 * update_myinfo flag. Gender and entry year are picked inline on one wheel, whose itemKey,
 * itemLabel and itemValue fields carry the choice to UserHelper.submitUserInfoEdit. Upload results
 * arrive through UploadCallback and are forwarded to a Handler.
 */
package com.renreto.app.activity.settings;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.hudong.common.ui.views.wheel.WheelVerticalView;
import com.hudong.common.ui.views.wheel.adapters.ArrayWheelAdapter;
import com.hudong.common.ui.views.wheel.adapters.NumericWheelAdapter;
import com.hudong.common.ui.views.wheel.adapters.WheelViewAdapter;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.SchoolAuthentyActivity;
import com.renreto.app.activity.SelectSchoolActivity;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.BitmapUtils;
import com.renreto.app.util.ImageUploader;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UploadCallback;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.CircleImageView;
import com.renreto.app.view.MessageDialog;
import com.renreto.app.view.album.ImageGridActivity;
import com.renreto.app.view.album.ImageSelection;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 详细设置，设置个人信息
 *
 */
public class SettingsDetailActivity extends BaseActivity implements View.OnClickListener, UploadCallback {
    CircleImageView avatarView;
    TextView truenameView = null;
    TextView genderView = null;
    TextView schoolView = null;
    TextView schoolYearView = null;
    TextView mobileView = null;
    TextView verifyView = null;

    /**
     * One wheel view serves both the gender and the entry-year pickers. Each opener swaps the
     * adapter, visible count and cyclic mode before showing wheelContainer.
     */
    WheelVerticalView wheelView = null;
    FrameLayout wheelContainer = null;
    Button confirmButton = null;
    Button cancelButton = null;

    /**
     * State of the open wheel. itemKey and itemLabel are set when a picker opens, and itemValue
     * when the user confirms; all three go into the edit request.
     */
    String itemLabel = null;
    String itemKey = null;
    String itemValue = null;

    Gson gson;

    final BaseActivity activity = this;
    RequestQueue requestQueue;

    /**
     * Snapshot loaded by refreshUserInfo. It is null until onCreate calls that method, and stays
     * null if no user is stored.
     */
    UserInfo userInfo = null;
    TextView wheelTitle = null;

    /**
     * Cropped image path from the last pick. uploadAvatar receives either this path or a
     * compressed copy.
     */
    String avatarPath;

    /**
     * The what code for upload-complete messages, so the handler can recognise them.
     */
    private final int messageWhat = 100;
    private Handler handler = new AvatarUploadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_detail);

        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();

        // 顶部导航栏按钮
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.navi_bar);
        TextView textTitle = (TextView) topLayout.findViewById(R.id.bar_title);
        textTitle.setText("编辑资料");
        ImageButton buttonBack = (ImageButton) topLayout.findViewById(R.id.bar_back);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(this);
        // 确定按钮
        findViewById(R.id.bar_action).setVisibility(View.GONE);

        findViewById(R.id.setting_profile_truename_field).setOnClickListener(this);
        findViewById(R.id.setting_profile_mobile_field).setOnClickListener(this);
        findViewById(R.id.setting_profile_gender_field).setOnClickListener(this);
        findViewById(R.id.setting_profile_school_field).setOnClickListener(this);
        findViewById(R.id.setting_profile_school_year_field).setOnClickListener(this);
        findViewById(R.id.setting_profile_verify_field).setOnClickListener(this);
        findViewById(R.id.wheel_action_confirm).setOnClickListener(this);
        findViewById(R.id.wheel_action_cancel).setOnClickListener(this);

        avatarView = (CircleImageView) findViewById(R.id.avatar);
        truenameView = (TextView) findViewById(R.id.user_truename);
        mobileView = (TextView) findViewById(R.id.user_mobile);
        genderView = (TextView) findViewById(R.id.user_gender);
        schoolView = (TextView) findViewById(R.id.user_school_name);
        verifyView = (TextView) findViewById(R.id.user_verify);
        schoolYearView = (TextView) findViewById(R.id.user_school_year);

        // 退出登录
        Button logoutButton = (Button)findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(this);

        // wheel 滚轮
        wheelView = (WheelVerticalView)findViewById(R.id.picker);
        wheelContainer = (FrameLayout)findViewById(R.id.wheel_container);
        confirmButton = (Button)findViewById(R.id.wheel_action_confirm);
        cancelButton = (Button)findViewById(R.id.wheel_action_cancel);
        wheelTitle = (TextView)findViewById(R.id.wheel_title);

        // 设置用户头像
        avatarView.setOnClickListener(this);

        // Created once here and shown only from the logout button. Its callback object decides
        // what confirming does.
        logoutDialog = new MessageDialog(this, R.style.message_dialog, "确定是否退出登录?");
        logoutDialog.setCancelable(true);
        logoutDialog.setCallback(new SettingsDetailActionListener(this));

        // Must run after all the view fields above are assigned, since it writes into them.
        refreshUserInfo();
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
     * Reads the stored user on every call, so calling it again after an edit screen returns
     * refreshes every row. A missing user is treated as an expired login: the session is cleared
     * and MainActivity is opened with 1002, whose OK result calls this method again.
     */
    void refreshUserInfo() {
        userInfo = UserHelper.loadUserInfo();
        if (userInfo != null) {
            // 加载用户头像
            UserHelper.loadAvatar(1, userInfo.avatar, avatarView);
            // 用户手机号
            ((TextView)findViewById(R.id.user_mobile)).setText(userInfo.mobile);
            if (userInfo.truename != null) {
                truenameView.setText(userInfo.truename);
            } else {
                truenameView.setText("");
            }

            // Gender 0 means unset and shows empty text. A value outside 0–2 leaves the label as
            // it was.
            switch (userInfo.gender) {
                case 0:
                    genderView.setText("");
                    break;
                case 1:
                    genderView.setText("男");
                    break;
                case 2:
                    genderView.setText("女");
                    break;
                default:
                    break;
            }
            // school may be null; in that case both the name row and the year row fall back to the
            // not-filled label.
            if (userInfo.school != null && !TextUtils.isEmpty(userInfo.school.name)) {
                schoolView.setText(userInfo.school.name);
            } else {
                schoolView.setText("未填写");
            }

            // A year of zero or less counts as not filled in. For example, 0 shows the not-filled
            // label, while a positive year shows the number followed by the year suffix.
            if (userInfo.school != null && userInfo.school.year > 0) {
                schoolYearView.setText(userInfo.school.year + "年");
            } else {
                schoolYearView.setText("未填写");
            }

            if (TextUtils.isEmpty(userInfo.mobile)) {
                mobileView.setText("");
            } else {
                mobileView.setText(userInfo.mobile);
            }

            if (userInfo.verify == 1) {
                verifyView.setText("已认证");
            } else {
                verifyView.setText("未认证");
            }
        } else {
            UserHelper.logout();
            ToastUtil.showShort("登录过期,请重新登录");
            Intent intent = new Intent();
            intent.putExtra("request_code", 1002);
            intent.setClass(activity, MainActivity.class);
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * 被调用的Activity各自处理请求结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code, so backing out of an
        // editor changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:// 更新用户信息
                    refreshUserInfo();
                    break;
                case 1003:// 编辑真实姓名
                    if (data != null) {
                        // The editor echoes back the key it was opened with, and the view is
                        // updated only if that key matches this field.
                        String keyName = data.getStringExtra("item_key_name");
                        String newTruename = data.getStringExtra("item_value");
                        if (TextUtils.equals(keyName, "truename")) {
                            // Besides updating the view, this sets a persisted update_myinfo flag
                            // marking the profile as changed; this class only ever sets it, never
                            // clears it.
                            truenameView.setText(newTruename);
                            // 设置修改标志位
                            PrefsUtil.putBoolean("update_myinfo", true);
                        }
                    }
                    break;
                case 1004:// 编辑学校名称
                    if (data != null) {
                        String keyName = data.getStringExtra("item_key_name");
                        String newSchoolName = data.getStringExtra("item_value");
                        if (TextUtils.equals(keyName, "schoolname")) {
                            schoolView.setText(newSchoolName);
                            // 设置修改标志位
                            PrefsUtil.putBoolean("update_myinfo", true);
                        }
                    }
                    break;
                case 1005:// 编辑手机号码
                    if (data != null) {
                        String keyName = data.getStringExtra("item_key_name");
                        String newMobile = data.getStringExtra("item_value");
                        if (TextUtils.equals(keyName, "mobile")) {
                            mobileView.setText(newMobile);
                            // 设置修改标志位
                            PrefsUtil.putBoolean("update_myinfo", true);
                        }
                    }
                    break;
                case 1006:// 选取要认证的学校
                    if (data != null) {
                        // Forwards the school chosen in SelectSchoolActivity unchanged, as the
                        // data extra, to the verification screen; its OK result comes back as
                        // 1007.
                        startActivityForResult(new Intent(activity, SchoolAuthentyActivity.class)
                                .putExtra("data", data.getSerializableExtra("data")), 1007);
                    }
                    break;
                case 1007:// 实名认证
                    // Reloads every row from the stored user rather than patching a single view,
                    // then flags the change.
                    refreshUserInfo();
                    // 设置修改标志位
                    PrefsUtil.putBoolean("update_myinfo", true);
                    break;
                case 1010:// 选取本地图片
                    // The picker hands back its result through the static
                    // ImageSelection.pendingImages list. Only the first entry's cropped path is
                    // used, and the list is cleared so later picks start empty. An empty list
                    // means the user cancelled.
                    if (ImageSelection.pendingImages.size() > 0) {
                        avatarPath = ImageSelection.pendingImages.get(0).imageCutPath;
                        ImageSelection.pendingImages.clear();
                    } else {
                        // 取消选择
                        break;
                    }
                    // 判断图片是否要压缩
                    int width;
                    String originImage = avatarPath;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the image header to read its dimensions without loading pixels.
                    // If the file cannot be decoded, outWidth is negative and the original file is
                    // uploaded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(originImage, options);
                    width = options.outWidth;
                    // Images wider than 950 px are compressed to width 950 into a fixed file name
                    // in app storage. For example, a 1200 px pick uploads myhead.jpg, while an 800
                    // px pick uploads the cropped file as it is.
                    if (width > 950) {
                        originImage = StorageUtils.getStoragePath() + "myhead.jpg";
                        BitmapUtils.compressFile(avatarPath, originImage, 950);
                        uploadAvatar(originImage);
                    } else {
                        uploadAvatar(originImage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog and starts the upload only if the file exists. The access token
     * travels as a query parameter, and the file is sent under the name image.
     */
    private void uploadAvatar(String avatarPath) {
        File file = new File(avatarPath);
        if (file != null && file.exists()) {
            showLoadingDialog("正在上传头像...", true);
            String uploadUrl = "https://api.service.example/api/v1/upload/images?access_token=" + MyApplication.accessToken;
            ImageUploader uploader = ImageUploader.getInstance();
            // Registers this activity as the callback on the instance returned by getInstance
            // before each upload.
            uploader.setCallback(this);
            uploader.uploadFile(avatarPath, "image", uploadUrl, null);
        } else {
            ToastUtil.showShort("用户头像图片不存在,请重新选择");
        }
    }

    @Override
    public void onUploadProgress(int percent) {

    }

    @Override
    public void onUploadFailed(int errorCode) {

    }

    @Override
    public void onUploadComplete(int code, String message) {
        // Wraps the server message with what 100 and sends it to handler, which does the screen
        // work instead of this callback.
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = messageWhat;
        handler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // While the wheel is open, back only closes the wheel and keeps the screen.
        if (wheelContainer != null && wheelContainer.getVisibility() == View.VISIBLE) {
            wheelContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Logout success and failure listeners, created once and reused by every logout call.
     */
    Response.Listener<JSONObject> logoutListener = new LogoutResponseListener(this);
    Response.ErrorListener logoutErrorListener = new AvatarUploadErrorListener(this);

    /**
     * Sends the logout request only when online. The token travels in the query string of a GET
     * with no body.
     */
    final void logout() {
        if (!isNetworkConnected()) {
            ToastUtil.showShort(R.string.network_error_message);
        } else {
            showLoadingDialog("", true);
            String url = "https://api.service.example/api/v1/users/logout?access_token=" + MyApplication.accessToken;
            ApiJsonRequest jsObjRequest = new ApiJsonRequest(Request.Method.GET, url, null, logoutListener, logoutErrorListener);
            // Tagged with the requestTag field from the base class rather than a tag of its own.
            jsObjRequest.setTag(requestTag);
            requestQueue.add(jsObjRequest);
        }
    }

    private MessageDialog logoutDialog;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bar_back:
                // Returns RESULT_OK only when the caller passed a positive request_code extra; a
                // plain launch just finishes.
                if (getIntent().getIntExtra("request_code", 0) > 0) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.setting_profile_truename_field:
                intent = new Intent();
                intent.putExtra("item_key_name", "truename");
                intent.putExtra("item_name", "姓名");
                intent.putExtra("item_value", truenameView.getText().toString().trim());
                intent.putExtra("request_code", 1003);
                intent.setClass(activity, SettingsEditSingleTextActivity.class);
                startActivityForResult(intent, 1003);
                break;
            case R.id.setting_profile_mobile_field:
                intent = new Intent();
                intent.putExtra("item_key_name", "mobile");
                intent.putExtra("item_value", mobileView.getText().toString().trim());
                intent.putExtra("request_code", 1005);
                intent.setClass(activity, SettingsEditMobileActivity.class);
                startActivityForResult(intent, 1005);
                break;
            case R.id.setting_profile_gender_field:
                // Wheel index i maps to gender i+1: index 0 is male (1) and index 1 is female (2).
                // A stored gender of 0 starts the wheel at index 0.
                String[] genderNames = new String[] {"男", "女"};
                wheelView.setVisibleItems(2);
                wheelView.setCyclic(false);
                wheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, genderNames));
                if (wheelContainer.getVisibility() == View.GONE) {
                    wheelContainer.setVisibility(View.VISIBLE);
                }
                itemKey = "gender";
                itemLabel = "性别";
                if (userInfo != null && userInfo.gender > 0) {
                    wheelView.setCurrentItem(userInfo.gender - 1);
                } else {
                    wheelView.setCurrentItem(0);
                }
                // 取消Wheel选择性别
                findViewById(R.id.bar_back).setClickable(false);
                wheelTitle.setText("选择性别");
                break;
            case R.id.setting_profile_school_field:
                intent = new Intent();
                intent.putExtra("item_key_name", "schoolname");
                intent.putExtra("item_name", "所在学校");
                intent.putExtra("item_value", schoolView.getText().toString().trim());
                intent.putExtra("request_code", 1004);
                intent.setClass(activity, SettingsEditSingleTextAutocompleteActivity.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.setting_profile_school_year_field:
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int currentItem;
                // The wheel lists the 21 years from 20 years ago up to the current year, and wraps
                // around. If the current year is Y and the stored entry year is Y-3, the start
                // index is (Y-3)-(Y-20)=17. An older or zero year leaves the wheel where it was.
                NumericWheelAdapter yearWheelAdapter = new NumericWheelAdapter(activity, currentYear - 20, currentYear);
                wheelView.setViewAdapter(yearWheelAdapter);
                wheelView.setVisibleItems(5);
                wheelView.setCyclic(true);
                if (wheelContainer.getVisibility() == View.GONE) {
                    wheelContainer.setVisibility(View.VISIBLE);
                }
                itemKey = "school_year";
                itemLabel = "入学年份";
                if (userInfo != null && userInfo.school_year >= currentYear - 20) {
                    currentItem = userInfo.school_year - (currentYear - 20);
                    wheelView.setCurrentItem(currentItem);
                }
                // 取消Wheel选择入学年份
                findViewById(R.id.bar_back).setClickable(false);
                wheelTitle.setText("选择入学年份");
                break;
            case R.id.setting_profile_verify_field:
                startActivityForResult(new Intent(activity, SelectSchoolActivity.class), 1006);
                break;
            case R.id.avatar:
                HashMap<String, String> extraParams = new HashMap<String, String>();
                extraParams.put("type", "user_avatar");
                extraParams.put("count", String.valueOf(1));
                startActivityWithExtras(ImageGridActivity.class, extraParams, 1010);
                break;
            case R.id.wheel_action_cancel:
                if (wheelContainer.getVisibility() == View.VISIBLE) {
                    wheelContainer.setVisibility(View.GONE);
                }
                // Re-enables the top back button, which each wheel opener disabled while the wheel
                // was shown.
                findViewById(R.id.bar_back).setClickable(true);
                break;
            case R.id.wheel_action_confirm:
                // Reads the value according to itemKey, and only if the adapter type matches;
                // otherwise itemValue keeps its previous value. For example, gender index 1 gives
                // "2", and year index 17 gives that year's text.
                WheelViewAdapter wheelAdapter = wheelView.getViewAdapter();
                if (TextUtils.equals(itemKey, "gender")) {
                    if (wheelAdapter instanceof ArrayWheelAdapter) {
                        itemValue = String.valueOf(wheelView.getCurrentItem() + 1);
                    }
                } else if (TextUtils.equals(itemKey, "school_year")) {
                    if (wheelAdapter instanceof NumericWheelAdapter) {
                        itemValue = ((NumericWheelAdapter)wheelAdapter).getItemText(wheelView.getCurrentItem()).toString();
                    }
                }
                // Submits the edit with request code 1002 and a listener that receives this
                // activity and the adapter used for the choice.
                UserHelper.submitUserInfoEdit(requestQueue, activity, itemKey, itemLabel, itemValue, 1002,
                        new WheelPickerConfirmListener(this, wheelAdapter));
                break;
            case R.id.logout_button:
                // Opens the confirmation dialog unless it is already showing.
                if (logoutDialog != null && !logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
                break;
            default:
                break;
        }
    }

}
