/*
 * Shows one topic in the header of a comment list and lets club members like it and comment.
 * onCreate reads the topic id and picture extras, builds the views and requests the topic. The
 * response goes to showTopic, which fills the header, stores collegeId and shows the comment
 * button to members or the join bar to everyone else. Comments come ten per page into
 * CommentAdapter, which HeaderFooterAdapter wraps so the topic header scrolls with them. Joining,
 * nicknames and error handling come from CommentDetailActivity, which receives this screen's
 * listeners through the overrides at the end.
 */
package com.renreto.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.adapter.CommentAdapter;
import com.renreto.app.adapter.HeaderFooterAdapter;
import com.renreto.app.adapter.PictureGridAdapter;
import com.renreto.app.bean.CommentData;
import com.renreto.app.bean.TopicDetailData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.HDAvatarLayout;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情: the topic, its comments, like, join the club and comment.
 */
public class TopicDetailActivity extends CommentDetailActivity {

    /**
     * Wraps commentAdapter and holds the topic header; showTopic notifies this wrapper after it
     * refills the header views.
     */
    HeaderFooterAdapter<CommentAdapter> headerAdapter;

    String topicId;

    boolean hasMorePages = true;
    boolean userScrolled;
    int lastVisiblePosition;

    int commentCount;
    String collegeName;
    /** 是否已加入话题所在的社团 */
    boolean isMember;

    int likeCount;
    /**
     * 1 when the current user has already liked the topic. It is set only from the loaded topic,
     * and likeTopic sends nothing while it is 1.
     */
    private int likeSign;
    ImageView likeButton;
    TextView likeCountView;
    /** 发评论按钮 */
    View commentFab;
    /** 加入社团栏 */
    View joinButton;

    Handler detailHandler = new TopicDetailHandler(this);

    private HDAvatarLayout avatarLayout;
    private TextView nameView;
    private TextView clubNameView;
    private TextView timeView;
    private TextView contentView;
    private GridView pictureGrid;
    private TextView commentCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        topicId = getIntent().getStringExtra("id");
        // isNew and picCount are inherited fields; isNew is passed to each PictureGridAdapter that
        // showTopic builds.
        isNew = getIntent().getBooleanExtra("flag", false);
        picCount = getIntent().getIntExtra("count", 0);
        // Without an id nothing can be loaded, so the screen closes before any listener is wired
        // or any request is sent.
        if (TextUtils.isEmpty(topicId)) {
            ToastUtil.show("参数传递错误");
            finish();
            return;
        }
        initViews();
        initJoinPopup("加入社团后才能评论", new TopicDetailDismissListener(this));
        // The loading dialog is shown before the first request, and the offline branch of
        // loadTopic hides it again.
        showLoading("正在加载中", true);
        loadTopic();
    }

    private void initViews() {
        setNavTitle("话题详情", true);
        String color = getIntent().getStringExtra("color");
        if (!TextUtils.isEmpty(color)) {
            // The extra is a hex colour without the leading #, so ff8800 becomes #ff8800. A value
            // that parseColor rejects is ignored, and the default background stays.
            try {
                findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor("#" + color));
            } catch (Exception e) {
            }
        }
        requestQueue = VolleyHelper.getRequestQueue();
        refreshListener = new TopicDetailRefreshListener(this);
        rootView = findViewById(R.id.ll_topic_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sf_topic);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        // Pull-to-refresh goes to refreshListener, which is kept in a field, and loading more goes
        // to TopicDetailLoadMoreListener.
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOnLoadListener(new TopicDetailLoadMoreListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_topicdetail);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this, new ArrayList<CommentData>(), "topic", detailHandler);
        headerAdapter = new HeaderFooterAdapter<CommentAdapter>(commentAdapter);
        // Inflated with the RecyclerView as its parent but not attached, because the header
        // adapter adds it to the list itself.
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
        // The comment button and the join bar both start hidden; showTopic reveals exactly one of
        // them once membership is known.
        commentFab.setVisibility(View.GONE);
        joinButton = findViewById(R.id.rl_join);
        joinButton.setOnClickListener(this);
        joinButton.setVisibility(View.GONE);

        // nicknameDialog is an inherited field; this class supplies its confirm and close
        // listeners.
        nicknameDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nicknameDialog.setConfirmListener(new TopicDetailActionClickListener(this));
        nicknameDialog.setCloseListener(new TopicDetailClearClickListener(this));
    }

    /** 加载话题 */
    void loadTopic() {
        // When offline, both the loading dialog and the loading state are cleared, so the screen
        // does not stay stuck loading.
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            showLoading("", false);
            setLoadingState(false);
            return;
        }
        setLoadingState(true);
        // The access token travels as a query parameter on the GET requests, while the like
        // request sends it in the POST body.
        String url = "https://lumen.example/api/v1/topics/" + topicId + "?access_token=" + MyApplication.accessToken;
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
        // page is inherited and this method does not change it; each call asks for ten comments of
        // the current page.
        String url = "https://lumen.example/api/v1/topics/" + topicId + "/comments?access_token="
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
        // created_at is in seconds. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so 86400 becomes 86400000.
        timeView.setText(UserHelper.formatDate(data.created_at * 1000L));
        UserHelper.setTextWithEmoji(contentView, data.content);
        // pictures is inherited and turns the raw picture data into a list; the grid is hidden
        // when that list is empty.
        List<String> pictures = pictures("topic", topicId, data.pictures);
        pictureGrid.setVisibility(pictures.size() > 0 ? View.VISIBLE : View.GONE);
        pictureGrid.setAdapter(new PictureGridAdapter(this, pictures, isNew, topicId, "topic"));
        // Without a count object, both counts keep their previous values, which start at 0.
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
        // Membership and nickname are looked up through UserHelper by collegeId, which keeps its
        // earlier value if the response had no college.
        isMember = UserHelper.isClubMember(collegeId);
        hasNickname = !TextUtils.isEmpty(UserHelper.getClubNickname(collegeId));
        commentAdapter.setJoined(isMember);
        commentAdapter.setHasNickname(hasNickname);
        // The comment adapter has just received the same membership flag; members get the comment
        // button and everyone else gets the join bar.
        if (isMember) {
            commentFab.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.GONE);
        } else {
            commentFab.setVisibility(View.GONE);
            joinButton.setVisibility(View.VISIBLE);
        }
        headerAdapter.notifyDataSetChanged();
    }

    /** 赞话题 */
    private void likeTopic() {
        // checkReady is inherited; when it fails, nothing is sent.
        if (!checkReady()) {
            return;
        }
        // A topic that is already liked shows a notice instead of sending a second like.
        if (likeSign == 1) {
            ToastUtil.showStyled(ToastUtil.TYPE_SUCCESS, "已经赞过了", false);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_like:
                likeTopic();
                break;
            case R.id.btn_post:
                openCommentScreen("topic", topicId);
                break;
            default:
                break;
        }
    }

    /**
     * 设置社团昵称
     */
    void submitNickname() {
        setNickname();
    }

    @Override
    boolean isLoaded() {
        // The topic counts as loaded once showTopic has stored a non-empty college id; until then
        // this returns false.
        return !TextUtils.isEmpty(collegeId);
    }

    @Override
    Response.Listener<JSONObject> joinListener() {
        // These overrides hand the inherited join, nickname and error handling the listeners built
        // for this screen.
        return new JoinClubSuccessListener(this);
    }

    @Override
    Response.Listener<JSONObject> nicknameListener() {
        return new NickSetSuccessListener(this);
    }

    @Override
    Response.ErrorListener errorListener() {
        return new TopicDetailErrorListener(this);
    }
}
