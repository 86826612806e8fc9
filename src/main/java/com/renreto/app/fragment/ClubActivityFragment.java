/*
 * Shows one club's campaigns page by page in a RecyclerView, which a scrollable container reaches
 * through getScrollableView. loadCampaigns requests a page for the club id taken from the fragment
 * arguments. responseListener replaces the list on page 1, appends later pages and advances page.
 * Pull-down refresh resets to page 1, and pull-up load fetches the next page. Two EventBus
 * subscribers on one tag either add a posted campaign or clear and reload. The fragment registers
 * in initViews and unregisters in onDestroy.
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.google.gson.Gson;
import com.renreto.app.R;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.activity.ReleaseCampaignActivity;
import com.renreto.app.adapter.CampaignAdapter2;
import com.renreto.app.adapter.ItemClickListeners;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 社团活动列表
 */
public class ClubActivityFragment extends ScrollAbleFragment implements
        View.OnClickListener, ScrollableHelper.ScrollableContainer,
        ItemClickListeners.CampaignClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    CampaignAdapter2 campaignAdapter;
    private boolean initialized;
    /**
     * Set after the first successful response. onUserVisible retries the load only while this is
     * still false.
     */
    protected boolean loaded;

    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    int page = 1;
    int totalCount;
    boolean hasMore = true;

    List<CampaignItemData> campaignList = new ArrayList<CampaignItemData>();
    Gson gson;

    ImageView emptyImage;
    FrameLayout frameLayout;
    private RequestQueue requestQueue;

    /**
     * Read from the "is_creator" argument. A value of 0 blocks the post button in onClick.
     */
    private int isCreator;
    private String clubId;
    private String clubName;
    /**
     * Read from the arguments and passed unchanged to the release screen.
     */
    private int limit;

    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            LogUtils.log(pageName, response.toString());
            try {
                if (response.getInt("errno") == 0) {
                    loaded = true;
                    JSONArray array = response.getJSONArray("response");
                    // Page 1 replaces the list. An empty first page shows the empty image and
                    // leaves page at 1.
                    if (page == 1) {
                        campaignList.clear();
                        if (array.length() == 0) {
                            campaignAdapter.notifyDataSetChanged();
                            emptyImage.setVisibility(View.VISIBLE);
                            setLoadingState(false);
                            return;
                        }
                    }
                    emptyImage.setVisibility(View.GONE);
                    // Called while page still holds the requested value, so the matching spinner
                    // is stopped before page++.
                    setLoadingState(false);
                    // For example, after page 1 arrives, page becomes 2, which is what the next
                    // pull-up requests.
                    page++;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        campaignList.add(gson.fromJson(obj.toString(),
                                CampaignItemData.class));
                    }

                    campaignAdapter.notifyDataSetChanged();
                }
                setLoadingState(false);
            } catch (JSONException e) {
                LogUtils.log(pageName, "response[Exception]: " + e.toString());
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(R.string.net_error);
            LogUtils.log(pageName, "response[VolleyError]: " + error.toString());
            setLoadingState(false);
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            page = 1;
            loadCampaigns();
        }
    };

    SwipeRefreshLayout.OnLoadListener loadListener = new SwipeRefreshLayout.OnLoadListener() {

        @Override
        public void onLoad() {
            loadCampaigns();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Everything is built once, and later calls return the cached view. The arguments are read
        // before the first load because the URL needs clubId. Without arguments, clubId stays null
        // and the URL contains college=null.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_club_activity,
                    container, false);

            initViews();

            if (null != getArguments()) {

                isCreator = getArguments().getInt("is_creator");
                clubId = getArguments().getString("club_id");
                clubName = getArguments().getString("club_name");
                limit = getArguments().getInt("limit");
            }

            initialized = true;

            loadCampaigns();
        }
        return rootView;
    }

    private void initViews() {

        // initViews runs only when rootView is null, so the fragment registers at most once.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        gson = new Gson();

        requestQueue = VolleyHelper.getRequestQueue();

        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.sf_campaign);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_campaign);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        campaignAdapter = new CampaignAdapter2(getActivity(), campaignList);
        campaignAdapter.setOnCampaignClickListener(this);

        recyclerView.setAdapter(campaignAdapter);

        frameLayout = (FrameLayout) rootView.findViewById(R.id.frame);

        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
    }

    /**
     * Fills the list on a later visibility if the first load did not succeed, for example because
     * the fragment was not visible when its view was created.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        if (initialized) {

            if (!loaded) {
                if (!refreshLayout.isRefreshing()) {
                    loadCampaigns();
                }
            }

        }
    }

    /**
     * Nothing is sent without a network or while isVisibleToUser is false. Otherwise each call
     * requests 10 items of the current page for clubId.
     */
    final void loadCampaigns() {

        if (!isNetworkAvailable()) {
            ToastUtils.show(R.string.check_net);
        } else if (isVisibleToUser) {

            setLoadingState(true);

            String url = "http://api.clubapp.example/api/v3/activities?college="
                    + clubId + "&limit=10&page=" + page;

            LogUtils.log(pageName, "url:" + url);

            JsonGetRequest jsonRequest = new JsonGetRequest(Request.Method.GET, url, null,
                    responseListener, errorListener);
            // The request is tagged with pageName.
            jsonRequest.setTag(pageName);
            requestQueue.add(jsonRequest);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fab_post:

                // Only a nonzero is_creator opens the release screen. The club id, name and limit
                // are forwarded as extras.
                if (isCreator == 0) {
                    ToastUtils.show("只有团长才可以创建活动");
                } else {
                    Intent i = new Intent(getActivity(),
                            ReleaseCampaignActivity.class);
                    i.putExtra("club_id", clubId);
                    i.putExtra("club_name", clubName);
                    i.putExtra("limit", limit);

                    getActivity().startActivity(i);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Uses page to choose the spinner, as in the list fragment: page 1 toggles the refresh
     * indicator, and later pages toggle the load indicator.
     */
    void setLoadingState(boolean loading) {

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

    /**
     * Both subscribers share one tag, and the payload's type picks the method. A CampaignItemData
     * is handed to adapter.addItem, and the empty image is hidden first so the item is not
     * covered.
     */
    @Subscriber(tag = "update_clubactivitylist")
    private void updateList(CampaignItemData campaignItemData) {

        if (emptyImage.getVisibility() == ImageView.VISIBLE) {
            emptyImage.setVisibility(ImageView.GONE);
        }

        campaignAdapter.addItem(campaignItemData);
        campaignAdapter.notifyDataSetChanged();
    }

    /**
     * Any String posted under the tag, whatever its content, clears the list and restarts from
     * page 1.
     */
    @Subscriber(tag = "update_clubactivitylist")
    private void updateList(String update) { // 当有其他页面要更新时

        campaignList.clear();
        campaignAdapter.notifyDataSetChanged();
        page = 1;
        loadCampaigns();
    }

    @Override
    public void onCampaignClick(View view, int position) {

        // position indexes campaignList. The detail screen receives the id, the isNew flag and the
        // picture count.
        if (campaignList.size() > 0) {
            CampaignItemData item = campaignList
                    .get(position);
            if (item != null) {
                Intent i = new Intent(getActivity(),
                        CampaignDetailActivity.class);
                i.putExtra("id", item.id);
                i.putExtra("flag", item.isNew);
                i.putExtra("count", item.picCount);

                startActivity(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
