/*
 * Hosts four tab fragments behind a RadioGroup, creating each one the first time its tab is picked
 * and afterwards only hiding and showing them. On create, it also registers for the club-list
 * broadcast, builds the update dialog, and starts two version checks: one through the update SDK
 * and one against the server's update endpoint. The dialog's confirm button reads updateState,
 * apkPath, updateInfo and downloadUrl, which this class never assigns itself. Opened with a
 * positive request_code, it skips all of this and only relays the login result.
 */
package com.renreto.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.google.gson.Gson;
import com.renreto.app.R;
import com.renreto.app.fragment.CollegeFragment;
import com.renreto.app.fragment.JianbaoFragment;
import com.renreto.app.fragment.MessageFragment;
import com.renreto.app.fragment.MyFragment;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.CollegeClubLoader;
import com.renreto.app.util.VolleyHelper;

/**
 * 主页：底部四个标签（剪报、社团、消息、我的），启动时检查新版本。
 * 带 request_code 打开时只做登录入口：转到登录页，并把登录结果交回打开它的页面。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /** 主页是否在前台 */
    public static boolean resumed = false;

    Gson gson = new Gson();
    Dialog updateDialog;
    TextView dialogMessage;
    Button updateButton;
    /** 1 安装已下载的新版本，2 下载新版本，0 打开服务器给的下载地址 */
    int updateState;
    String apkPath;
    AppUpdateInfo updateInfo;
    String downloadUrl;

    private final Fragment[] fragments = new Fragment[4];
    private Fragment currentFragment;
    private MainUpdateReceiver updateReceiver;
    private int loginRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The extra defaults to 0, so a normal launch never takes the login branch.
        loginRequestCode = getIntent().getIntExtra("request_code", 0);
        if (loginRequestCode > 0) {
            startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
            // Returning here skips the tabs, the receiver and the dialog. updateReceiver therefore
            // stays null in this mode, which is why onDestroy checks it before unregistering.
            return;
        }

        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
        tabGroup.setOnCheckedChangeListener(this);
        // Checking the first tab fires onCheckedChanged, which creates and adds the first
        // fragment.
        tabGroup.check(R.id.tab_rb_1);

        updateReceiver = new MainUpdateReceiver(this);
        registerReceiver(updateReceiver, new IntentFilter("com.renreto.action.updatemyclublist"));

        //版本更新
        updateDialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.dialog_update, null);
        TextView title = (TextView) view.findViewById(R.id.tvdetailcomment);
        title.setVisibility(View.VISIBLE);
        title.setText("版本更新");
        dialogMessage = (TextView) view.findViewById(R.id.tvphoneordercancle2);
        view.findViewById(R.id.btncancel2).setOnClickListener(this);
        updateButton = (Button) view.findViewById(R.id.btnconfirm2);
        updateButton.setText("更新");
        updateButton.setOnClickListener(this);
        updateDialog.setContentView(view);
        updateDialog.setCancelable(true);

        // Both checks start here and run independently, each with its own callback objects.
        BDAutoUpdateSDK.cpUpdateCheck(this, new UpdateCheckCallback(this));
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, "http://app.example/api/v1/appupdate?type=0",
                null, new VersionCheckListener(this), new VersionCheckErrorListener(this));
        request.setTag(requestTag);
        VolleyHelper.getRequestQueue().add(request);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is the button's position among the group's children. For example, the third
        // button gives 2 and a MessageFragment. This relies on the four buttons being the group's
        // only children, in tab order.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // 每个标签第一次选中时才创建
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new JianbaoFragment() : index == 1 ? new CollegeFragment()
                    : index == 2 ? new MessageFragment() : new MyFragment();
            transaction.add(R.id.container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        currentFragment = fragments[index];
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 刷新社团标签里的社团列表；社团标签还没打开时，刷新保存的社团列表
     */
    void refreshData() {
        // Index 1 is the club tab, matching the CollegeFragment created in onCheckedChanged.
        if (fragments[1] != null) {
            ((CollegeFragment) fragments[1]).refreshMyCollege();
        } else {
            new CollegeClubLoader().fetchMyClubs();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("is_refresh_my_club_list", false)) {
            refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login-relay mode reacts. The result code, for example RESULT_OK from
        // LoginActivity, is passed unchanged to whoever opened this activity.
        if (loginRequestCode > 0 && requestCode == loginRequestCode) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnconfirm2:
                updateDialog.dismiss();
                if (updateState == 1) {
                    BDAutoUpdateSDK.cpUpdateInstall(this, apkPath);
                } else if (updateState == 2) {
                    BDAutoUpdateSDK.cpUpdateDownload(this, updateInfo, new UpdateDownloadCallback(this));
                } else if (!TextUtils.isEmpty(downloadUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                }
                break;
            case R.id.btncancel2:
                updateDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so other classes can read it without a reference to this activity.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }
}
