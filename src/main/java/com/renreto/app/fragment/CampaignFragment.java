/*
 * Shows a paged list of campaigns with pull-to-refresh and load-more. The first view creation
 * wires the widgets and fetches page 1 through the shared Volley queue. Listener objects built at
 * field initialization receive the response, the error and the swipe events. setLoadingState picks
 * the top spinner for page 1 and the bottom loader otherwise, and onStop cancels requests carrying
 * logTag. On resume, a campaign that was stored in preferences is parsed and put at the top of the
 * list.
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renreto.app.R;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.adapter.CampaignAdapter;
import com.renreto.app.adapter.OnItemClickListener;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CreatorData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;
import com.renreto.app.view.swiperefresh.OnLoadListener;
import com.renreto.app.view.swiperefresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CampaignFragment extends BaseFragment implements OnItemClickListener {
	private RecyclerView recyclerView;
	RelativeLayout loadingLayout;
	private View rootView;
	CampaignAdapter adapter;
	LinearLayoutManager layoutManager;
	/**
	 * 1-based page sent to the server; it also decides which indicator setLoadingState drives.
	 */
	int page = 1;
	int lastVisibleItem;
	SwipeRefreshLayout swipeRefreshLayout;
	Gson gson;
	ImageView emptyImage;
	/**
	 * Full class name; it tags every request so onStop can cancel them together.
	 */
	final String logTag=getClass().getName();

	List<CampaignItemData> campaigns=new ArrayList<>();
	private RequestQueue requestQueue;

	private void initViews() {
		gson=new Gson();
		requestQueue= VolleyHelper.getRequestQueue();

		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorScheme(
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		swipeRefreshLayout.setOnLoadListener(loadListener);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addOnScrollListener(new CampaignScrollListener(this));


		adapter = new CampaignAdapter(getActivity(), campaigns);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);

		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
		emptyImage= (ImageView) rootView.findViewById(R.id.empty_info_image);
	}



	final void loadCampaigns(){
		if(!checkNetwork()){
			ToastUtil.show(R.string.no_network);
			return;
		}
		setLoadingState(true);

		// Ten items per page; e.g. page 3 asks for the third block of ten, and setLoadingState
		// above shows the bottom loader because page is not 1.
		String url= "http://lumen.example/api/v1/activities?limit=10&page="+page;

		LogUtil.logDebugWithTag(logTag,"url: "+url);
		ApiJsonRequest request=new ApiJsonRequest(Request.Method.GET,url,null,responseListener,errorListener);
		// Volley does not deliver responses for a cancelled request, so this tag lets onStop drop
		// replies that arrive after the fragment stops.
		request.setTag(logTag);
		requestQueue.add(request);

	}

	@Override
	public void onItemClick(View view, int position) {
		// Guards the empty list; the detail screen gets the item's id, isNew as "flag" and
		// picCount as "count".
		if(campaigns.size()>0){
			CampaignItemData item = campaigns.get(position);
			if (item != null) {
				Intent intent = new Intent(getActivity(),
						CampaignDetailActivity.class);
				intent.putExtra("id", item.id);
				intent.putExtra("flag", item.isNew);
				intent.putExtra("count", item.picCount);
				startActivity(intent);
			}
		}

	}

	//请求监听器
	Response.Listener<JSONObject> responseListener=new CampaignResponseListener(this);
	//请求错误监听器
	Response.ErrorListener errorListener=new CampaignErrorListener(this);

	/**
	 * Each branch checks the current state first, so repeated calls leave the indicator unchanged;
	 * page 1 drives the top refresh spinner, and any other page drives the bottom load indicator.
	 */
	void setLoadingState(boolean refreshing) {

		if (page == 1) {
			if (refreshing) {
				if (!swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(true);
				}
			}else{
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}

		} else {
			if (refreshing) {
				if (!swipeRefreshLayout.isLoading()) {
					swipeRefreshLayout.setLoading(true);
				}
			}else{
				if (swipeRefreshLayout.isLoading()) {
					swipeRefreshLayout.setLoading(false);
				}
			}
		}
	}





	//刷新监听器
	OnRefreshListener refreshListener = new CampaignRefreshListener(this);

	OnLoadListener loadListener = new CampaignLoadMoreListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so returning to the page reuses it and
		// does not fetch again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_campaign,container,false);
			initViews();
			loadCampaigns();
		}
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before use, so one stored campaign is inserted at most once.
		if(PrefsUtil.getBoolean("update_campaign",false)){
			PrefsUtil.putBoolean("update_campaign",false);
			// Splits at the last '#' only, because the lookahead allows no further '#' after the
			// match: "a#b#c" gives "a#b" and "c", and a string with no '#' stays whole as
			// parts[0].
			String[] parts=PrefsUtil.getString("new_campaign").split("#(?=[^#]*$)");
			if(parts.length>=1){
				LogUtil.logInfoWithTag(logTag,"ss[0]"+parts[0]);
				PrefsUtil.remove("new_campaign");
				Class<?>[] classes={CollegeClubData.class,CreatorData.class};
				GsonExclusionStrategy excludeStrategy=new GsonExclusionStrategy(classes,null);
				// Replaces the shared gson field with one built on a GsonExclusionStrategy over
				// CollegeClubData and CreatorData before parsing.
				gson=new GsonBuilder().setExclusionStrategies(excludeStrategy).create();
				CampaignItemData newCampaign=gson.fromJson(parts[0],CampaignItemData.class);
				// Index 0 puts the new campaign at the top of the list.
				campaigns.add(0, newCampaign);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(logTag);
	}
}
