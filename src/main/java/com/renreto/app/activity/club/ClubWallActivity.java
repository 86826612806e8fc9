/*
 * Shows one club's topic wall: onCreate reads the club id from the intent, builds the views and
 * requests the first page, while separate listener classes in this package receive the replies and
 * write into this activity's package-visible fields. Paging lives in page, which loadTopics sends,
 * TopicsResponseListener advances only after a non-empty page, and RefreshListener resets to 1.
 * Membership decides the layout: members see the post button and can pull up for more pages,
 * non-members see the join bar and can only pull down, and JoinResponseListener switches from the
 * second to the first. Posting also needs a club nickname, asked for through nickDialog and sent
 * by setNickname.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.PostCommentActivity;
import com.renreto.app.adapter.TopicAdapter;
import com.renreto.app.adapter.TopicItemDecoration;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.FloatingActionButton;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学校头条
 */
public class ClubWallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts from locally stored membership; JoinResponseListener sets it true after a successful
     * join.
     */
    boolean isJoined;

    FloatingActionButton fab;

    /**
     * Creator flag from the intent, 0 when absent, passed unchanged to the settings screen.
     */
    private int isCreator;

    TextView titleView;

    /**
     * Next page to request; 1 means a refresh, which picks the top indicator and makes the reply
     * replace the list instead of appending.
     */
    int page = 1;

    SwipeRefreshLayout refreshLayout = null;

    String clubId;

    RelativeLayout joinLayout;

    LinearLayoutManager layoutManager;

    private RecyclerView recyclerView = null;

    TopicAdapter topicAdapter;

    /**
     * Used both as the log tag and as the Volley tag on every request this screen sends.
     */
    final String logTag = ClubWallActivity.class.getName();

    private List<CollegeClubTopicData> topics = new ArrayList<>();

    /** 社团的基本信息是否已加载 */
    boolean isInfoLoaded = false;

    private Handler handler = null;

    private RequestQueue requestQueue;

    /**
     * The listeners are created once per activity and reused by every request; each holds a
     * reference back to this activity.
     */
    Response.Listener<JSONObject> responseListener = new TopicsResponseListener(this);

    Response.ErrorListener errorListener = new TopicErrorListener(this);

    Response.Listener<JSONObject> joinListener = new JoinResponseListener(this);

    Response.Listener<JSONObject> nickListener = new NickResponseListener(this);

    /**
     * True when a club nickname is stored locally; the post button checks it before opening the
     * post screen.
     */
    boolean hasNick;

    /**
     * Club info parsed from the first page-1 reply; null until then, and passed to the settings
     * screen as it is.
     */
    CollegeClubData clubData;

    /**
     * Hex color from the club setting, without the leading '#', applied to the header, join bar
     * and adapter.
     */
    String clubColor;

    ImageView emptyImage;

    /** 我的社团昵称输入框 */
    ActionDialog nickDialog;

    /**
     * Trimmed dialog input, kept so NickResponseListener can store the same value once the server
     * accepts it.
     */
    String nickname;

    /**
     * Rebuilt by TopicsResponseListener with a different exclusion strategy for each parse, and
     * also used by NickResponseListener.
     */
    Gson gson;

    /**
     * One more than the last visible item position, updated on every scroll; equal to the item
     * count means the end of the list is on screen.
     */
    int lastVisibleCount;

    View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_wall);
        clubId = getIntent().getStringExtra("club_id");
        String nick = UserHelper.getClubNickname(clubId);
        LogUtil.logDebug("nick:" + nick);
        hasNick = !TextUtils.isEmpty(nick);
        isCreator = getIntent().getIntExtra("is_creator", 0);
        // Without a club id no request URL can be built, so the screen closes instead of
        // initializing.
        if (TextUtils.isEmpty(clubId)) {
            ToastUtil.show("参数传递错误");
            finish();
        } else {
            initViews();
            // The first load runs with page 1, so it shows the top refresh indicator and also
            // fetches the club info.
            loadTopics();
        }
    }

    private void initViews() {
        headerView = findViewById(R.id.header_club_wall);
        titleView = (TextView) findViewById(R.id.text_title_club_wall);
        ImageButton backButton = (ImageButton) findViewById(R.id.image_back_club_wall);
        ImageButton settingButton = (ImageButton) findViewById(R.id.image_setting_club_wall);
        // The title stays blank until TopicsResponseListener fills in the club name.
        titleView.setText("");
        titleView.setTextColor(Color.WHITE);
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.topic_back);
        settingButton.setOnClickListener(this);
        settingButton.setImageResource(R.drawable.club_setting);
        fab = (FloatingActionButton) findViewById(R.id.fab_club_wall);
        fab.setOnClickListener(this);
        emptyImage = (ImageView) findViewById(R.id.image_hint_club_wall);
        joinLayout = (RelativeLayout) findViewById(R.id.layout_join_club_wall);
        joinLayout.setOnClickListener(this);
        // Read from local data, so the layout below reflects membership as stored before this
        // screen opened.
        isJoined = UserHelper.isClubMember(clubId);
        requestQueue = VolleyHelper.getRequestQueue();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh_club_wall);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Only members get Mode.BOTH, which enables pull-up loading of later pages; non-members
        // can only pull down to reload page 1.
        if (isJoined) {
            fab.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
            refreshLayout.setMode(Mode.BOTH);
        } else {
            refreshLayout.setMode(Mode.PULL_FROM_START);
            fab.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadListener(new LoadListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_club_wall);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);
        recyclerView.addItemDecoration(new TopicItemDecoration(this, LinearLayoutManager.VERTICAL));
        topicAdapter = new TopicAdapter(this, topics);
        recyclerView.setAdapter(topicAdapter);
        fab.attachToRecyclerView(recyclerView);
        // This listener both loads the next page when scrolling stops at the end and enables
        // pull-down only when the first item is fully shown.
        recyclerView.addOnScrollListener(new TopicScrollListener(this));
        nickDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nickDialog.setConfirmListener(new ClubWallNickConfirmListener(this));
        nickDialog.setCloseListener(new ClubWallClearListener(this));
    }

    /**
     * 加载头条
     */
    final void loadTopics() {
        if (isNetworkAvailable()) {
            // 更新头部刷新区的状态
            setLoadingState(true);
            // The '#' placeholder becomes the club id; for page 2 the query ends with
            // &page=2&limit=10.
            String url = "https://api.campus.example/api/v1/colleges/#/topics".replace("#", clubId) + "?access_token=" + MyApplication.accessToken + "&page=" + page + "&limit=10";
            // The token is masked before logging, so access_token=abc&page=1 is logged as
            // access_token=***&page=1.
            LogUtil.logDebugWithTag(logTag, "url: " + url.replaceAll("access_token=[^&]*", "access_token=***"));
            ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null, responseListener, errorListener);
            request.setTag(logTag);
            // Ten-second initial timeout, one retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        } else {
            // Offline, nothing is sent and no indicator is started, so page stays as it was.
            ToastUtil.showInContext(this, R.string.bad_network);
        }
    }

    /**
     * Checks the network, then real-name info, then the locally stored club count, and only then
     * posts the join; a missing real name opens the profile screen instead.
     */
    private void joinClub() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
        } else {
            if (!UserHelper.hasRealName()) {
                openActivity(PerfectInfoActivity.class);
            } else {
                List<MyCollegeClubData> myClubs = UserHelper.loadClubs();
                // The join is refused locally when exactly five clubs are stored.
                if (myClubs != null && myClubs.size() == 5) {
                    ToastUtil.show("你的社团已经达到上限，不能再加入了");
                } else {
                    // 请求网络，加入社团
                    showLoading("正在加载中", true);
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", MyApplication.accessToken);
                    params.put("college_id", clubId);
                    ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/join", params, joinListener, errorListener);
                    request.setTag(logTag);
                    requestQueue.add(request);
                }
            }
        }
    }

    /**
     * 设置社团昵称
     */
    final void setNickname() {
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
        } else {
            nickname = nickDialog.nameInput.getText().toString().trim();
            // Blank or whitespace-only input is rejected here without sending anything.
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.show("请输入社团昵称");
            } else {
                showLoading("正在加载中", true);
                // 设置用户的社团昵称
                Map<String, String> params = new HashMap<>();
                params.put("access_token", MyApplication.accessToken);
                params.put("college_id", clubId);
                params.put("nickname", nickname);
                // Failures reach the shared TopicErrorListener, which also hides the loading
                // dialog.
                ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/set", params, nickListener, errorListener);
                request.setTag(logTag);
                requestQueue.add(request);
            }
        }
    }

    /**
     * 根据当前页面请求的状态，更改刷新布局的状态
     */
    void setLoadingState(boolean isLoading) {
        if (page == 1) {
            if (isLoading) {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            } else {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (isLoading) {
                if (!refreshLayout.isLoading()) {
                    refreshLayout.setLoading(true);
                }
            } else {
                if (refreshLayout.isLoading()) {
                    refreshLayout.setLoading(false);
                }
            }
        }
    }

    /**
     * Handles the post screen result under 1014 and the settings screen result under 1013; other
     * request codes and non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1014:
                // The new topic comes back as a Serializable extra and is added to the adapter
                // directly, without reloading the page.
                CollegeClubTopicData topic = (CollegeClubTopicData) data.getSerializableExtra("data");
                LogUtil.logInfoWithTag(logTag, "topic:" + topic.isNew);
                topicAdapter.addTopic(topic);
                topicAdapter.notifyDataSetChanged();
                break;
            case 1013:
                // Settings may have changed the nickname, so hasNick is recomputed from local
                // storage.
                String nick = UserHelper.getClubNickname(clubId);
                LogUtil.logDebug("nick:" + nick);
                hasNick = !TextUtils.isEmpty(nick);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.fab_club_wall:
            // 发帖子的按钮
            if (!hasNick) {
                nickDialog.show();
            } else {
                Hashtable<String, String> data = new Hashtable<>();
                data.put("collegeid", clubId);
                data.put("type", "topic");
                super.openActivityForResult(PostCommentActivity.class, data, 1014);
                // The empty hint is hidden as the post screen opens, before any result comes back.
                emptyImage.setVisibility(View.GONE);
            }
            break;
        case R.id.layout_join_club_wall:
            joinClub();
            break;
        case R.id.image_back_club_wall:
            finish();
            break;
        case R.id.image_setting_club_wall:
            Intent intent = new Intent();
            intent.setClass(this, ClubSettingActivity.class);
            // clubData is still null if the first page has not loaded yet.
            intent.putExtra("club_info", clubData);
            intent.putExtra("club_id", clubId);
            intent.putExtra("is_creator", isCreator);
            // The extra carries 1012 while the result comes back under 1013, the code
            // onActivityResult handles.
            intent.putExtra("request_code", 1012);
            startActivityForResult(intent, 1013);
            break;
        default:
            break;
        }
    }
}
