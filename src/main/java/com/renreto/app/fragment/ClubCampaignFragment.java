/*
 * Lists campaigns in pages of ten from a REST endpoint. Pages load by pull-to-refresh, pull-up, or
 * by scrolling to the end, and the list can be narrowed by a category filter or a keyword search
 * whose field is picked in a popup. Every load goes through requestCampaigns, which builds the
 * query from page, activityType, keyword, searchType and the "flag" argument. Its Volley listeners
 * then fill the shared campaigns list behind CampaignAdapter2 or show the empty view. Callers must
 * set page and resetPage before calling. onResume prepends a campaign handed over through
 * preferences, and onStop cancels queued requests.
 */
package com.renreto.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.AllClubActivity;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.adapter.CampaignAdapter2;
import com.renreto.app.adapter.DividerItemDecoration;
import com.renreto.app.adapter.ItemClickListeners;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CreatorData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.util.PrefUtils;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.URLString;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.UnderLineEditText;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubCampaignFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListeners.CampaignClickListener {

    private LinearLayout campaignLayout;
    SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;
    RelativeLayout searchLayout;
    InputMethodManager inputMethodManager;
    UnderLineEditText searchEdit;
    ImageView searchIcon, cancelIcon;
    Button filterButton, searchButton;
    PopupWindow filterPopup;
    TextView popupTitle;
    ListView popupList;
    private View rootView;
    /**
     * page is the 1-based page of the latest request. campaignType comes from the "flag" argument:
     * 1 asks for school-wide campaigns, and 2 adds the joined filter with the access token.
     * searchType is a 1-based index into searchTypeNames.
     */
    int page = 1, campaignType, reserved, searchType = 1;
    /**
     * 弹窗当前显示的列表：1 为活动类型，2 为搜索条件
     */
    private int popupMode = 1;
    /**
     * When resetPage is true, the next non-empty response replaces the list instead of appending
     * to it.
     */
    boolean loading,resetPage=true;
    Gson gson;
    RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    /**
     * Set after the first view creation, so reloadOnShow does nothing before the views exist.
     */
    private boolean initialized;
    ArrayAdapter<String> sortAdapter, searchAdapter;
    CampaignAdapter2 campaignAdapter;
    /**
     * 获取活动列表接口返回参数
     */
    List<CampaignItemData> campaigns = new ArrayList<>();
    /**
     * Both fields hold URL-encoded text once set. Null or empty means that filter is not applied.
     */
    String activityType, keyword;
    private RequestQueue requestQueue;
    /**
     * 社团成员根据类型区分的活动分类名称
     */
    private String[] sortNames = {"最新", "招新", "晚会", "讲座", "公益", "演出", "电影", "运动", "聚会", "其他"};
    /**
     * The list position plus one becomes search_type. For example, picking "发布人" at index 2 sends
     * search_type=3.
     */
    private String[] searchTypeNames = {"活动名称", "社团名称", "发布人", "活动标签"};

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = View.inflate(getActivity(), R.layout.fragment_campaign_list, null);
            bindViews();
            // The first request runs with activityType and keyword still null, which
            // TextUtils.isEmpty treats as no filter.
            initialized = true;
            initFilterPopup();
            requestCampaigns(activityType, keyword, searchType);
        }

        return rootView;
    }

    private void bindViews() {
        // getArguments() must be non-null. A missing "flag" yields 0, which matches neither branch
        // in requestCampaigns, so the query carries only limit and page.
        campaignType = getArguments().getInt("flag", 0);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();

        searchLayout = (RelativeLayout) rootView.findViewById(R.id.layout_search);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.sf_campaign);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefresh.setLoadNoFull(false);
        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setOnLoadListener(loadListener);
        RecyclerView rvCampaign = (RecyclerView) rootView.findViewById(R.id.rv_campaign);
        rvCampaign.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        filterButton = (Button) rootView.findViewById(R.id.btnFilter);
        filterButton.setOnClickListener(this);
        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        searchEdit = (UnderLineEditText) rootView.findViewById(R.id.et_searchtext);
        searchEdit.setOnEditorActionListener(editorActionListener);
        // This touch listener switches the bar into search mode. Returning false lets the EditText
        // still take focus. The icons it uses are assigned a few lines below, which works because
        // the listener only runs on a later touch.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                filterButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setText("活动名称");
                searchIcon.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.VISIBLE);
                return false;
            }
        });
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);
        cancelIcon = (ImageView) rootView.findViewById(R.id.iv_cancle);
        cancelIcon.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        rvCampaign.setLayoutManager(layoutManager);

        rvCampaign.addOnScrollListener(scrollListener);

        campaignAdapter = new CampaignAdapter2(getActivity(), campaigns);
        campaignAdapter.setOnCampaignClickListener(this);
        rvCampaign.setAdapter(campaignAdapter);

        campaignLayout = (LinearLayout) rootView.findViewById(R.id.rl_campaign);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_empty);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);

        rootView.findViewById(R.id.btn_findclub).setOnClickListener(this);

    }

    private void initFilterPopup() {
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.actype_pop_layout, null);
        // The background drawable, focus and outside-touch settings let a tap outside the popup
        // dismiss it.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // This restores the full window opacity that onClick lowers to 0.7 before showing the
        // popup.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popupTitle = (TextView) popupView.findViewById(R.id.tv_title);
        popupList = (ListView) popupView.findViewById(R.id.lv_actype);
        sortAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.actype_pop_item, R.id.tv_type, sortNames);
        searchAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.actype_pop_item, R.id.tv_type, searchTypeNames);

        // One ListView serves both lists. onClick swaps the adapter and sets popupMode so that
        // onItemClick knows which list was tapped.
        popupList.setAdapter(sortAdapter);
        popupList.setOnItemClickListener(this);

        TextView cancelFilterText = (TextView) popupView.findViewById(R.id.tv_cancel);
        cancelFilterText.setOnClickListener(this);
    }

    @Override
    protected void reloadOnShow() {
        super.reloadOnShow();
        // This skips reloading while the views are not built or while a refresh or load is already
        // running. Otherwise it restarts from page 1 with the current filters.
        if (initialized && !swipeRefresh.isRefreshing() && !loading) {
            page = 1;
            resetPage = true;
            requestCampaigns(activityType, keyword, searchType);
        }
    }

    /**
     * The list is emptied at once, so stale items vanish before the response arrives. resetPage
     * makes the reply start a fresh list.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            swipeRefresh.setLoadNoFull(false);
            page = 1;
            resetPage=true;
            campaigns.clear();
            campaignAdapter.notifyDataSetChanged();
            requestCampaigns(activityType, keyword, searchType);
        }
    };

    /**
     * page is advanced before the request. The error listener steps it back if the load fails.
     */
    SwipeRefreshLayout.OnLoadListener loadListener = new SwipeRefreshLayout.OnLoadListener() {

        @Override
        public void onLoad() {
            page++;
            resetPage=false;
            requestCampaigns(activityType, keyword, searchType);
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItem+1 == layoutManager.getItemCount()) {
                    // This asks for more only when the last page was full. With limit 10, the list
                    // holds page*10 items after a full page. For example, at page 2 with 20 items,
                    // the last index is 19 and 20/10 >= 2, so page 3 is requested. With 15 items,
                    // 1.5 < 2, so no request is made.
                    if (((double) lastVisibleItem + 1) / 10 >= page && !swipeRefresh.isRefreshing() && !swipeRefresh.isLoading() && !loading) {
                        layoutManager.scrollToPosition(lastVisibleItem);
                        page++;
                        resetPage=false;
                        requestCampaigns(activityType, keyword, searchType);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * 根据活动类型或搜索关键字请求活动列表数据
     *
     * @param activityType 活动类型
     * @param keyword      搜索关键字
     * @param type         搜索条件
     */
    private void requestCampaigns(String activityType, String keyword, int type) {
        // Without a network only a toast is shown; the loading indicators are left untouched.
        if (!isNetworkAvailable()) {
            ToastUtils.showRes(R.string.check_net);
            return;
        }
        if (ready) {
            // Without an access token the user is sent to login and no request is queued, for
            // every campaignType.
            if (TextUtils.isEmpty(MyApplication.accessToken)) {
                AppUtils.toLogin(getActivity());
            } else {
                // setLoadingState picks the indicator from page, so page must already hold the
                // page being requested.
                setLoadingState(true);

                StringBuilder urlBuilder = new StringBuilder("https://api.example/api/v3");
                // limit=10 matches the divisor 10 used in the scroll listener's "last page was
                // full" test.
                urlBuilder.append("/activities?limit=10&page=" + page);
                // The callers here never leave both activityType and keyword non-empty.
                // searchCampaigns clears activityType, the filter button clears both, and
                // onItemClick passes an empty keyword. So exactly one of the three branches
                // appends the school parameter.
                if (campaignType==1){
                    if (TextUtils.isEmpty(activityType)&&TextUtils.isEmpty(keyword)){
                        urlBuilder.append("&school=" + MyApplication.schoolId);
                    }
                    if (!TextUtils.isEmpty(activityType)) {
                        urlBuilder.append("&school=" + MyApplication.schoolId + "&activity_type=" + activityType);
                    }
                    if (!TextUtils.isEmpty(keyword)){
                        urlBuilder.append("&school=" + MyApplication.schoolId + "&keyword="+keyword+"&search_type="+type);
                    }
                }else if (campaignType==2){
                    if (TextUtils.isEmpty(activityType)&&TextUtils.isEmpty(keyword)){
                        // For campaignType 2 each branch adds joined=1 and the access token, so
                        // this list depends on the logged-in user.
                        urlBuilder.append("&school=" + MyApplication.schoolId + "&joined=" + "1" + "&access_token=" + MyApplication.accessToken);
                    }
                    if (!TextUtils.isEmpty(activityType)) {
                        urlBuilder.append("&school=" + MyApplication.schoolId + "&joined=" + "1" + "&access_token=" + MyApplication.accessToken + "&activity_type=" + activityType);
                    }
                    if (!TextUtils.isEmpty(keyword)){
                        urlBuilder.append("&school=" + MyApplication.schoolId + "&joined=" + "1" + "&access_token=" + MyApplication.accessToken+"&keyword="+keyword+"&search_type="+type);
                    }
                }

                String url = urlBuilder.toString();
                // The token is masked before the URL is logged.
                LogUtils.debug(tag, "url: " + url.replace(MyApplication.accessToken, "***"));

                JsonGetRequest request = new JsonGetRequest(Request.Method.GET, url,
                        null, responseListener, errorListener);
                // The tag lets onStop cancel every request this fragment queued.
                request.setTag(tag);
                requestQueue.add(request);
            }
        }
    }

    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            // The indicator is cleared using the current page. This assumes page has not changed
            // since the request was made.
            setLoadingState(false);
            LogUtils.debug(tag, "response: " + response);

            if (response != null) {
                String code = response.optString("code");
                String message = response.optString("message");

                // Only defaultCode counts as success. The data object is then expected to carry an
                // "activities" array.
                if (URLString.defaultCode.equals(code)) {

                    JSONObject data = response.optJSONObject("data");
                    JSONArray jsonArray = data.optJSONArray("activities");

                    if (jsonArray.length() > 0) {
                        // The old items are cleared only when new ones arrive. After reloadOnShow,
                        // the previous list stays visible until a non-empty first page replaces
                        // it.
                        if (resetPage){
                            campaigns.clear();
                            resetPage=false;
                        }
                        // gson is rebuilt with a GsonExclusionStrategy over CollegeClubData and
                        // CreatorData, replacing the plain Gson made in bindViews. It then parses
                        // the array into CampaignItemData objects.
                        Class[] classes = new Class[]{CollegeClubData.class, CreatorData.class};
                        GsonExclusionStrategy strategy = new GsonExclusionStrategy(classes, null);
                        gson = new GsonBuilder()
                                .setExclusionStrategies(strategy)
                                .create();

                        List<CampaignItemData> newSchoolCampaignList = gson.fromJson(jsonArray.toString(),
                                new TypeToken<ArrayList<CampaignItemData>>() {
                                }.getType());

                        campaigns.addAll(newSchoolCampaignList);
                        campaignAdapter.notifyDataSetChanged();
                        campaignLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        swipeRefresh.setLoadNoFull(true);
                    } else {
                        // An empty first page shows the empty view. An empty later page leaves the
                        // list as it is, and page keeps its incremented value.
                        if (page == 1) {
                            showEmptyView();
                        } else {
                            swipeRefresh.setTag("");
                        }

                    }

                } else {
                    // On a non-success code, page 1 falls back to the empty view, while later
                    // pages keep the items already shown.
                    if (page == 1) {
                        showEmptyView();
                    } else {
                        swipeRefresh.setLoadNoFull(true);
                    }

                    // A session-timeout code shows the server's message and sends the user to
                    // login.
                    if (URLString.sessionOutCode.equals(code)) {
                        ToastUtils.showText(message);
                        AppUtils.toLogin(getActivity());

                    }
                }
            } else {
                // A null response steps page back, so the next load asks for the same page again.
                page--;
                ToastUtils.showRes(R.string.server_error);
            }
        }
    };


    /**
     * This hides the list container and shows the placeholder layout with the campaign background
     * image.
     */
    private void showEmptyView() {
        campaignLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIcon.setBackgroundResource(R.drawable.activity_bg);

    }

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            setLoadingState(false);
            // On failure, a first page shows the empty view. A later page steps back, so a retry
            // requests the same number: page 3 fails, becomes 2, and the next onLoad raises it to
            // 3 again.
            if (page == 1) {
                showEmptyView();
            } else {
                page--;
            }
            ToastUtils.showRes(R.string.server_error);
        }
    };

    /**
     * Page 1 drives the top refresh indicator, and any later page drives the bottom load
     * indicator. Each state is checked before it is set, so repeated calls do not restart the
     * indicator.
     */
    void setLoadingState(boolean loading) {
        if (page == 1) {
            if (loading) {
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(true);
                }
            } else {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

        } else {
            if (loading) {
                if (!swipeRefresh.isLoading()) {
                    swipeRefresh.setLoading(true);
                }
            } else {
                if (swipeRefresh.isLoading()) {
                    swipeRefresh.setLoading(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFilter:
                // Opening either popup clears activityType and keyword and resets searchType to 1
                // before any choice is made. It also dims the window, which the dismiss listener
                // undoes.
                if (filterPopup != null) {
                    activityType = "";
                    keyword="";
                    searchType=1;
                    popupMode = 1;
                    popupTitle.setText("活动类型");
                    popupList.setAdapter(sortAdapter);
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);
                    filterPopup.showAtLocation(campaignLayout, Gravity.BOTTOM, 0, 20);
                }
                break;
            case R.id.btn_search:
                if (filterPopup != null) {
                    activityType = "";
                    keyword="";
                    searchType=1;
                    popupMode=2;
                    popupTitle.setText("搜索条件");
                    popupList.setAdapter(searchAdapter);
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);
                    filterPopup.showAtLocation(campaignLayout, Gravity.BOTTOM, 0, 20);
                }
                break;
            case R.id.tv_cancel:
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                break;
            // This returns the bar to filter mode and hides the keyboard. The keyword field keeps
            // its last encoded value.
            case R.id.iv_cancle:
                searchEdit.setText("");
                filterButton.setVisibility(View.VISIBLE);
                filterButton.setText("最新");
                searchButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
                break;
            case R.id.iv_search:
                searchCampaigns();
                break;
            case R.id.btn_findclub:
                startActivityWithAnim(AllClubActivity.class);
                break;
            // Same switch into search mode as the EditText's touch listener.
            case R.id.et_searchtext:
                filterButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setText("活动名称");
                searchIcon.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * The trimmed text is URL-encoded as UTF-8 because it is appended straight into the query
     * string; for example, "chess club" becomes "chess+club". The search restarts from page 1 with
     * resetPage set, and activityType is cleared so only the keyword branch applies.
     */
    private void searchCampaigns() {
        if (!isNetworkAvailable()) {
            ToastUtils.showRes(R.string.check_net);
            return;
        }
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            ToastUtils.showText("请输入关键字");
            return;
        }
        try {
            keyword = URLEncoder.encode(searchEdit.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        page = 1;
        resetPage = true;
        activityType = "";
        requestCampaigns(activityType, keyword, searchType);
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled. Returning true consumes it, and an empty key
            // shows a toast instead of searching.
            if (actionId== EditorInfo.IME_ACTION_SEARCH){
                String key=searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(key)){
                    ToastUtils.showText("请输入关键字");
                    return true;
                }

                searchCampaigns();

                return true;
            }
            return false;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (filterPopup != null) {
            filterPopup.dismiss();
        }


        // In mode 1 a category is chosen: the list is emptied at once, the name is URL-encoded
        // into activityType, and page 1 is requested with an empty keyword. In mode 2 only the
        // search field is remembered, for example position 1 gives searchType 2. No request is
        // made until the next search.
        if (popupMode==1){
            page=1;
            campaigns.clear();
            campaignAdapter.notifyDataSetChanged();
            String type = sortNames[position];
            filterButton.setText(type);
            try {
                activityType = URLEncoder.encode(type, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            resetPage=true;
            requestCampaigns(activityType,"",searchType);
        }else if (popupMode==2){
            String searchTypeName=searchTypeNames[position];
            searchButton.setText(searchTypeName);
            searchType=position+1;
        }
    }

    @Override
    public void onCampaignClick(View parent, int position) {
        // position indexes into campaigns, the same list the adapter draws from.
        if (campaigns.size() > 0) {
            CampaignItemData item = campaigns.get(position);
            if (item != null) {
                Intent intent = new Intent(getActivity(), CampaignDetailActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("flag", item.isNew);
                intent.putExtra("count", item.picCount);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before use, so a saved campaign is inserted only once. The regex
        // splits on the last '#': "a#b#c" gives ["a#b", "c"], and value[0] is parsed as the
        // campaign JSON. The parsed campaign is placed at the top of the list.
        if (PrefUtils.getBoolean("update_campaign", false)) {
            PrefUtils.putBoolean("update_campaign", false);
            String jsonString = PrefUtils.getString("new_campaign");
            String[] value = jsonString.split("#(?=[^#]*$)");
            if (value.length >= 1) {
                LogUtils.debug(tag, "ss[0]" + value[0]);
                PrefUtils.remove("new_campaign");
                Class[] classes = new Class[]{CollegeClubData.class, CreatorData.class};
                GsonExclusionStrategy strategy = new GsonExclusionStrategy(classes, null);
                gson = new GsonBuilder()
                        .setExclusionStrategies(strategy)
                        .create();
                CampaignItemData data = gson.fromJson(value[0], CampaignItemData.class);
                campaigns.add(0, data);
                campaignAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelled Volley requests deliver no response. So if a bottom load was in flight, page
        // is stepped back here, and both indicators are cleared by hand.
        requestQueue.cancelAll(tag);
        if (swipeRefresh.isLoading()) {
            page--;
        }
        swipeRefresh.setLoading(false);
        swipeRefresh.setRefreshing(false);
    }
}
