/*
 * Searches clubs by keyword ten results per page and shows them through ClubSearchAdapter over the
 * clubs list. The editor action, refresh, load-more, response and error listeners all receive this
 * activity. searchClubs reads page to decide whether to take a new keyword, and setLoadingState
 * uses the same page value to pick the indicator. An EventBus subscription, registered in onCreate
 * and removed in onDestroy, redraws the list after a join elsewhere.
 */
package com.renreto.app.activity.club;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.adapter.ClubSearchAdapter;
import com.renreto.app.bean.CollegeClubSearchData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout.Mode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 按名称搜索社团
 */
public class ClubSearchActivity extends BaseActivity {

    /**
     * Page sent to the server; 1 means a new search, and higher values reuse keyword.
     */
    int page = 1;

    /** 当前搜索的关键字，翻页时沿用 */
    private String keyword;

    private EditText searchInput;

    private View clearButton;

    SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private List<CollegeClubSearchData> clubs = new ArrayList<>();

    ClubSearchAdapter adapter;

    Gson gson;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_search);
        // Pairs with unregister in onDestroy; refresh_clubsearch events only reach this screen in
        // between.
        EventBus.getDefault().register(this);
        requestQueue = VolleyHelper.getRequestQueue();
        setNavTitle("", true);
        searchInput = (EditText) findViewById(R.id.etSearchClub);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton = findViewById(R.id.ibClearInput);
        clearButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlCLubSearchList);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Mode.BOTH enables both pull-to-refresh and load-more from the start.
        refreshLayout.setMode(Mode.BOTH);
        refreshLayout.setOnRefreshListener(new SearchRefreshListener(this));
        refreshLayout.setOnLoadListener(new SearchLoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rvClubSearchList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClubSearchAdapter(this, clubs);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 搜索社团，page为1时重新搜索输入框中的关键字
     */
    final void searchClubs() {
        if (page == 1) {
            // From page 2 onward the stored keyword is kept, so editing the box between pages does
            // not change what is being paged.
            keyword = searchInput.getText().toString().trim();
        }
        if (TextUtils.isEmpty(keyword)) {
            // Every early return clears both indicators, so a pull that started a refresh does not
            // stay spinning.
            setLoadingState(false);
            ToastUtil.show("请输入社团名称");
            return;
        }
        if (!isNetworkAvailable()) {
            setLoadingState(false);
            ToastUtil.show(R.string.bad_network);
            return;
        }
        if (page == 1) {
            // 新的搜索可以再加载更多
            refreshLayout.setMode(Mode.BOTH);
        }
        setLoadingState(true);
        try {
            // The keyword is URL-encoded as UTF-8, so "chess club" becomes "chess+club"; limit=10
            // fixes the page size.
            String url = "https://api.campus.example/api/v1/colleges/search?keyword=" + URLEncoder.encode(keyword, "UTF-8")
                    + "&access_token=" + MyApplication.accessToken + "&page=" + page + "&limit=10";
            // The token is masked before logging, so "access_token=abc&page=1" is logged as
            // "access_token=***&page=1".
            LogUtil.logDebugWithTag(tag, "url: " + url.replaceAll("access_token=[^&]*", "access_token=***"));
            ApiJsonRequest request = new ApiJsonRequest(Method.GET, url, null, new SearchResponseListener(this),
                    new SearchErrorListener(this));
            request.setTag(tag);
            // The policy sets a 10000 ms timeout and one retry; the backoff multiplier 1.0 keeps
            // the retry's timeout the same.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, but the checked exception still has to be caught, and the
            // spinner is cleared if it happens.
            setLoadingState(false);
            LogUtil.logStackTrace(e);
        }
    }

    /**
     * 根据当前页面请求的状态，更改刷新布局的状态
     */
    void setLoadingState(boolean isLoading) {
        if (!isLoading) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        } else if (page == 1) {
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setLoading(true);
        }
    }

    /**
     * 在社团主页加入社团后，按新的加入状态重画结果
     */
    @Subscriber(tag = "refresh_clubsearch")
    private void refreshJoined(String data) {
        // A new adapter over the same list makes every row bind again with the current state.
        adapter = new ClubSearchAdapter(this, clubs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ibClearInput) {
            // Only the text is cleared; the results and page stay until the next search.
            searchInput.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
