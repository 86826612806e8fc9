/*
 * Shows the topic feed with pull-to-refresh and load-more, fetching ten topics per page through
 * the shared Volley queue. The first view creation wires the widgets and loads page 1. Responses,
 * errors and swipe events go to listener objects built with this fragment. A broadcast receiver
 * for the "update.dynamic.list" action is registered with the activity on attach and unregistered
 * on destroy. setRefreshingState picks the top spinner for page 1 and the bottom loader for later
 * pages.
 */
package com.renreto.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.google.gson.GsonBuilder;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.jianbao.JianbaoRandomActivity;
import com.renreto.app.activity.jianbao.JianbaoSearchActivity;
import com.renreto.app.adapter.TopicAdapter;
import com.renreto.app.adapter.TopicItemDecoration;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JianbaoFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;

	TopicAdapter adapter;

	int page = 1;
	SwipeRefreshLayout swipeRefreshLayout = null;
	Gson gson;
	private final String logTag=JianbaoFragment.class.getName();
	private List<CollegeClubTopicData> topics = new ArrayList<CollegeClubTopicData>();

	private RequestQueue requestQueue;
	LinearLayoutManager layoutManager;


	private void initViews() {


		TextView title = (TextView) rootView.findViewById(R.id.top_title);

		ImageButton search = (ImageButton) rootView
				.findViewById(R.id.jianbao_search);
		ImageButton random = (ImageButton) rootView
				.findViewById(R.id.top_random);

		title.setText("Lumen");
		search.setOnClickListener(this);
		search.setImageResource(R.drawable.ic_search);
		random.setOnClickListener(this);
		random.setImageResource(R.drawable.ic_random);


		// Names the creator field of CollegeClubData, by its qualified name, for the exclusion
		// strategy; the class list is left null.
		String[] excludedFields = {"com.renreto.app.bean.CollegeClubData.creator"};
		GsonExclusionStrategy excludeStrategy = new GsonExclusionStrategy(null, excludedFields);

		gson = new GsonBuilder().setExclusionStrategies(excludeStrategy).create();
		requestQueue = VolleyHelper.getRequestQueue();

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.jianbao_swipe_refresh);
		swipeRefreshLayout.setColorScheme(
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);


		swipeRefreshLayout.setOnRefreshListener(new JianbaoRefreshListener(this));

		swipeRefreshLayout.setOnLoadListener(new JianbaoLoadMoreListener(this));

		RecyclerView recyclerView = (RecyclerView) rootView
				.findViewById(R.id.jianbao_recycler_view);
		layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(layoutManager);


		RecyclerView.ItemDecoration itemDecoration = new TopicItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		recyclerView.addItemDecoration(itemDecoration);

		adapter=new TopicAdapter(getActivity(),topics);
		// New items animate by default; setAnimateItems switches this and rebinds all rows.
		adapter.animateItems=true;
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new JianbaoScrollListener(this));
	}
	final void loadTopics(){
		// checkNetwork already shows a toast when offline; passing its result on also stops any
		// spinner a swipe may have started.
		boolean networkOn=checkNetwork();
		setRefreshingState(networkOn);
		if(!networkOn){
			return;
		}
		// The access token is added only when one is set; e.g. page 2 without a token asks for
		// page=2&limit=10.
		String apiURL = TextUtils.isEmpty(MyApplication.accessToken)?("https://lumen.example/api/v1/topics/?page=" + page + "&limit=10" ) : ("https://lumen.example/api/v1/topics/?access_token="+MyApplication.accessToken+"&page=" + page + "&limit=10");
		// The regex hides the token value up to the next '&', so "access_token=abc&page=2" is
		// logged as "access_token=***&page=2".
		LogUtil.logDebugWithTag(logTag,"url: "+apiURL.replaceAll("access_token=[^&]*", "access_token=***"));

		ApiJsonRequest apiJsonRequest=new ApiJsonRequest(Request.Method.GET,apiURL,null,responseListener,errorListener);
		apiJsonRequest.setTag("JianbaoFragment");
		// 10000 ms timeout, one retry and backoff multiplier 1.0; Volley adds timeout times
		// multiplier before retrying, so the retry waits up to 20000 ms.
		apiJsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
		requestQueue.add(apiJsonRequest);




	}

	public void setAnimateItems(boolean animate) {
		adapter.animateItems=animate;
		adapter.notifyDataSetChanged();
	}

	//请求监听器
	Response.Listener<JSONObject> responseListener=new JianbaoResponseListener(this);
	//请求错误监听器
	Response.ErrorListener errorListener=new JianbaoErrorListener(this);


	/**
	 * Page 1 drives the top refresh spinner and later pages drive the bottom loader; each call
	 * checks the current state first, so repeated calls change nothing.
	 */
	void setRefreshingState(boolean refreshing) {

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


	private JianbaoRefreshReceiver updateReceiver;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered with the activity on each attach; onDestroy unregisters it while the activity
		// is still attached.
		updateReceiver=new JianbaoRefreshReceiver(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("update.dynamic.list");
		getActivity().registerReceiver(updateReceiver,intentFilter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// With no container the fragment shows no view, so nothing is inflated or loaded.
		if (container == null) {
			return null;
		}
		// The cached root view is returned on recreation, so the first page loads only once per
		// instance.
		if (rootView != null) {
			return rootView;
		}

		// Inflated with a null root, so the layout's root parameters are not resolved against a
		// parent.
		rootView = inflater.inflate(R.layout.fragment_jianbao, null);

		initViews();
		loadTopics();
		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.jianbao_search:

				startActivity(new Intent(getActivity(), JianbaoSearchActivity.class));

				break;
			case R.id.top_random:


				startActivity(new Intent(getActivity(), JianbaoRandomActivity.class));
				break;
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);

	}
}
