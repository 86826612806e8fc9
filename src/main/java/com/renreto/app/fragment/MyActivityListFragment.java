/*
 * Shows the campaigns the logged-in user has joined, as a vertical list with dividers, fetched ten
 * per page through pull-to-refresh and load-more. The view is inflated once and the first page is
 * requested right away; onVisible asks again when the fragment becomes visible and nothing has
 * loaded yet. campaignListener replaces or extends campaignList, moves pageIndex on, and switches
 * between the list and an empty image. EventBus is registered in initViews and unregistered in
 * onDestroy, and onStop cancels the tagged requests.
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.adapter.CampaignAdapter2;
import com.renreto.app.adapter.DividerItemDecoration;
import com.renreto.app.adapter.ItemClickListeners;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CampaignListData;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Package: com.renreto.app.fragment Description: 我的活动列表
 */
public class MyActivityListFragment extends BaseFragment implements ItemClickListeners.CampaignClickListener {
	private RequestQueue requestQueue;

	boolean firstLoad = true;
	/**
	 * Next page to request; 1 means a refresh, so the response replaces the list and
	 * setLoadingState drives the spinner instead of the footer.
	 */
	int pageIndex = 1;

	List<CampaignItemData> campaignList = new ArrayList<>();
	CampaignAdapter2 campaignAdapter;

	SwipeRefreshLayout swipeRefreshLayout;
	LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	ImageView emptyView;
	RelativeLayout campaignLayout;
	int campaignCount;
	Gson gson;
	private View rootView;
	/**
	 * Set only after initViews, so onVisible never touches swipeRefreshLayout before it exists.
	 */
	private boolean viewReady;
	/**
	 * Set after the first response that parsed, so later onVisible calls do not fetch again.
	 */
	protected boolean hasLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The view and the first request are created only once per instance; later calls
			// return the cached view.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_my_activity_list,
                        container, false);
				initViews();
				viewReady = true;
				loadCampaigns();
			}
            return rootView;
	}

	private void initViews() {
        // initViews runs only when rootView is null, so this registration happens once per
        // instance and is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
		gson = new Gson();
		requestQueue = VolleyHelper.getRequestQueue();
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sf_campaign);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		swipeRefreshLayout.setOnLoadListener(loadMoreListener);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_campaign);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		recyclerView.addOnScrollListener(scrollListener);
		campaignAdapter = new CampaignAdapter2(getActivity(), campaignList);
		campaignAdapter.setOnCampaignClickListener(this);
		recyclerView.setAdapter(campaignAdapter);
		campaignLayout = (RelativeLayout) rootView.findViewById(R.id.rl_campaign);
		emptyView = (ImageView) rootView.findViewById(R.id.iv_empty);
	}

	/**
	 * 加载我参加的活动数据
	 * 
	 */
	final void loadCampaigns() {
		if (!isNetworkAvailable()) {
			ToastUtils.showToast(R.string.check_net);
			return;
		}
		// canLoad is an inherited flag; when it is false no request is made and no indicator is
		// shown.
		if (!canLoad) {
			return;
		}
		// Without an access token the login screen opens instead of the request.
		if (TextUtils.isEmpty(MyApplication.accessToken)) {
			AppUtils.openLogin(getActivity());
			return;
		}
		setLoadingState(true);
		// Query carries page size 10, the page number, the school id and the token; page 2 adds
		// "limit=10&page=2".
		String url = "https://api.campusapp.example/api/v3/activities/joined?limit=10&page=" + pageIndex
				+ "&school=" + MyApplication.schoolId + "&access_token="
				+ MyApplication.accessToken;
		LogUtils.debug(requestTag, "url: " + url.replace(MyApplication.accessToken, "***"));
		JsonGetRequest request = new JsonGetRequest(Request.Method.GET,
				url, null, campaignListener, errorListener);
		request.setTag(requestTag);
		requestQueue.add(request);
	}

	/**
	 * 加载我参加的活动请求结果监听
	 */
	Response.Listener<JSONObject> campaignListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObj) {
			// The response may arrive after the fragment has left its activity; then nothing is
			// updated.
			if (isAdded()) {
				setLoadingState(false);
				CampaignListData result = gson.fromJson(jsonObj.toString(),
						CampaignListData.class);
				if (result == null || result.datas == null) {
					return;
				}
				campaignCount = result.datas.totalCount;
				List<CampaignItemData> campaigns = result.datas.campaignList;
				// A non-empty page shows the list and hides the empty image; an empty first page
				// shows the empty image; an empty later page changes nothing on screen.
				if (campaigns.size() != 0) {
					if (pageIndex == 1) campaignList.clear();
					firstLoad = false;
					campaignList.addAll(campaigns);
					pageIndex++;
					campaignAdapter.notifyDataSetChanged();
					emptyView.setVisibility(View.GONE);
					campaignLayout.setVisibility(View.VISIBLE);
				} else if (pageIndex == 1) {
					emptyView.setVisibility(View.VISIBLE);
					campaignLayout.setVisibility(View.GONE);
				}
				// Unlike the home grid, this compares the size of this page: a page of 7 items
				// sets "not full", while a page of 10 clears it.
				if (campaigns.size() < 10) {
					swipeRefreshLayout.setLoadNoFull(true);
				} else {
					swipeRefreshLayout.setLoadNoFull(false);
				}
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setLoading(false);
				hasLoaded = true;
			}
		}
	};

	/**
	 * 加载我参加的活动失败的监听
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			setLoadingState(false);
			// The toast tells a lost connection apart from a server failure.
			if (!isNetworkAvailable()) {
				ToastUtils.showToast(R.string.check_net);
			} else {
				ToastUtils.showToast(R.string.server_exception);
			}
		}
	};

	SwipeRefreshLayout.OnRefreshListener refreshListener =  new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Refresh restarts at page 1, so the response clears the list before adding.
			pageIndex = 1;
			loadCampaigns();
		}
	};

	SwipeRefreshLayout.OnLoadListener loadMoreListener = new SwipeRefreshLayout.OnLoadListener() {
		@Override
		public void onLoad() {
			loadCampaigns();
		}
	};

	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}
	};

	@Override
	protected void onVisible() {
		super.onVisible();

		// Skips when the views are not built yet, a page has already loaded, or a refresh is
		// running.
		if (!viewReady || hasLoaded || swipeRefreshLayout.isRefreshing()) {
			return;
		}
		loadCampaigns();
	}

	@Override
	public void onCampaignClick(View view, int position) {
		// position indexes campaignList directly; the detail screen receives the id, the isNew
		// flag as "flag" and picCount as "count".
		if (campaignList.size() > 0) {
			CampaignItemData data = campaignList.get(position);
			if (data != null) {
				Intent intent = new Intent(getActivity(), CampaignDetailActivity.class);
				intent.putExtra("id", data._id);
				intent.putExtra("flag", data.isNew);
				intent.putExtra("count", data.picCount);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onStop() {
		super.onStop();
		// Cancelled requests never call back, so the indicator is cleared here.
		requestQueue.cancelAll(requestTag);
		setLoadingState(false);
	}

    /**
     * 设置swiprefreshlayout的状态
     * 如果是正在刷新，那么就显示正在刷新动画，反之停止
     * @param loading
     */
    void setLoadingState(boolean loading) {
        // Page 1 maps to the refresh spinner and any later page to the load-more footer; the state
        // checks make repeated calls harmless.
        if (pageIndex == 1) {
            if (loading) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (loading) {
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

	/**
	 * 刷新数据
	 */
	@Subscriber(tag = "update_myactivity_data")
	private void refreshCampaigns(String event){
		// Reset paging and empty the list before reloading, so the first page rebuilds it from
		// scratch.
		pageIndex = 1;
		campaignList.clear();
		campaignAdapter.notifyDataSetChanged();
		loadCampaigns();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
