/*
 * Shows a paged list of topics from a random college club, fetched with Volley and filled in by
 * TopicsResponseListener. onCreate builds the views and loads page 1. Pull-down refresh, the redo
 * button and pull-up load all call loadTopics again, while the response listener fills the
 * adapter, advances page and sets the club and tip text. The page field decides both the requested
 * page and whether showLoading drives the top refresh spinner or the bottom load indicator. The
 * listener classes in this package read and write package-private fields such as page,
 * refreshLayout, adapter and tipShown.
 */
package com.renreto.app.activity.jianbao;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.adapter.TopicItemDecoration;
import com.renreto.app.adapter.TopicAdapter;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JianbaoRandomActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = JianbaoRandomActivity.class.getName();
    private RecyclerView recyclerView = null;
    private List<CollegeClubTopicData> topics = new ArrayList<CollegeClubTopicData>();

    LinearLayoutManager layoutManager;
    /**
     * Next page to request, starting at 1. TopicsResponseListener increments it after each
     * non-empty batch, and the refresh and redo paths reset it to 1.
     */
    int page = 1;
    SwipeRefreshLayout refreshLayout = null;

    private RequestQueue requestQueue;

    /**
     * Replaced by TopicsResponseListener before each parse, with different exclusion settings for
     * club data and for topic data.
     */
    Gson gson;

    /**
     * Club parsed from a page-1 response; its name goes into the tip text.
     */
    CollegeClubData club;
    TextView tipView;
    /**
     * Whether the tip banner was already shown this round; the redo button clears it so the next
     * response shows the banner again.
     */
    boolean tipShown = false;
    /**
     * Created on first use by TopicsResponseListener and then reused to post HideTipTask.
     */
    Handler handler = null;

    TopicAdapter adapter;

    private void initViews() {
        TextView titleView = (TextView)findViewById(R.id.common_title_text);
        ImageButton backButton = (ImageButton)findViewById(R.id.common_title_img_button_left);
        ImageButton resetButton = (ImageButton)findViewById(R.id.common_title_img_button_right);

        titleView.setText("穿越");
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.ic_arrow_left_bold_circle_outline_white_24dp);
        resetButton.setOnClickListener(this);
        resetButton.setImageResource(R.drawable.ic_redo_white_24dp);

        tipView = (TextView)findViewById(R.id.tip);

        requestQueue = VolleyHelper.getRequestQueue();

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.grid_swipe_refresh);
        // 定义刷新和加载主题色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down refresh and pull-up load. The response listener switches to
        // PULL_FROM_START once a page comes back empty, and refresh and redo switch back to BOTH.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        refreshLayout.setOnRefreshListener(new RandomRefreshListener(this));
        // 加载监听器
        refreshLayout.setOnLoadListener(new RandomLoadListener(this));

        recyclerView = (RecyclerView)findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator());
        // All four item animations below run for 1000 ms.
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);
        recyclerView.addItemDecoration(new TopicItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is built over the topics list; later changes go through adapter.clear and
        // addTopics in the response listener.
        adapter = new TopicAdapter(this, topics);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Initialized with this at construction, so both exist before onCreate; loadTopics reuses this
     * pair for every request.
     */
    Response.Listener<JSONObject> responseListener = new TopicsResponseListener(this);
    Response.ErrorListener errorListener = new RandomErrorListener(this);

    /**
     * Requests the current page of random topics. If checkNetwork fails, showLoading(false) clears
     * the indicator for the current page and nothing is sent. Example: with page 3 the bottom load
     * indicator is shown and the query ends in page=3&limit=10&my=0.
     */
    final void loadTopics() {
        boolean success = checkNetwork();
        showLoading(success);
        if (!success) {
            return;
        }

        String url = "https://topics.example/api/v1/colleges/random/topics"
                + "?access_token=" + MyApplication.accessToken + "&page=" + page
                + "&limit=10&my=0";
        // The token value is masked before logging, so the log shows access_token=***.
        LogUtil.logDebugWithTag(tag, "url: " + url.replaceFirst("access_token=[^&]*", "access_token=***"));

        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url, null, responseListener, errorListener);
        // The tag lets queued requests be cancelled as a group through RequestQueue.cancelAll.
        request.setTag("JianbaoFragment");
        // 10000 ms initial timeout with one retry; Volley adds timeout times multiplier, so the
        // retry waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Page 1 means a full reload, shown by the top refresh spinner, and any later page uses the
     * bottom load indicator. Each branch changes state only when it differs, so repeat calls do
     * nothing. Example: page 2 with loading true calls setLoading(true) unless loading is already
     * on.
     */
    void showLoading(boolean loading) {
        if (page == 1) {
            if (loading) {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            } else {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (loading) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_img_button_left:
                finish();
                break;
            // Redo starts a new round: clearing tipShown makes the banner appear again, BOTH
            // re-enables loading after an empty page, and page 1 makes the response replace the
            // list.
            case R.id.common_title_img_button_right:
                tipShown = false;
                refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                page = 1;
                loadTopics();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianbao_random);
        // initViews must run before loadTopics, which uses the refreshLayout and requestQueue it
        // assigns.
        initViews();
        loadTopics();
    }
}
