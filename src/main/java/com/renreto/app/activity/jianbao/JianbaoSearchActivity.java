/*
 * Searches topics by keyword and shows the results as a paged list. onCreate sends no request. The
 * keyboard search action resets to page 1 and calls search, pull-down refresh repeats page 1, and
 * pull-up load requests the next page. SearchResponseListener then replaces or appends topics and
 * advances page. SearchScrollListener enables the swipe layout only while the first item is fully
 * visible. The listener classes in this package reach into package-private fields such as page,
 * refreshLayout, adapter, layoutManager and gson.
 */
package com.renreto.app.activity.jianbao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.adapter.TopicItemDecoration;
import com.renreto.app.adapter.TopicAdapter;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JianbaoSearchActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = JianbaoSearchActivity.class.getName();

    private EditText keywordInput;
    ImageButton clearButton;
    private List<CollegeClubTopicData> topics = new ArrayList<CollegeClubTopicData>();

    LinearLayoutManager layoutManager;
    /**
     * Next page to request. SearchResponseListener increments it after each non-empty result, and
     * the editor action and refresh listeners reset it to 1.
     */
    int page = 1;
    TopicAdapter adapter;

    SwipeRefreshLayout refreshLayout = null;
    private RequestQueue requestQueue;

    /**
     * Built once in initViews and used by SearchResponseListener for every result parse.
     */
    Gson gson;

    private void initViews() {
        // Skip list for the exclusion strategy: no classes (the null first argument) and one field
        // path, CollegeClubData.creator.
        String[] ignorAttrs = { "com.renreto.app.bean.CollegeClubData.creator" };
        GsonExclusionStrategy strategy = new GsonExclusionStrategy(null, ignorAttrs);
        gson = new GsonBuilder().setExclusionStrategies(strategy).create();

        requestQueue = VolleyHelper.getRequestQueue();

        keywordInput = (EditText)findViewById(R.id.edit_text);
        keywordInput.addTextChangedListener(new KeywordWatcher(this));
        keywordInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        View backButton = findViewById(R.id.common_title_text_button_left);
        backButton.setOnClickListener(this);

        clearButton = (ImageButton)findViewById(R.id.search_clear_button);
        clearButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.grid_swipe_refresh);
        // 定义刷新和加载主题色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Starts with pull-from-end only. A keyboard search switches to BOTH, and an empty result
        // switches to PULL_FROM_START.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        refreshLayout.setLoadNoFull(false);
        refreshLayout.setOnRefreshListener(new SearchRefreshListener(this));
        // 加载监听器
        refreshLayout.setOnLoadListener(new SearchLoadListener(this));

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);
        // 添加滑动监听
        recyclerView.addOnScrollListener(new SearchScrollListener(this));
        recyclerView.addItemDecoration(new TopicItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new TopicAdapter(this, topics);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Initialized with this at construction; search reuses this pair for every request.
     */
    Response.Listener<JSONObject> responseListener = new SearchResponseListener(this);
    Response.ErrorListener errorListener = new SearchErrorListener(this);

    /**
     * Requests the current page for the text in keywordInput. With no network the indicator is
     * cleared and nothing is sent. With an empty keyword the indicator is also cleared, a toast
     * asks for a topic, and the input takes focus.
     */
    final void search() {
        boolean success = checkNetwork();
        showLoading(success);
        if (!success) {
            return;
        }

        if (TextUtils.isEmpty(keywordInput.getText())) {
            showLoading(false);
            ToastUtil.showText("请输入你感兴趣的话题");
            keywordInput.requestFocus();
            return;
        }
        // Once the network check passes, the indicator is already on, and showLoading leaves it
        // unchanged.
        showLoading(true);
        try {
            // The keyword is URL-encoded as UTF-8, so "a b" is sent as keyword=a+b and non-ASCII
            // text is percent-encoded.
            String url = "https://topics.example/api/v1/topics/"
                    + "?keyword=" + URLEncoder.encode(keywordInput.getText().toString(), "UTF-8")
                    + "&access_token=" + MyApplication.accessToken + "&page=" + page
                    + "&limit=10&my=0";
            // The token value is masked before logging, so the log shows access_token=***.
            LogUtil.logDebugWithTag(tag, "url: " + url.replaceFirst("access_token=[^&]*", "access_token=***"));

            ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url, null, responseListener, errorListener);
            request.setTag("JianbaoFragment");
            // 10000 ms initial timeout with one retry; Volley adds timeout times multiplier, so
            // the retry waits 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        } catch (UnsupportedEncodingException e) {
            LogUtil.logStackTrace(e);
            ToastUtil.showText("获取列表出错");
        }
    }

    /**
     * Uses the same rule as the random list: page 1 drives the top refresh spinner and later pages
     * drive the bottom load indicator, and each branch changes state only when it differs.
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
            case R.id.common_title_text_button_left:
                finish();
                break;
            case R.id.search_clear_button:
                // Clears the keyword only when there is text to clear.
                if (!TextUtils.isEmpty(keywordInput.getText())) {
                    keywordInput.setText("");
                }
                break;
            case R.id.common_title_img_button_right:
                search();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianbao_search);
        // No search runs here; results appear only after the user submits a keyword.
        initViews();
    }
}
