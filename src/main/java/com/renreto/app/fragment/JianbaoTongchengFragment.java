/*
 * Builds a campus campaign home screen for the current school: a header with a banner slider,
 * shortcut rows and a summary line, above a two-column staggered grid of campaigns loaded ten at a
 * time. onCreateView inflates the view once and starts three requests: the paged campaign list,
 * the campaigns of the user's joined clubs and the ad pictures. A successful campaign page
 * replaces or extends campaignList, moves pageIndex on, updates the header, and then asks for the
 * joined-club campaigns again; a non-empty joined-club response replaces the whole list. EventBus
 * events and the "update.dynamic.list" broadcast reset paging and reload. Every request carries
 * requestTag, so onPause can cancel them all at once.
 */
package com.renreto.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.RandomActivity;
import com.renreto.app.activity.ReleaseCampaignActivity;
import com.renreto.app.activity.WebviewActivity;
import com.renreto.app.activity.activity.CampaignListActivity;
import com.renreto.app.activity.jianbao.JianbaoSearchActivity;
import com.renreto.app.adapter.JianbaoCampaignAdapter;
import com.renreto.app.bean.AdPicData;
import com.renreto.app.bean.CampaignDetailData;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CampaignListData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.PrefUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.CustomSwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 校园活动列表
 * 
 * @ClassName: JianbaoTongchengFragment
 * 
 */
public class JianbaoTongchengFragment extends BaseFragment implements
        View.OnClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * Volley queue from VolleyHelper, assigned in initViews; every request added to it is tagged
     * with requestTag so onPause can cancel them together.
     */
    private RequestQueue requestQueue;

    private boolean firstLoad = true;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private View rootView;
    Gson gson;
    boolean hasPerfectInfo = true;
    /**
     * Next page to request, starting at 1. It is raised only after a non-empty page arrives, and a
     * value of 1 makes the response replace the list and makes setLoadingState drive the pull-down
     * spinner instead of the load-more footer.
     */
    int pageIndex = 1;
    boolean hasLoaded;

    /**
     * The same list instance is handed to JianbaoCampaignAdapter in initViews, so every add or
     * clear here must be followed by notifyDataSetChanged to keep the grid in step.
     */
    List<CampaignItemData> campaignList = new ArrayList<>();
    List<AdPicData> adPicList = new ArrayList<>();
    JianbaoCampaignAdapter campaignAdapter;

    CustomSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout headerContainer;
    private RelativeLayout myClubLayout;
    private RelativeLayout schoolLayout;
    TextView tvLatest;
    TextView tvTotalActivities;
    View redView;
    boolean hasNewCampaign;
    private int picCount;
    /**
     * Filled from each campaign page response and from updataIndexList; when it is set, a tap on
     * tv_latest opens that campaign, and when it is null the tap falls through to the publish
     * checks.
     */
    CampaignDetailData latestCampaign;
    /**
     * Active count from the last page response; updataIndexList displays this value plus one after
     * a new campaign is pushed in.
     */
    int activeCampaignCount;

    private UpdateReceiver updateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lets the @Subscriber methods below receive their tagged events; onDestroy
        // unregisters, so the pair spans attach to destroy.
        EventBus.getDefault().register(this);
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.dynamic.list");
        // The receiver is registered on the host activity with a single action; onReceive resets
        // to page 1 and reloads.
        getActivity().registerReceiver(updateReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No container means no view is built, so none of the initial requests are sent either.
        if (container == null) {
            return null;
        }
        // The inflated tree is cached, so a second onCreateView call returns the same views and
        // does not fire the three initial requests again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_jianbao_tongcheng, null);
        initViews();
        // The three requests run in parallel; loadJoinedCampaigns runs again from
        // campaignListListener after each successful page, so its result may land more than once.
        loadCampaignList();
        loadJoinedCampaigns();
        loadAdPics();
        return rootView;
    }

    private void initViews() {
        // Gson配置
        String[] excludeFields = new String[]{"com.renreto.app.bean.CollegeClubData.creator"};
        GsonExclusionStrategy strategy = new GsonExclusionStrategy(null,
                excludeFields);
        gson = new GsonBuilder().setExclusionStrategies(strategy).create();

        requestQueue = VolleyHelper.getRequestQueue();
        //下拉刷新、加载更多
        swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.srlJianBaoList);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH turns on pull-down and load-more together: onRefresh resets pageIndex to 1, while
        // onLoadMore keeps it, because the last successful page already advanced it to the next
        // page number.
        swipeRefreshLayout.setMode(CustomSwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadCampaignList();
            }

            @Override
            public void onLoadMore() {
                loadCampaignList();
            }

        });
        //HeaderView
        RecyclerViewHeader header = RecyclerViewHeader.fromXml(getActivity(), R.layout.activity_head_layout);
        bannerSlider = (SliderLayout) header.findViewById(R.id.slider);

        // Placeholder slide with a local default image; its bundle extra is empty, so
        // onSliderClick opens no page for it.
        com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(getActivity());
        textSliderView.description("")
                .image(R.drawable.default_news_cat_pic)
                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                .setOnSliderClickListener(this);
        //add your extra information
        textSliderView.bundle(new Bundle());
        textSliderView.getBundle().putString("extra", "");
        bannerSlider.addSlider(textSliderView);
        bannerSlider
                .setPresetTransformer(SliderLayout.Transformer.Default);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        // Auto-cycle period in milliseconds; onDestroy stops the cycling.
        bannerSlider.setDuration(3000);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvJianBaoList);
        // Two columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Attaching the header to the RecyclerView makes it scroll with the grid, so the banner
        // and shortcut rows move away as the list scrolls.
        header.attachTo(recyclerView);

        // The shortcut rows and the summary text views live in the header layout, which is why
        // they are looked up on header and not on rootView.
        headerContainer = (LinearLayout) header.findViewById(R.id.vb);
        myClubLayout = (RelativeLayout) header.findViewById(R.id.rl_myclub);
        myClubLayout.setOnClickListener(this);
        schoolLayout = (RelativeLayout) header.findViewById(R.id.rl_school);
        schoolLayout.setOnClickListener(this);
        tvLatest = (TextView) header.findViewById(R.id.tv_latest);
        redView = header.findViewById(R.id.view_red);
        tvLatest.setOnClickListener(this);
        tvTotalActivities = (TextView) header.findViewById(R.id.tv_totalac);

        campaignAdapter = new JianbaoCampaignAdapter(getActivity(), campaignList);
        recyclerView.setAdapter(campaignAdapter);
        // Reports scroll direction into MyApplication.scrollUp on every scroll.
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 加载活动
     */
    final void loadCampaignList() {
        // Offline, only a toast is shown and the loading indicator is left as it was.
        if (!isNetworkAvailable()) {
            ToastUtils.showToast(R.string.check_net);
            return;
        }
        // The indicator is chosen by pageIndex: page 1 shows the refresh spinner, any later page
        // shows the load-more footer.
        setLoadingState(true);
        SchoolItemData schoolItemData = AppUtils.getCurrentSchool();
        // MyApplication.schoolId is refreshed from the current school only when one is stored;
        // otherwise the request uses whatever id was set before.
        if (schoolItemData != null && schoolItemData.school != null) {
            MyApplication.schoolId = schoolItemData.school._id;
        }
        // Page size 10 matches the check in campaignListListener; for example, the third page
        // appends "&limit=10&page=3".
        String url = "" + MyApplication.schoolId
                + "&limit=10&page=" + pageIndex;
        LogUtils.debug(requestTag, "url: " + url);
        JsonGetRequest request = new JsonGetRequest(Request.Method.GET, url,
                null, campaignListListener, errorListener);
        request.setTag(requestTag);
        // 10000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits the same
        // 10 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * 设置swiprefreshlayout的状态 如果是正在刷新，那么就显示正在刷新动画，反之停止
     *
     * @param loading
     */
    void setLoadingState(boolean loading) {
        // Both branches check the current state before calling, so repeated calls with the same
        // flag are harmless.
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

    @Override
    public void onClick(View v) {
        // Read once for every case, although only rl_myclub and tv_latest use it.
        boolean perfectInfo = AppUtils.isPerfectInfo();
        switch (v.getId()) {
            case R.id.ibNavRight: // 右上角的随机按钮
                Intent randomIntent = new Intent(getActivity(), RandomActivity.class);
                startActivity(randomIntent);
                break;
            case R.id.ibLeftNavBack: // 左上角的搜索
                Intent searchIntent = new Intent(getActivity(), JianbaoSearchActivity.class);
                startActivity(searchIntent);
                break;
            // Publishing needs school membership and at least one club from AppUtils.getMyClubs;
            // failing either check shows a toast and stays on this screen.
            case R.id.fab_post:
                if (!MyApplication.isSchoolMember) {
                    ToastUtils.showToast("这不是你的学校，不能发布活动");
                    break;
                }
                List<MyCollegeClubData> clubDatas = AppUtils.getMyClubs();
                if (clubDatas == null || clubDatas.size() == 0) {
                    ToastUtils.showToast("你还没有创建社团");
                    break;
                }
                startActivityWithAnim(ReleaseCampaignActivity.class);
                break;
            // The gates run in order, login first and profile completeness second, before the
            // campaign list opens with flag 1.
            case R.id.rl_myclub:
                if (!MyApplication.loggedIn) {
                    AppUtils.openLogin(getActivity());
                    return;
                }
                if (!perfectInfo) {
                    startActivityWithAnim(PerfectInfoActivity.class);
                    return;
                }
                startActivityWithFlag(CampaignListActivity.class, "flag", 1);
                break;
            case R.id.tv_latest:
                if (!MyApplication.loggedIn) {
                    AppUtils.openLogin(getActivity());
                    return;
                }
                if (!perfectInfo) {
                    startActivityWithAnim(PerfectInfoActivity.class);
                    return;
                }
                // With a known latest campaign the tap opens its detail page; without one, the tap
                // runs the same membership and club checks as fab_post and then opens the publish
                // screen.
                if (latestCampaign != null) {
                    Intent intent = new Intent(getActivity(), CampaignDetailActivity.class);
                    intent.putExtra("", latestCampaign._id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                    break;
                }
                if (!MyApplication.isSchoolMember) {
                    ToastUtils.showToast("这不是你的学校，不能发布活动");
                    break;
                }
                List<MyCollegeClubData> clubData = AppUtils.getMyClubs();
                if (clubData == null || clubData.size() == 0) {
                    ToastUtils.showToast("你还没有创建社团");
                    break;
                }
                startActivityWithAnim(ReleaseCampaignActivity.class);
                break;
            case R.id.rl_school:
                // The school row opens the same list activity with flag 2 and has no login check.
                startActivityWithFlag(CampaignListActivity.class, "flag", 2);
                break;
            default:
                break;
        }
    }

    SliderLayout bannerSlider;

    @Override
    public void onSliderClick(BaseSliderView slider) {
        //点击后跳转
        String url = slider.getBundle().getString("extra");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), WebviewActivity.class);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by tag stops pending list, joined and ad requests so their listeners do not
        // run while paused; setLoadingState(false) then clears whichever indicator matches
        // pageIndex.
        requestQueue.cancelAll(requestTag);
        setLoadingState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the setup: slider cycling started in initViews, receiver and EventBus registered
        // in onAttach.
        bannerSlider.stopAutoCycle();
        getActivity().unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 活动列表监听
     */
    Response.Listener<JSONObject> campaignListListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObj) {
            // Runs before pageIndex++ below, so it stops the indicator that matches the page just
            // requested.
            setLoadingState(false);
            CampaignListData result = gson.fromJson(jsonObj.toString(),
                    CampaignListData.class);
            // A response without data keeps the current list and shows a server error toast.
            if (result == null || result.datas == null || result.datas.campaignList == null) {
                ToastUtils.showToast(R.string.server_exception);
                return;
            }
            hasPerfectInfo = true;
            // Page 1 replaces the list and later pages append; an empty page leaves pageIndex
            // unchanged, so the next load-more asks for the same page again.
            if (pageIndex == 1) {
                campaignList.clear();
            }
            if (result.datas.campaignList.size() != 0) {
                campaignList.addAll(result.datas.campaignList);
                pageIndex++;

                campaignAdapter.notifyDataSetChanged();
            }
            // After every successful page the joined-club campaigns are fetched again, and a
            // non-empty result from that request replaces the whole list.
            loadJoinedCampaigns();

            // An empty school name from the server is filled in from the locally stored current
            // school, and either value is then stored in MyApplication.schoolName.
            if (TextUtils.isEmpty(result.datas.schoolInfo.schoolName)) {
                result.datas.schoolInfo.schoolName = AppUtils
                        .getCurrentSchool().school.name;
                MyApplication.schoolName = result.datas.schoolInfo.schoolName;
            } else {
                MyApplication.schoolName = result.datas.schoolInfo.schoolName;
            }
            latestCampaign = result.datas.latestCampaign;
            // For campaignCount 12 and activeCampaignCount 3 the text is "12个活动3个进行中" with length
            // 10, so highlightText receives 2 and 5.
            String totalActivities = result.datas.schoolInfo.campaignCount + "个活动" + (int) result.datas.schoolInfo.activeCampaignCount + "个进行中";
            activeCampaignCount = (int) result.datas.schoolInfo.activeCampaignCount;
            AppUtils.highlightText(tvTotalActivities, totalActivities, 2, totalActivities
                    .length() - 5, getResources().getColor(R.color.red));

            // The check uses the size of the whole list, not of this page: after two pages of 10
            // the list holds 20 and "not full" is cleared.
            if (campaignList.size() < 10) {
                swipeRefreshLayout.setLoadNoFull(true);
            } else {
                swipeRefreshLayout.setLoadNoFull(false);
            }
            // Both indicators are turned off directly, whatever pageIndex now is.
            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 加载失败的监听
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures only clear the indicator and show no message.
            setLoadingState(false);
        }
    };

    /**
     * 加载我已加入社团的活动
     */
    final void loadJoinedCampaigns() {
        // Skips the request when offline, without an access token, when the user is not a school
        // member, or when AppUtils.getJoinedClubs returns no clubs.
        if (!isNetworkAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(MyApplication.accessToken)) {
            return;
        }
        if (!MyApplication.isSchoolMember) {
            return;
        }
        List<MyCollegeClubData> clubDatas = AppUtils.getJoinedClubs();
        if (clubDatas == null || clubDatas.size() == 0) {
            return;
        }
        // The access token goes into the query string, so the debug log masks it with "***".
        String url = "" + MyApplication.schoolId + "&access_token=" + MyApplication.accessToken;
        LogUtils.debug(requestTag, "" + url.replace(MyApplication.accessToken, "***"));
        JsonGetRequest request = new JsonGetRequest(Request.Method.GET,
                url, null, joinedListListener, errorListener);
        request.setTag(requestTag);
        requestQueue.add(request);
    }

    /**
     * 更新学校数据
     */
    @Subscriber(tag = "update_home_schooldata")
    private void updateSchoolList(String event){
        // School change: header texts and the list are cleared and paging restarts at 1 before
        // both lists reload.
        tvLatest.setText("");
        tvTotalActivities.setText("");
        pageIndex = 1;
        campaignList.clear();
        campaignAdapter.notifyDataSetChanged();
        loadCampaignList();
        loadJoinedCampaigns();
    }

    @Subscriber(tag = "update_home_indexlist")
    public void updataIndexList(CampaignItemData data){
        // A pushed new campaign goes to the top of the grid right away, without a request.
        hasNewCampaign = true;
        picCount = data.picCount;
        campaignList.add(0, data);
        campaignAdapter.notifyDataSetChanged();
        // Java adds left to right, so activeCampaignCount + 1 is summed as numbers before the text
        // is appended: a count of 3 gives "4个活动进行中", length 8, so highlightText receives 2 and 3.
        String str = activeCampaignCount + 1 + "个活动进行中";
        AppUtils.highlightText(tvTotalActivities, str, 2, str
                .length() - 5, getResources().getColor(R.color.red));
        tvLatest.setText(data.title);
        // Serialising the item and parsing it as CampaignDetailData copies the fields whose names
        // match, which is enough for the tv_latest tap to read _id.
        latestCampaign = gson.fromJson(gson.toJson(data), CampaignDetailData.class);
    }

    Response.Listener<JSONObject> joinedListListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            LogUtils.debug(requestTag, "" + jsonObject.toString());
            CampaignListData result = gson.fromJson(jsonObject.toString(),
                    CampaignListData.class);
            // A missing or empty joined result keeps the current list.
            if (result == null || result.datas == null) {
                return;
            }
            if (result.datas.campaignList == null || result.datas.campaignList.size() == 0) {
                return;
            }
            // This replaces pages already shown and leaves pageIndex as it is.
            campaignList.clear();
            campaignList.addAll(result.datas.campaignList);
            campaignAdapter.notifyDataSetChanged();
        }
    };
    /**
     * 加载广告图
     */
    private void loadAdPics() {
        if (!isNetworkAvailable()) {
            return;
        }
        String url = null;
        try {
            // City name from preferences, URL-encoded as UTF-8; without a stored city an empty
            // value is encoded.
            String cityName = PrefUtils
                    .getString("com.renreto.app.current_city");
            url = "" + URLEncoder.encode(
                    TextUtils.isEmpty(cityName) ? "" : cityName, "UTF-8") + "&type=1";
            LogUtils.debug(requestTag, "url:" + url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.debug(requestTag, "url:" + url);
        JsonGetRequest request = new JsonGetRequest(Request.Method.GET, url, null,
                adListListener, errorListener);
        request.setTag(requestTag);
        requestQueue.add(request);
    }

    /**
     * 广告信息页监听
     */
    Response.Listener<JSONObject> adListListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // The ad response is written to the debug log.
            LogUtils.debug(requestTag, "" + jsonObject.toString());
        }
    };

    /**
     * 学校数据变化后刷新列表
     */
    @Subscriber(tag = "get_school_data")
    private void getShoolData(String event){
        // Same reset as updateSchoolList, except that the header texts are left as they are.
        campaignList.clear();
        campaignAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadCampaignList();
        loadJoinedCampaigns();
    }

    /**
     * 列表更新广播接收
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast reloads from page 1 only; the joined-club request follows from
            // campaignListListener once the page arrives.
            pageIndex = 1;
            loadCampaignList();
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved up under the finger; the direction is kept in
            // the shared MyApplication.scrollUp flag.
            if (dy > 0) {
                MyApplication.scrollUp = true;
            } else {
                MyApplication.scrollUp = false;
            }
        }
    };
}
