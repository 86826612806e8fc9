/*
 * Loads a club's settings from the server and lets the user change them through four toggles, a
 * club nickname dialog and editor screens. creatorFlag from the intent decides the layout:
 * creators get the info editors and a disband button, while others get a quit button and have the
 * creator rows hidden. Toggle listeners call editSetting or setMessageFree, which send the new
 * value. Offline, those methods call revertSetting to put the toggle and caption back. The same
 * key and value go to the success and error listeners. Editor results return through
 * onActivityResult into the club object.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.AddLabelActivity;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.MessageDialog;
import com.renreto.app.view.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社团设置：我的社团昵称、话题权限、消息免打扰、隐私、加入权限，团长可编辑社团资料和解散社团，成员可退出社团
 */
public class ClubSettingActivity extends BaseActivity {

    /** 1表示团长 */
    int creatorFlag;

    /** 0表示允许搜索、分享该社团 */
    int shareForbidden;

    Gson gson = new Gson();

    /**
     * Taken from the club_info extra or created empty; every request uses club.id.
     */
    CollegeClubData club;

    TextView firstItemText, secondItemText, thirdItemText, fourthItemText;

    ToggleButton toggleOne, toggleTwo, toggleThree;

    TextView nicknameText;

    /** 我在该社团的昵称 */
    String clubNickname;

    ActionDialog nicknameDialog;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_setting);
        // Any value other than 1, including a missing extra (which gives 0), is treated as a
        // member.
        creatorFlag = getIntent().getIntExtra("is_creator", 0);
        club = (CollegeClubData) getIntent().getSerializableExtra("club_info");
        // Falls back to an empty object so later field reads do not hit null. A caller may pass
        // only club_id and club_name, which fill id and name below.
        if (club == null) {
            club = new CollegeClubData();
        }
        if (TextUtils.isEmpty(club.id)) {
            club.id = getIntent().getStringExtra("club_id");
        }
        if (TextUtils.isEmpty(club.name)) {
            club.name = getIntent().getStringExtra("club_name");
        }
        requestQueue = VolleyHelper.getRequestQueue();
        initViews();
        loadSettings();
    }

    private void initViews() {
        setNavTitle("社团设置", true);
        findViewById(R.id.btn_share).setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.tv_nick);
        // The locally stored nickname for this club id is shown before any server response.
        clubNickname = UserHelper.getClubNickname(club.id);
        if (!TextUtils.isEmpty(clubNickname)) {
            nicknameText.setText(clubNickname);
        }
        findViewById(R.id.rl_setname).setOnClickListener(this);
        firstItemText = (TextView) findViewById(R.id.clubsetting_tv1);
        secondItemText = (TextView) findViewById(R.id.clubsetting_tv2);
        thirdItemText = (TextView) findViewById(R.id.clubsetting_tv3);
        fourthItemText = (TextView) findViewById(R.id.clubsetting_tv4);
        toggleOne = (ToggleButton) findViewById(R.id.toggle_first);
        toggleTwo = (ToggleButton) findViewById(R.id.toggle_second);
        toggleThree = (ToggleButton) findViewById(R.id.toggle_third);
        // Kept local because nothing reads the fourth toggle after its listener is set.
        ToggleButton toggleFour = (ToggleButton) findViewById(R.id.toggle_forth);
        toggleOne.setOnToggleChangeListener(new SettingTopicAuthorityListener(this));
        toggleTwo.setOnToggleChangeListener(new SettingMessageToggleListener(this));
        toggleThree.setOnToggleChangeListener(new SettingPrivacyToggleListener(this));
        toggleFour.setOnToggleChangeListener(new SettingJoinToggleListener(this));
        TextView exitButton = (TextView) findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(this);
        // Only creators get click listeners on the slogan, description, organisation and label
        // rows.
        if (creatorFlag == 1) {
            exitButton.setText("解散社团");
            findViewById(R.id.rl_slogan).setOnClickListener(this);
            findViewById(R.id.rl_desc).setOnClickListener(this);
            findViewById(R.id.rl_org).setOnClickListener(this);
            findViewById(R.id.rl_label).setOnClickListener(this);
        } else {
            // 成员只能设置消息免打扰
            exitButton.setText("退出社团");
            // Members also have these four sections hidden, not just left without listeners.
            findViewById(R.id.ll_club_info).setVisibility(View.GONE);
            findViewById(R.id.rl_publish).setVisibility(View.GONE);
            findViewById(R.id.rl_privacy).setVisibility(View.GONE);
            findViewById(R.id.rl_add).setVisibility(View.GONE);
        }
        nicknameDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nicknameDialog.setConfirmListener(new NickConfirmClickListener(this));
        nicknameDialog.setCloseListener(new NickClearClickListener(this));
    }

    /**
     * 加载社团的设置
     */
    private void loadSettings() {
        // Offline, nothing is requested and the toggles keep their layout defaults.
        if (!isNetworkAvailable()) {
            ToastUtil.showInContext(this, R.string.bad_network);
            return;
        }
        String url = "https://api.campus.example/api/v1/colleges/setinfo?club_id=" + club.id + "&access_token=" + MyApplication.accessToken;
        // This GET is given no error listener, so a failed load gets no handling here.
        ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null, new SettingResponseListener(this), null);
        request.setTag(logTag);
        requestQueue.add(request);
    }

    /**
     * 修改社团的设置（团长）
     */
    void editSetting(String key, int value) {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            // Offline, the toggle the user just flipped is put back at once, since no request will
            // confirm it.
            revertSetting(key, value);
            return;
        }
        showLoading("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", club.id);
        // The key is a setting name such as setting.topic_authority, and the value is sent as
        // text, e.g. "0".
        params.put(key, String.valueOf(value));
        ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/edit", params,
                new SettingToggleListener(this, key, value), new SettingErrorListener(this, key, value));
        request.setTag(logTag);
        requestQueue.add(request);
    }

    /**
     * 成员设置自己在该社团的消息免打扰
     */
    void setMessageFree(int value) {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            revertSetting("message_free", value);
            return;
        }
        showProgress("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", club.id);
        params.put("message_free", String.valueOf(value));
        // Members' message setting goes to colleges/set, not the colleges/edit endpoint used by
        // editSetting.
        ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/set", params,
                new SettingSwitchResponseListener(this, value), new SettingErrorListener(this, "message_free", value));
        request.setTag(logTag);
        requestQueue.add(request);
    }

    /**
     * 修改失败时把开关和说明恢复到修改前的状态，不再发请求
     */
    void revertSetting(String action, int value) {
        // value是请求的值（0表示开），恢复成相反的状态
        boolean on = value != 0;
        // For example, a failed request to turn topic authority on sends 0, so on is false and the
        // toggle goes back off with the real-name-only caption.
        if ("setting.topic_authority".equals(action)) {
            firstItemText.setText(on ? "马甲和实名用户均可发布新话题" : "只有实名用户可以发布新话题");
            if (on) {
                toggleOne.turnOn();
            } else {
                toggleOne.turnOff();
            }
        } else if ("setting.privacy_policy".equals(action)) {
            thirdItemText.setText(on ? "允许任何人搜索、分享该社团" : "任何人都不能搜索、分享该社团");
            if (on) {
                toggleThree.turnOn();
            } else {
                toggleThree.turnOff();
            }
        } else {
            // Any action other than the two named above lands here, including message_free; the
            // toggle and the stored preference are restored together.
            secondItemText.setText(on ? "任何消息都不提醒我" : "当社团中任何人发布新话题的时候，提醒我");
            // The stored value is the inverse of on: 0 when the toggle is restored on, 1 when off.
            PrefsUtil.saveInt("setting.message", on ? 0 : 1);
            if (on) {
                toggleTwo.turnOn();
            } else {
                toggleTwo.turnOff();
            }
        }
    }

    /**
     * 提交我的社团昵称
     */
    void submitNickname() {
        // The loading dialog shows only when sendClubNickname returns non-null.
        if (sendClubNickname(nicknameDialog, club.id, new NickChangeResponseListener(this),
                new NickChangeErrorListener(this)) != null) {
            loadingDialog.show();
        }
    }

    /**
     * 解散社团（团长）
     */
    void dismissClub() {
        postClubAction("https://api.campus.example/api/v1/colleges/dismiss", new ClubDisbandResponseListener(this));
    }

    /**
     * 退出社团
     */
    void quitClub() {
        postClubAction("https://api.campus.example/api/v1/colleges/quit", new ClubQuitResponseListener(this));
    }

    /**
     * Shared by dismiss and quit: the same offline check, loading dialog and college_id body, with
     * NickChangeErrorListener handling failures of both.
     */
    private void postClubAction(String url, Response.Listener<JSONObject> listener) {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return;
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", club.id);
        ApiRequest request = new ApiRequest(Method.POST, url, params, listener, new NickChangeErrorListener(this));
        request.setTag(logTag);
        requestQueue.add(request);
    }

    private void openEditor(Class<?> cls, Intent intent, int requestCode) {
        intent.setClass(this, cls);
        intent.putExtra("id", club.id);
        // The colour is passed only when settings hold one, so editors may get no color extra.
        if (club.setting != null && !TextUtils.isEmpty(club.setting.color)) {
            intent.putExtra("color", club.setting.color);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results update only the local club object; nothing is sent to the server from here.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
            case 1101:
                club.slogan = data.getStringExtra("desc");
                break;
            case 1102:
                club.desc = data.getStringExtra("desc");
                break;
            case 1103:
                club.structure = data.getStringArrayListExtra("orgs");
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is made per click and filled by whichever case needs it.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.rl_setname:
            nicknameDialog.nameInput.setText(clubNickname);
            nicknameDialog.show();
            break;
        case R.id.btn_share:
            // shareForbidden starts at 0, so sharing is allowed unless it has been set to another
            // value.
            if (shareForbidden == 0) {
                intent.setClass(this, ClubShareActivity.class);
                intent.putExtra("club_info", club);
                startActivity(intent);
            } else {
                ToastUtil.show("该社团不允许分享");
            }
            break;
        case R.id.tv_exit:
            MessageDialog dialog = new MessageDialog(this, R.style.message_dialog,
                    creatorFlag == 1 ? "确定要解散该社团吗?" : "确定要退出该社团吗?");
            dialog.setCallback(new ExitClubConfirmListener(this));
            dialog.show();
            break;
        case R.id.rl_slogan:
            // type 1 edits the slogan and type 2 the description; the results return under 1101
            // and 1102.
            intent.putExtra("type", 1);
            intent.putExtra("desc", club.slogan);
            openEditor(EditDescActivity.class, intent, 1101);
            break;
        case R.id.rl_desc:
            intent.putExtra("type", 2);
            intent.putExtra("desc", club.desc);
            openEditor(EditDescActivity.class, intent, 1102);
            break;
        case R.id.rl_org:
            intent.putExtra("data", club);
            // A copy of structure, or an empty list when it is null, so the editor never gets
            // null.
            intent.putStringArrayListExtra("orgs",
                    club.structure == null ? new ArrayList<String>() : new ArrayList<String>(club.structure));
            openEditor(ClubOrgActivity.class, intent, 1103);
            break;
        case R.id.rl_label:
            intent.putExtra("flag", "club");
            intent.putExtra("type", 1);
            intent.putExtra("label", club.type);
            // Tags are passed the same way, with an empty list when club.tags is null.
            intent.putStringArrayListExtra("labels",
                    club.tags == null ? new ArrayList<String>() : new ArrayList<String>(club.tags));
            openEditor(AddLabelActivity.class, intent, 1104);
            break;
        default:
            break;
        }
    }
}
