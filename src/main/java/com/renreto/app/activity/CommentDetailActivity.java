/*
 * Base for detail screens whose item has a comment list and belongs to a club. It owns the comment
 * page number and maps it to the swipe layout's top or bottom indicator. It also builds local
 * thumbnail paths for an item just posted, and runs the join-club flow from a bottom popup plus
 * the nickname request. Subclasses must set requestQueue, rootView, swipeRefreshLayout and
 * refreshListener before these are used, and supply isLoaded and the response listeners.
 */
package com.renreto.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.adapter.CommentAdapter;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情和话题详情共用的部分: the comment list's refresh states, the local thumbnails of an item
 * just posted, joining the item's club from the popup, the club nickname, and the comment screen.
 */
abstract class CommentDetailActivity extends BaseActivity {

    /** 评论列表 */
    CommentAdapter commentAdapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    OnRefreshListener refreshListener;

    Gson gson = new Gson();
    /** 刚发布的，图片还在本地 */
    boolean isNew;
    int picCount;
    /**
     * Starts at 1; setLoadingState treats page 1 as a refresh and any other page as a load-more.
     */
    int page = 1;

    /**
     * The subclass fills this from the loaded detail, and it is sent with the join, nickname and
     * comment requests.
     */
    String collegeId;
    /** 是否已有社团昵称 */
    boolean hasNickname;
    String nickname;

    ActionDialog nicknameDialog;
    PopupWindow joinPopup;

    RequestQueue requestQueue;
    View rootView;

    /**
     * Matches the check in onActivityResult, so only results from the comment screen trigger a
     * reload.
     */
    private final int commentRequestCode = 1016;

    /** 详情已加载，可以操作 */
    abstract boolean isLoaded();

    abstract Response.Listener<JSONObject> joinListener();

    abstract Response.Listener<JSONObject> nicknameListener();

    abstract Response.ErrorListener errorListener();

    /** 加入社团的确认弹窗 */
    void initJoinPopup(String title, PopupWindow.OnDismissListener dismissListener) {
        View view = getLayoutInflater().inflate(R.layout.actype_pop_layout, null);
        joinPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that taps outside dismiss the popup; on older Android
        // versions the outside-touch setting has no effect without one.
        joinPopup.setBackgroundDrawable(new BitmapDrawable());
        joinPopup.setFocusable(true);
        joinPopup.setOutsideTouchable(true);
        joinPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        joinPopup.setOnDismissListener(dismissListener);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ListView listView = (ListView) view.findViewById(R.id.lv_actype);
        // The list has a single entry, so any item click means joining; the popup is dismissed
        // before the join starts.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.actype_pop_item, R.id.tv_type, new String[]{"加入社团"}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                joinPopup.dismiss();
                joinClub();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /** 刚发布的图片还没有上传完，显示本地的缩略图 */
    List<String> pictures(String kind, String id, List<String> remote) {
        List<String> pictures = new ArrayList<>();
        // For an item just posted, the remote list is ignored and paths follow the saved thumbnail
        // names. For example, kind "activity", id "42" and picCount 2 give the image dir plus
        // activity_42_1_90.jpg and activity_42_2_90.jpg. With picCount 0, or a null remote list,
        // the result is empty.
        if (isNew) {
            for (int i = 1; i <= picCount; i++) {
                pictures.add(StorageUtils.getImageDir() + kind + "_" + id + "_" + i + "_90.jpg");
            }
        } else if (remote != null) {
            pictures.addAll(remote);
        }
        return pictures;
    }

    /**
     * 根据当前页面请求的状态，更改刷新布局的状态
     */
    void setLoadingState(boolean isLoading) {
        // Page 1 uses the pull-down refresh spinner and later pages the pull-up loading footer.
        // Each indicator is changed only when its state differs; for example, page 3 finishing
        // calls setLoading(false) only if it is loading.
        if (page == 1) {
            if (isLoading) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (isLoading) {
                if (!swipeRefreshLayout.isLoading()) {
                    swipeRefreshLayout.setLoading(true);
                }
            } else {
                if (swipeRefreshLayout.isLoading()) {
                    swipeRefreshLayout.setLoading(false);
                }
            }
        }
    }

    /** 加入所在的社团 */
    private void joinClub() {
        if (!checkReady()) {
            return;
        }
        // Joining needs a real name; without one the user is sent to fill in the profile instead.
        if (!UserHelper.hasRealName()) {
            openActivity(PerfectInfoActivity.class);
            return;
        }
        List<MyCollegeClubData> myClubs = UserHelper.loadClubs();
        // A stored list of exactly 5 clubs stops the join here; a null list lets it through to the
        // server.
        if (myClubs != null && myClubs.size() == 5) {
            ToastUtil.show("你的社团已经达到上限，不能再加入了");
            return;
        }
        showLoading("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", collegeId);
        ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/join", params,
                joinListener(), errorListener());
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * 设置社团昵称
     */
    void setNickname() {
        String typed = sendClubNickname(nicknameDialog, collegeId, nicknameListener(), errorListener());
        // sendClubNickname returns null, having already told the user, when there is no network or
        // the input is empty. Only a sent request keeps the nickname and shows the loading dialog.
        if (typed != null) {
            nickname = typed;
            showLoading("正在加载中", true);
        }
    }

    /** 网络、登录和详情都准备好才可以操作 */
    boolean checkReady() {
        // Checks run in the order network, login, loaded; only the first two show a message.
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return false;
        }
        if (!UserHelper.isLoggedIn()) {
            ToastUtil.showResource(R.string.no_login_tip);
            return false;
        }
        return isLoaded();
    }

    /** 去发评论 */
    void openCommentScreen(String target, String id) {
        Intent intent = new Intent(this, PostCommentActivity.class);
        intent.putExtra("type", "comment");
        intent.putExtra("target", target);
        intent.putExtra("id", id);
        intent.putExtra("collegeid", collegeId);
        // The extras name the target kind, its id and the club, and the fixed request code ties
        // the result back to onActivityResult.
        startActivityForResult(intent, commentRequestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_join:
                // The window is dimmed to 0.7 alpha while the popup sits at the bottom of
                // rootView, which the subclass must have set.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.7f;
                getWindow().setAttributes(params);
                joinPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancel:
                joinPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match, so a cancelled comment screen leaves the list as
        // it is.
        if (resultCode == RESULT_OK && requestCode == commentRequestCode) {
            // 评论发布成功，重新加载
            refreshListener.onRefresh();
        }
    }
}
