/*
 * Shows a paged message list in a RecyclerView inside a swipe-refresh layout. loadMessages
 * requests 10 messages for the current page number, and the JSON reply goes to responseListener or
 * errorListener. Those listeners, and the refresh, load-more and scroll listeners, are separate
 * classes that are each given this fragment. The root view is inflated and loaded only once and
 * then reused. When the screen is shown or resumed, a preference flag can force a reload from page
 * 1; the flag is cleared first, so each setting causes one reload.
 */
package com.renreto.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.adapter.MessageHomeAdapter;
import com.renreto.app.bean.MessageHomeData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.OnLoadListener;
import com.renreto.app.view.swiperefresh.OnRefreshListener;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    MessageHomeAdapter adapter;
    /**
     * One-based. Page 1 means a fresh load, shown with the refresh spinner; higher pages show the
     * load-more indicator instead.
     */
    int page = 1;
    final String logTag = getClass().getName();

    /**
     * Handed to MessageHomeAdapter in initViews. The reload paths clear this same list and then
     * call notifyDataSetChanged.
     */
    List<MessageHomeData> messages = new ArrayList<>();
    private View rootView;
    Gson gson;
    private RequestQueue requestQueue;

    //解析回复列表
    Response.Listener<JSONObject> responseListener = new MessageResponseListener(this);

    //网络请求错误监听
    Response.ErrorListener errorListener = new MessageErrorListener(this);

    /**
     * 初始化控件
     */
    private void initViews() {
        TextView title = (TextView) rootView.findViewById(R.id.title);
        ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.back);
        ImageButton ibRight = (ImageButton) rootView.findViewById(R.id.r_btn);
        btnBack.setVisibility(View.GONE);
        ibRight.setVisibility(View.GONE);
        title.setText("消息");

        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOnLoadListener(loadMoreListener);
        //初始化recycleView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageHomeAdapter(getActivity(), messages);
        adapter.animateItems = true;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MessageScrollListener(this));

    }
    /**
     * 加载消息*/
    final void loadMessages() {
        // When offline, only a toast appears: no indicator starts and page is left unchanged.
        if(!checkNetwork()){//检查网络
            ToastUtil.showToast(R.string.network_error);
        }else{
            if (page == 1) { //加载第一页显示刷新状态
                swipeRefreshLayout.setRefreshing(true);
            } else {  //加载其他页的显示加载更多View的状态
                swipeRefreshLayout.setLoading(true);
            }
            // The access token travels in the query string, which is why the log line below masks
            // it.
            String url = "https://app.example/api/v1/messages/top?access_token="+MyApplication.accessToken+"&limit=10" +
                    "&page="+page;
            // The regex replaces everything from access_token= up to the next &, so
            // "?access_token=abc&limit=10&page=2" is logged as
            // "?access_token=***&limit=10&page=2".
            LogUtil.logDebugWithTag(logTag, "url: " + url.replaceAll("access_token=[^&]*", "access_token=***"));
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url, null,
                    responseListener, errorListener);
            request.setTag(logTag);
            // Uses a 10000 ms timeout and at most one retry. Volley grows the timeout by the
            // multiplier, so the retry waits 10000 + 10000 × 1.0 = 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        }

    }

    //SwipeRefreshLayout刷新监听
    OnRefreshListener refreshListener = new MessageRefreshListener(this);
    //SwipeRefreshLayout加载更多监听
    OnLoadListener loadMoreListener = new MessageLoadMoreListener(this);
    RecyclerView.OnScrollListener scrollListener = new MessageScrollStateListener(this);

    /**
     * Does nothing until initViews has created the adapter. Otherwise it switches item animation
     * and rebinds every visible row.
     */
    public void setAnimateItems(boolean animate) {
        if (adapter != null) {
            adapter.animateItems = animate;
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built without a parent container.
        if (container == null) {
            return null;
        }
        // Keeping rootView means initViews and the first loadMessages run only once per fragment
        // instance. Later calls get the same views with their current list.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initViews();
        loadMessages();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown or hidden with show/hide. It only acts when the fragment
        // becomes visible and "update_messagelist" is set.
        super.onHiddenChanged(hidden);
        if(!hidden){
            boolean updateMsgList = PrefsUtil.getBoolean("update_messagelist",false);
            LogUtil.logDebugWithTag(logTag,"onHiddenChanged"+updateMsgList);
            if(updateMsgList){
                PrefsUtil.putBoolean("update_messagelist",false);
                page = 1;
                messages.clear();
                adapter.notifyDataSetChanged();
                loadMessages();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses a different key from onHiddenChanged, so this reload and the show-triggered reload
        // are requested independently.
        boolean updateMsgList = PrefsUtil.getBoolean("update_messagelist1",false);
        LogUtil.logDebugWithTag(logTag,"onResume"+updateMsgList);
        if(updateMsgList){
            PrefsUtil.putBoolean("update_messagelist1",false);
            page = 1;
            messages.clear();
            adapter.notifyDataSetChanged();
            loadMessages();
        }
    }

}
