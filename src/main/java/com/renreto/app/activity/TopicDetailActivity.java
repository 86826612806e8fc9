package com.renreto.app.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.renreto.app.bean.CommentData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.bean.TopicDetailData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.HDAvatarLayout;
import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情: the topic, its comments, like, join the club and comment.
 */
public class TopicDetailActivity extends BaseActivity {

    /** 评论列表 */
    CommentAdapter commentAdapter;
    HeaderFooterAdapter<CommentAdapter> headerAdapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    OnRefreshListener refreshListener = new TopicDetailRefreshListener(this);

    Gson gson = new Gson();
    String topicId;
    /** 刚发布的话题，图片还在本地 */
    boolean isNew;
    int picCount;

    int page = 1;
    boolean reloadFlag = true;
    boolean hasPendingComment;
    int lastVisiblePosition;

    int commentCount;
    String collegeName;
    String collegeId;
    /** 是否已有社团昵称 */
    boolean hasNickname;
    /** 是否已加入话题所在的社团 */
    boolean isMember;
    String nickname;

    int likeCount;
    private int likeSign;
    ImageView likeButton;
    TextView likeCountView;
    /** 发评论按钮 */
    View commentFab;
    /** 加入社团栏 */
    View joinButton;

    ActionDialog nicknameDialog;
    PopupWindow joinPopup;
    Handler detailHandler = new TopicDetailHandler(this);

    private RequestQueue requestQueue;
    private View rootView;
    private HDAvatarLayout avatarLayout;
    private TextView nameView;
    private TextView clubNameView;
    private TextView timeView;
    private TextView contentView;
    private GridView pictureGrid;
    private TextView commentCountView;

    private final int commentRequestCode = 1016;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        topicId = getIntent().getStringExtra("id");
        isNew = getIntent().getBooleanExtra("flag", false);
        picCount = getIntent().getIntExtra("count", 0);
        if (TextUtils.isEmpty(topicId)) {
            ToastUtil.show("参数传递错误");
            finish();
            return;
        }
        initViews();
        initJoinPopup();
        showLoading("正在加载中", true);
        loadTopic();
    }

    private void initViews() {
        setNavTitle("话题详情", true);
        String color = getIntent().getStringExtra("color");
        if (!TextUtils.isEmpty(color)) {
            try {
                findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor("#" + color));
            } catch (Exception e) {
            }
        }
        requestQueue = VolleyHelper.getRequestQueue();
        rootView = findViewById(R.id.ll_topic_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sf_topic);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOnLoadListener(new TopicDetailLoadMoreListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_topicdetail);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this, new ArrayList<CommentData>(), "topic", detailHandler);
        headerAdapter = new HeaderFooterAdapter<CommentAdapter>(commentAdapter);
        View header = getLayoutInflater().inflate(R.layout.topic_detail_header, recyclerView, false);
        headerAdapter.addHeader(header);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.addOnScrollListener(new TopicDetailScrollListener(this));

        avatarLayout = (HDAvatarLayout) header.findViewById(R.id.avatar);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        clubNameView = (TextView) header.findViewById(R.id.tv_clubname);
        timeView = (TextView) header.findViewById(R.id.tv_createtime);
        contentView = (TextView) header.findViewById(R.id.desc_tv);
        pictureGrid = (GridView) header.findViewById(R.id.gv_topicdetail);
        likeButton = (ImageView) header.findViewById(R.id.iv_like);
        likeCountView = (TextView) header.findViewById(R.id.tv_favor);
        commentCountView = (TextView) header.findViewById(R.id.tv_comment_count);
        likeButton.setOnClickListener(this);

        commentFab = findViewById(R.id.btn_post);
        commentFab.setOnClickListener(this);
        commentFab.setVisibility(View.GONE);
        joinButton = findViewById(R.id.rl_join);
        joinButton.setOnClickListener(this);
        joinButton.setVisibility(View.GONE);

        nicknameDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nicknameDialog.setConfirmListener(new TopicDetailActionClickListener(this));
        nicknameDialog.setCloseListener(new TopicDetailClearClickListener(this));
    }

    /** 加入社团的确认弹窗 */
    private void initJoinPopup() {
        View view = getLayoutInflater().inflate(R.layout.actype_pop_layout, null);
        joinPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        joinPopup.setBackgroundDrawable(new BitmapDrawable());
        joinPopup.setFocusable(true);
        joinPopup.setOutsideTouchable(true);
        joinPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        joinPopup.setOnDismissListener(new TopicDetailDismissListener(this));
        ((TextView) view.findViewById(R.id.tv_title)).setText("加入社团后才能评论");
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

    /** 加载话题 */
    void loadTopic() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            showLoading("", false);
            setLoadingState(false);
            return;
        }
        setLoadingState(true);
        String url = "http://lumen.example/api/v1/topics/" + topicId + "?access_token=" + MyApplication.accessToken;
        ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null,
                new TopicDetailResponseListener(this), new TopicDetailErrorListener(this));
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
        String url = "http://lumen.example/api/v1/topics/" + topicId + "/comments?access_token="
                + MyApplication.accessToken + "&page=" + page + "&limit=10";
        ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null,
                new CommentListResponseListener(this), new TopicDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 显示话题 */
    void showTopic(TopicDetailData data) {
        if (data.creator != null) {
            UserHelper.bindAvatarView(data.post_type, avatarLayout, data.creator.avatar, nameView,
                    data.creator.truename, data.creator.nickname, data.creator.gender);
        }
        timeView.setText(UserHelper.formatDate(data.created_at * 1000L));
        UserHelper.setTextWithEmoji(contentView, data.content);
        // 刚发布的话题图片还没有上传完，显示本地的缩略图
        List<String> pictures = new ArrayList<>();
        if (isNew) {
            for (int i = 1; i <= picCount; i++) {
                pictures.add(StorageUtils.getImageDir() + "topic_" + topicId + "_" + i + "_90.jpg");
            }
        } else if (data.pictures != null) {
            pictures.addAll(data.pictures);
        }
        pictureGrid.setVisibility(pictures.size() > 0 ? View.VISIBLE : View.GONE);
        pictureGrid.setAdapter(new PictureGridAdapter(this, pictures, isNew, topicId, "topic"));
        if (data.count != null) {
            commentCount = data.count.comment;
            likeCount = data.count.like;
        }
        likeSign = data.likesign;
        likeButton.setImageResource(likeSign == 1 ? R.drawable.icon_favor_focus : R.drawable.icon_favor);
        likeCountView.setText(likeCount + "");
        commentCountView.setText("评论 " + commentCount);
        if (data.college != null) {
            collegeName = data.college.name;
            collegeId = data.college.id;
            clubNameView.setText(collegeName);
        }
        isMember = UserHelper.isClubMember(collegeId);
        hasNickname = !TextUtils.isEmpty(UserHelper.getClubNickname(collegeId));
        commentAdapter.setJoined(isMember);
        commentAdapter.setHasNickname(hasNickname);
        if (isMember) {
            commentFab.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.GONE);
        } else {
            commentFab.setVisibility(View.GONE);
            joinButton.setVisibility(View.VISIBLE);
        }
        headerAdapter.notifyDataSetChanged();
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

    /** 赞话题 */
    private void likeTopic() {
        if (!checkReady()) {
            return;
        }
        if (likeSign == 1) {
            ToastUtil.showStyled(2, "已经赞过了", false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("topic", topicId);
        ApiRequest request = new ApiRequest(Method.POST, "https://api.example/api/v1/like/topics", params,
                new LikeResponseListener(this), new TopicDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 加入话题所在的社团 */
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
        showLoading("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", collegeId);
        ApiRequest request = new ApiRequest(Method.POST, "http://api.campus.example/api/v1/colleges/join", params,
                new JoinClubSuccessListener(this), new TopicDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * 设置社团昵称
     */
    void submitNickname() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return;
        }
        nickname = nicknameDialog.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入社团昵称");
            return;
        }
        showLoading("正在加载中", true);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("college_id", collegeId);
        params.put("nickname", nickname);
        ApiRequest request = new ApiRequest(Method.POST, "http://api.campus.example/api/v1/colleges/set", params,
                new NickSetSuccessListener(this), new TopicDetailErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 网络、登录和话题都准备好才可以操作 */
    private boolean checkReady() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return false;
        }
        if (!UserHelper.isLoggedIn()) {
            ToastUtil.showResource(R.string.no_login_tip);
            return false;
        }
        return !TextUtils.isEmpty(collegeId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_like:
                likeTopic();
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
            case R.id.btn_post:
                Intent intent = new Intent(this, PostCommentActivity.class);
                intent.putExtra("type", "comment");
                intent.putExtra("target", "topic");
                intent.putExtra("id", topicId);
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
