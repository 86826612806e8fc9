/*
 * Profile tab: it shows the logged-in user's name, avatar, gender and verification state, five
 * settings rows and an app-update dialog. Each row gets a MenuClickListener with its one-based
 * index, and row 4 starts a version check answered by the version-check listener classes. The
 * dialog's confirm button starts a DownloadManager download whose id is saved in preferences, and
 * cancel removes that download. The profile is re-read when settings return RESULT_OK for request
 * 1001, or when the "update_myinfo" flag is set on resume.
 */
package com.renreto.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.R;
import com.renreto.app.activity.settings.SettingsDetailActivity;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.CircleImageView;
import com.renreto.app.view.HDDampView;

import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private HDDampView dampView;//HD阻尼ImageView
    private CircleImageView avatarView;//头像
    private TextView nameView;//姓名
    private ImageView verifyIcon;
    private ImageView genderIcon;

    private TextView verifyText;
    RequestQueue requestQueue;

    Gson gson;

    private DownloadManager downloadManager;
    Dialog updateDialog;
    TextView updateContent;
    /**
     * Read by startDownload; a null or empty value makes confirm show an error toast instead of
     * downloading.
     */
    String downloadUrl;
    /**
     * Stays 0 until a download is enqueued, and the cancel button only removes a download when it
     * is non-zero.
     */
    private long downloadId;
    final String logTag = getClass().getName();
    /**
     * 初始化控件
     */
    private void initViews() {
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        dampView= (HDDampView) rootView.findViewById(R.id.hd_damp_view);
        avatarView= (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        nameView= (TextView) rootView.findViewById(R.id.tv_name);
        verifyIcon= (ImageView) rootView.findViewById(R.id.iv_verify_icon);
        genderIcon= (ImageView) rootView.findViewById(R.id.gender_icon);
        verifyText= (TextView) rootView.findViewById(R.id.tv_verify);

        dampView.setImageView((ImageView) rootView.findViewById(R.id.hd_ll_drawer_header));
        rootView.findViewById(R.id.ibset).setOnClickListener(this);

        //版本更新
        updateDialog = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_update, null);
        TextView title = (TextView)view.findViewById(R.id.tvdetailcomment);
        title.setVisibility(View.VISIBLE);
        title.setText("版本更新");
        updateContent = (TextView) view.findViewById(R.id.tvphoneordercancle2);
        Button btnCancel = (Button) view.findViewById(R.id.btncancel2);
        // Both dialog buttons report to this fragment's onClick, which tells them apart by view
        // id.
        btnCancel.setOnClickListener(this);
        Button btnConfirm = (Button)view.findViewById(R.id.btnconfirm2);
        btnConfirm.setText("更新");
        btnConfirm.setOnClickListener(this);
        updateDialog.setContentView(view);
        updateDialog.setCancelable(true);

    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // Uses the same request code, 1001, as the settings screen. A null user leaves every view
        // unchanged.
        UserInfo currentUser = UserHelper.checkLogin(this, 1001);
        if (currentUser != null) {
            LogUtil.logDebugWithTag(logTag, "ui : " + currentUser.toString());
            // Falls back to the mobile number when truename is empty.
            nameView.setText(TextUtils.isEmpty(currentUser.truename) ? currentUser.mobile : currentUser.truename);
            LogUtil.logDebugWithTag(logTag, "avatar:"+currentUser.avatar);
            if(!TextUtils.isEmpty(currentUser.avatar)){
                UserHelper.loadAvatar(1,currentUser.avatar, avatarView);
                // The avatar only becomes clickable when an avatar is set.
                avatarView.setOnClickListener(new AvatarClickListener(this,currentUser));
            }
            // Gender 0 hides the icon, 1 shows male and 2 shows female; any other non-zero value
            // shows the icon with whatever image it already had.
            if(currentUser.gender==0){
                genderIcon.setVisibility(View.GONE);
            }
            else{
                genderIcon.setVisibility(View.VISIBLE);

                switch (currentUser.gender){
                    case 1:
                        genderIcon.setImageResource(R.drawable.male);
                        break;
                    case 2:
                        genderIcon.setImageResource(R.drawable.female);
                        break;
                }
            }

            // Only verify == 1 counts as verified.
            if(currentUser.verify==1){
                verifyIcon.setVisibility(View.VISIBLE);
                verifyText.setText("已认证");
            }
            else{
                verifyIcon.setVisibility(View.GONE);
                verifyText.setText("未认证");
            }
        }
    }

    /**
     *启动软件更新，显示下载信息
     * */
    private void startDownload(){
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showToast("下载出错了");
        } else {
            LogUtil.logDebugWithTag(logTag,"downurl:"+downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // The download runs only over Wi-Fi and never while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle("下载");
            request.setDescription("下载新版本犀牛社团");
            request.setAllowedOverRoaming(false);
            request.setDestinationInExternalPublicDir("Download", "xiniu.apk");
            // This later call replaces the earlier visibility setting, so the notification also
            // stays after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            downloadId = downloadManager.enqueue(request);
            // The download id is kept under the preference key "id".
            PrefsUtil.putLong("id", downloadId);
        }
    }

    //检查软件更新
    Response.Listener<JSONObject> responseListener = new VersionCheckResponseListener(this);

    //网络请求错误
    Response.ErrorListener errorListener = new VersionCheckErrorListener(this);
    /**
     * 启动每一项的动画
     */
    public void startItemAnimations() {

        for (int i = 1; i <= 5; i++) {
            String itemId = "rlSetItem" + i;
            // Rows are found by the names rlSetItem1 to rlSetItem5. A missing name gives id 0 and
            // a null row.
            int resItemId = getResources().getIdentifier(itemId, "id", getActivity().getPackageName());
            // Each row moves from 15 px left of its place to its place, then plays back in
            // reverse, for 300 ms in total. Row i starts after (i - 1) × 50 ms, so row 5 starts at
            // 200 ms and every row finishes by 500 ms.
            TranslateAnimation anim = new TranslateAnimation(
                    -15, 0, 0, 0);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setStartOffset((i - 1) * 50);// 每次增加50
            anim.setDuration(150);
            anim.setRepeatCount(1);
            anim.setRepeatMode(Animation.REVERSE);
            RelativeLayout item = (RelativeLayout) rootView.findViewById(resItemId);
            item.startAnimation(anim);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView and the rows already exist.
        startItemAnimations();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1001 refreshes the profile; every other result is ignored.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 1001:
                    showUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibset:
                Intent i = new Intent();
                i.setClass(getContext(), SettingsDetailActivity.class);
                i.putExtra("request_code",1001);
                startActivityForResult(i, 1001);
                break;
            case R.id.btnconfirm2://更新app
                if (updateDialog != null && updateDialog.isShowing()){
                    updateDialog.dismiss();
                }
                startDownload();
                break;
            case R.id.btncancel2://取消更新
                if (updateDialog != null && updateDialog.isShowing()){
                    updateDialog.dismiss();
                }
                // Removes the last download this instance enqueued, if it enqueued one.
                if (downloadId != 0)
                    downloadManager.remove(downloadId);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // Reusing rootView means the views, the dialog and the row listeners are created only once
        // per fragment instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_my, null);
        initViews();
        showUserInfo();

        for (int i = 1; i <= 5; i++) {
            String itemId = "rlSetItem"+i;
            int resItemId = getResources().getIdentifier(itemId, "id", getActivity().getPackageName());
            ((RelativeLayout)rootView.findViewById(resItemId)).setOnClickListener(new MenuClickListener(this,i));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean updateMyInfo = PrefsUtil.getBoolean("update_myinfo",false);
        if(updateMyInfo){
            // The flag is cleared before refreshing, so each setting causes one refresh.
            PrefsUtil.putBoolean("update_myinfo",false);
            showUserInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
