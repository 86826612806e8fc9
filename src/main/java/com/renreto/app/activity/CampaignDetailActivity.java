package com.renreto.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.adapter.CommentAdapter;
import com.renreto.app.adapter.HeaderFooterAdapter;
import com.renreto.app.adapter.PictureGridAdapter;
import com.renreto.app.bean.CampaignDetailData;
import com.renreto.app.bean.CommentData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情: the campaign, its comments, sign up, follow, join the organising club and comment.
 */
public class CampaignDetailActivity extends BaseActivity {

    /** 评论列表 */
    CommentAdapter commentAdapter;
    HeaderFooterAdapter<CommentAdapter> wrapperAdapter;
    List<CommentData> commentList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    OnRefreshListener refreshListener = new CampaignRefreshListener(this);

    Gson gson = new Gson();
    CampaignDetailData campaignData;
    String campaignId;
    /** 刚发布的活动，图片还在本地 */
    boolean isNew;
    int picCount;

    int page = 1;
    boolean needsReload = true;
    boolean commentPending;
    int listOffset;

    /** 是否已加入发起活动的社团 */
    boolean joined;
    /** 是否已有社团昵称 */
    boolean hasNickname;
    String collegeId;
    String nickname;

    /** 发评论按钮 */
    View joinButton;
    /** 加入社团栏 */
    View joinLayout;
    TextView joinCount;
    int joins;
    TextView likeCount;
    int likes;

    ActionDialog nicknameDialog;
    PopupWindow joinPopup;
    Handler detailHandler = new CampaignDetailHandler(this);

    private RequestQueue requestQueue;
    private View rootView;
    private TextView titleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView collegeView;
    private TextView campaignTimeView;
    private TextView locationView;
    private TextView descView;
    private GridView pictureGrid;
    private TextView commentCountView;

    private final int commentRequestCode = 1016;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_detail);
        campaignId = getIntent().getStringExtra("id");
        isNew = getIntent().getBooleanExtra("flag", false);
        picCount = getIntent().getIntExtra("count", 0);
        if (TextUtils.isEmpty(campaignId)) {
            ToastUtil.show("参数传递错误");
            finish();
            return;
        }
        initViews();
        initJoinPopup();
        showLoadingDialog("正在加载中", true);
        loadDetail();
    }

    private void initViews() {
        setNavTitle("活动详情", true);
        requestQueue = VolleyHelper.getRequestQueue();
        rootView = findViewById(R.id.ll_campaign_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sf_campaign);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOnLoadListener(new CampaignLoadMoreListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_campaigndetail);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this, commentList, "campaign", detailHandler);
        wrapperAdapter = new HeaderFooterAdapter<CommentAdapter>(commentAdapter);
        View header = getLayoutInflater().inflate(R.layout.campaign_detail_header, recyclerView, false);
        wrapperAdapter.addHeader(header);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(new CampaignScrollListener(this));

        titleView = (TextView) header.findViewById(R.id.tv_title);
        avatarView = (ImageView) header.findViewById(R.id.iv_album);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        timeView = (TextView) header.findViewById(R.id.tv_time);
        collegeView = (TextView) header.findViewById(R.id.tv_colleagename);
        campaignTimeView = (TextView) header.findViewById(R.id.tv_campaigntime);
        locationView = (TextView) header.findViewById(R.id.tv_location);
        descView = (TextView) header.findViewById(R.id.tv_desc);
        pictureGrid = (GridView) header.findViewById(R.id.gv_campaigndetail);
        likeCount = (TextView) header.findViewById(R.id.tv_favorcount);
        joinCount = (TextView) header.findViewById(R.id.tv_sharecount);
        commentCountView = (TextView) header.findViewById(R.id.tv_commentcount);
        header.findViewById(R.id.ll_favor).setOnClickListener(this);
        header.findViewById(R.id.ll_join).setOnClickListener(this);

        joinButton = findViewById(R.id.iv_post);
        joinButton.setOnClickListener(this);
        joinButton.setVisibility(View.GONE);
        joinLayout = findViewById(R.id.rl_join);
        joinLayout.setOnClickListener(this);
        joinLayout.setVisibility(View.GONE);

        nicknameDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nicknameDialog.setConfirmListener(new CampaignActionClickListener(this));
        nicknameDialog.setCloseListener(new CampaignClearClickListener(this));
    }

    /** 加入社团的确认弹窗 */
    private void initJoinPopup() {
        View view = getLayoutInflater().inflate(R.layout.actype_pop_layout, null);
        joinPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        joinPopup.setBackgroundDrawable(new BitmapDrawable());
        joinPopup.setFocusable(true);
        joinPopup.setOutsideTouchable(true);
        joinPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        joinPopup.setOnDismissListener(new CampaignPopupDismissListener(this));
        ((TextView) view.findViewById(R.id.tv_title)).setText("加入社团后才能评论和点赞");
        ListView listView = (ListView) view.findViewById(R.id.lv_actype);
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

    /** 加载活动详情 */
    void loadDetail() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            showLoadingDialog("", false);
            setLoadingState(false);
            return;
        }
        setLoadingState(true);
        String url = "http://lumen.example/api/v1/activities/" + campaignId + "?access_token=" + MyApplication.accessToken;
        ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null,
                new CampaignDetailResponseListener(this), new CampaignDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 加载一页评论 */
    void loadComments() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            setLoadingState(false);
            return;
        }
        setLoadingState(true);
        String url = "http://lumen.example/api/v1/activities/" + campaignId + "/comments?access_token="
                + MyApplication.accessToken + "&page=" + page + "&limit=10";
        ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null,
                new CampaignCommentListResponseListener(this), new CampaignDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 显示活动详情 */
    void bindDetail(CampaignDetailData data) {
        titleView.setText(data.title);
        if (data.creator != null) {
            UserHelper.loadAvatar(1, data.creator.avatar, avatarView);
            nameView.setText(data.creator.truename);
        }
        timeView.setText(UserHelper.formatDate(data.created_at * 1000L));
        campaignTimeView.setText("时间：" + UserHelper.formatDate(data.start_at * 1000L, "yyyy-MM-dd HH:mm") + " - "
                + UserHelper.formatDate(data.end_at * 1000L, "yyyy-MM-dd HH:mm"));
        locationView.setText("地点：" + data.location);
        UserHelper.setTextWithEmoji(descView, data.desc);
        // 刚发布的活动图片还没有上传完，显示本地的缩略图
        List<String> pictures = new ArrayList<>();
        if (isNew) {
            for (int i = 1; i <= picCount; i++) {
                pictures.add(StorageUtils.getImageDir() + "activity_" + campaignId + "_" + i + "_90.jpg");
            }
        } else if (data.pictures != null) {
            pictures.addAll(data.pictures);
        }
        pictureGrid.setVisibility(pictures.size() > 0 ? View.VISIBLE : View.GONE);
        pictureGrid.setAdapter(new PictureGridAdapter(this, pictures, isNew, campaignId, "activity"));
        if (data.statistics != null) {
            likes = data.statistics.like;
            joins = data.statistics.join;
            commentCountView.setText("评论 " + data.statistics.comment);
        }
        likeCount.setText(likes + "");
        joinCount.setText(joins + "");
        if (data.college != null) {
            collegeView.setText(data.college.name);
            collegeId = data.college.id;
        }
        joined = UserHelper.isClubMember(collegeId);
        hasNickname = !TextUtils.isEmpty(UserHelper.getClubNickname(collegeId));
        commentAdapter.setJoined(joined);
        commentAdapter.setHasNickname(hasNickname);
        if (joined) {
            joinButton.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 根据当前页面请求的状态，更改刷新布局的状态
     */
    void setLoadingState(boolean isLoading) {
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

    /** 报名参加活动 */
    private void attendCampaign() {
        if (checkReady()) {
            showLoadingDialog("正在加载中", true);
            Map<String, String> params = new HashMap<>();
            params.put("access_token", MyApplication.accessToken);
            params.put("activity", campaignId);
            ApiRequest request = new ApiRequest(Method.POST, "http://lumen.example/api/v1/activities/attend", params,
                    new CampaignAttendResponseListener(this), new CampaignDetailErrorListener(this));
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    /** 关注（赞）活动 */
    private void followCampaign() {
        if (checkReady()) {
            showLoadingDialog("正在加载中", true);
            Map<String, String> params = new HashMap<>();
            params.put("access_token", MyApplication.accessToken);
            params.put("activity", campaignId);
            ApiRequest request = new ApiRequest(Method.POST, "https://api.example/api/v1/like/activities", params,
                    new CampaignFollowResponseListener(this), new CampaignDetailErrorListener(this));
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    /** 加入发起活动的社团 */
    private void joinClub() {
        if (!checkReady()) {
            return;
        }
        if (!UserHelper.hasRealName()) {
            openActivity(PerfectInfoActivity.class);
            return;
        }
        List<MyCollegeClubData> myClubs = UserHelper.loadClubs();
        if (myClubs != null && myClubs.size() == 5) {
            ToastUtil.show("你的社团已经达到上限，不能再加入了");
            return;
        }
        showLoadingDialog("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", collegeId);
        ApiRequest request = new ApiRequest(Method.POST, "http://api.campus.example/api/v1/colleges/join", params,
                new CampaignJoinResponseListener(this), new CampaignDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * 设置社团昵称
     */
    void setNickname() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return;
        }
        nickname = nicknameDialog.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入社团昵称");
            return;
        }
        showLoadingDialog("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", collegeId);
        params.put("nickname", nickname);
        ApiRequest request = new ApiRequest(Method.POST, "http://api.campus.example/api/v1/colleges/set", params,
                new CampaignNickResponseListener(this), new CampaignDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 网络、登录和活动详情都准备好才可以操作 */
    private boolean checkReady() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return false;
        }
        if (!UserHelper.isLoggedIn()) {
            ToastUtil.showResource(R.string.no_login_tip);
            return false;
        }
        return campaignData != null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_join:
                attendCampaign();
                break;
            case R.id.ll_favor:
                followCampaign();
                break;
            case R.id.rl_join:
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.7f;
                getWindow().setAttributes(params);
                joinPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancel:
                joinPopup.dismiss();
                break;
            case R.id.iv_post:
                Intent intent = new Intent(this, PostCommentActivity.class);
                intent.putExtra("type", "comment");
                intent.putExtra("target", "campaign");
                intent.putExtra("id", campaignId);
                intent.putExtra("collegeid", collegeId);
                startActivityForResult(intent, commentRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == commentRequestCode) {
            // 评论发布成功，重新加载
            refreshListener.onRefresh();
        }
    }
}
