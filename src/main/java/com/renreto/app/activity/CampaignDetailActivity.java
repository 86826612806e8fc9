/*
 * Shows one campaign, named by the "id" extra, as a header above a paged list of its comments, and
 * lets the user sign up, like it, join its club and comment. onCreate builds the views, then
 * loadDetail fetches the detail; response, error, scroll and refresh listeners call back into this
 * activity. bindDetail fills the header and picks the join bar or the comment button by club
 * membership. CommentDetailActivity supplies the paging state, the join popup and the readiness
 * checks.
 */
package com.renreto.app.activity;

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
import com.renreto.app.bean.CampaignDetailData;
import com.renreto.app.bean.CommentData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情: the campaign, its comments, sign up, follow, join the organising club and comment.
 */
public class CampaignDetailActivity extends CommentDetailActivity {

    /**
     * Wraps commentAdapter so that the campaign header sits above the comments; bindDetail
     * notifies this wrapper when the header data changes.
     */
    HeaderFooterAdapter<CommentAdapter> wrapperAdapter;
    List<CommentData> commentList = new ArrayList<>();

    CampaignDetailData campaignData;
    String campaignId;

    boolean hasMorePages = true;
    boolean userScrolled;
    int lastVisiblePosition;

    /** 是否已加入发起活动的社团 */
    boolean joined;

    /** 发评论按钮 */
    View commentButton;
    /** 加入社团栏 */
    View joinLayout;
    TextView joinCount;
    /**
     * Kept as fields so bindDetail keeps the last counts when a response has no statistics: after
     * a load with 3 likes, a detail without statistics still shows 3.
     */
    int joins;
    TextView likeCount;
    int likes;

    Handler detailHandler = new CampaignDetailHandler(this);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_detail);
        // All three extras come from the opener: "flag" marks an item just posted whose pictures
        // are still local, and "count" says how many of those pictures there are.
        campaignId = getIntent().getStringExtra("id");
        isNew = getIntent().getBooleanExtra("flag", false);
        picCount = getIntent().getIntExtra("count", 0);
        // Without an id there is nothing to load; returning here skips initViews, so no views or
        // listeners are set up for the closing screen.
        if (TextUtils.isEmpty(campaignId)) {
            ToastUtil.show("参数传递错误");
            finish();
            return;
        }
        initViews();
        initJoinPopup("加入社团后才能评论和点赞", new CampaignPopupDismissListener(this));
        // When there is no network, loadDetail closes this dialog itself.
        showLoadingDialog("正在加载中", true);
        loadDetail();
    }

    private void initViews() {
        setNavTitle("活动详情", true);
        // These are the inherited fields: loadDetail needs the queue, and the base class's
        // onActivityResult calls refreshListener after a comment is posted, so both must be set
        // before either runs.
        requestQueue = VolleyHelper.getRequestQueue();
        refreshListener = new CampaignRefreshListener(this);
        rootView = findViewById(R.id.ll_campaign_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sf_campaign);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down, handled by refreshListener, and pull-up, handled by
        // CampaignLoadMoreListener.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOnLoadListener(new CampaignLoadMoreListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_campaigndetail);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(this, commentList, "campaign", detailHandler);
        wrapperAdapter = new HeaderFooterAdapter<CommentAdapter>(commentAdapter);
        // The header is inflated against the RecyclerView without attaching, so its layout params
        // fit the list; the wrapper adapter then adds it.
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

        commentButton = findViewById(R.id.iv_post);
        commentButton.setOnClickListener(this);
        commentButton.setVisibility(View.GONE);
        joinLayout = findViewById(R.id.rl_join);
        joinLayout.setOnClickListener(this);
        joinLayout.setVisibility(View.GONE);

        nicknameDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nicknameDialog.setConfirmListener(new CampaignActionClickListener(this));
        nicknameDialog.setCloseListener(new CampaignClearClickListener(this));
    }

    /** 加载活动详情 */
    void loadDetail() {
        // Without network, both the loading dialog and the refresh indicator are turned off here,
        // because no response listener will run.
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            showLoadingDialog("", false);
            setLoadingState(false);
            return;
        }
        // setLoadingState drives the top refresh indicator while page is 1 and the bottom loading
        // indicator otherwise.
        setLoadingState(true);
        String url = "https://lumen.example/api/v1/activities/" + campaignId + "?access_token=" + MyApplication.accessToken;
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
        // page is read when the URL is built, and each request asks for 10 comments of that page.
        String url = "https://lumen.example/api/v1/activities/" + campaignId + "/comments?access_token="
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
        // The timestamps are multiplied by 1000L to turn seconds into the milliseconds formatDate
        // is given. The long literal keeps the product in long arithmetic, since 1,500,000,000 ×
        // 1000 would overflow an int.
        timeView.setText(UserHelper.formatDate(data.created_at * 1000L));
        campaignTimeView.setText("时间：" + UserHelper.formatDate(data.start_at * 1000L, "yyyy-MM-dd HH:mm") + " - "
                + UserHelper.formatDate(data.end_at * 1000L, "yyyy-MM-dd HH:mm"));
        locationView.setText("地点：" + data.location);
        UserHelper.setTextWithEmoji(descView, data.desc);
        // While the item is new, pictures() returns local thumbnail paths and ignores
        // data.pictures; an empty list hides the grid.
        List<String> pictures = pictures("activity", campaignId, data.pictures);
        pictureGrid.setVisibility(pictures.size() > 0 ? View.VISIBLE : View.GONE);
        pictureGrid.setAdapter(new PictureGridAdapter(this, pictures, isNew, campaignId, "activity"));
        // Without statistics, the counts keep their previous values and the comment count text is
        // left unchanged.
        if (data.statistics != null) {
            likes = data.statistics.like;
            joins = data.statistics.join;
            commentCountView.setText("评论 " + data.statistics.comment);
        }
        likeCount.setText(likes + "");
        joinCount.setText(joins + "");
        // collegeId is replaced only when the detail names a college; otherwise the membership and
        // nickname checks below use the previous value, which is null on the first load.
        if (data.college != null) {
            collegeView.setText(data.college.name);
            collegeId = data.college.id;
        }
        // Membership decides the layout: members get the comment button, and others get the join
        // bar, whose tap opens the join popup in the base class.
        joined = UserHelper.isClubMember(collegeId);
        hasNickname = !TextUtils.isEmpty(UserHelper.getClubNickname(collegeId));
        commentAdapter.setJoined(joined);
        commentAdapter.setHasNickname(hasNickname);
        if (joined) {
            commentButton.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
        } else {
            commentButton.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /** 报名参加活动 */
    private void attendCampaign() {
        // checkReady needs network, a login and a loaded detail; when only the detail is missing
        // it fails without a message.
        if (checkReady()) {
            showLoadingDialog("正在加载中", true);
            Map<String, String> params = new HashMap<>();
            params.put("access_token", MyApplication.accessToken);
            params.put("activity", campaignId);
            ApiRequest request = new ApiRequest(Method.POST, "https://lumen.example/api/v1/activities/attend", params,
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
            // The like request does not change likeCount here.
            ApiRequest request = new ApiRequest(Method.POST, "https://api.example/api/v1/like/activities", params,
                    new CampaignFollowResponseListener(this), new CampaignDetailErrorListener(this));
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    @Override
    public void onClick(View v) {
        // The base onClick handles rl_join, which opens the join popup, and tv_cancel. ll_join
        // here is the sign-up control in the header, a different view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_join:
                attendCampaign();
                break;
            case R.id.ll_favor:
                followCampaign();
                break;
            case R.id.iv_post:
                // The comment screen is started for a result, and a successful post makes the base
                // class refresh through refreshListener.
                openCommentScreen("campaign", campaignId);
                break;
            default:
                break;
        }
    }

    @Override
    boolean isLoaded() {
        // This is true only once campaignData has been set, so every action guarded by checkReady
        // waits for the first detail.
        return campaignData != null;
    }

    @Override
    Response.Listener<JSONObject> joinListener() {
        // Each call builds a new listener bound to this activity, one per join or nickname
        // request.
        return new CampaignJoinResponseListener(this);
    }

    @Override
    Response.Listener<JSONObject> nicknameListener() {
        return new CampaignNickResponseListener(this);
    }

    @Override
    Response.ErrorListener errorListener() {
        return new CampaignDetailErrorListener(this);
    }
}
