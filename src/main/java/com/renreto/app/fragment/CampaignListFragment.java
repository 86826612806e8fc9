/*
 * Lists campaigns page by page from a JSON API in a RecyclerView. Pull-down refresh resets to the
 * first page, and pull-up load appends the next one. loadCampaigns builds each request from the
 * shared fields page, activityType, keyword and searchType. responseListener appends the parsed
 * items to campaignList and advances page, and both listeners stop the spinner through
 * setLoadingState. One bottom popup is reused in two modes: popupMode 1 picks an activity type and
 * reloads, and popupMode 2 only chooses which field a later keyword search matches. onResume
 * prepends a campaign kept in preferences, and onStop cancels this fragment's tagged requests.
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
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.PrefUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.UnderLineEditText;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        ItemClickListeners.CampaignClickListener {

    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    private LinearLayout campaignLayout;
    Button filterButton;
    Button searchButton;
    /**
     * Read from the "flag" argument in initViews. Any value other than 1 or 2 adds no school or
     * filter parameters to the URL.
     */
    int campaignType; // 列表类型：1 本校活动，2 参加的活动
    RelativeLayout searchLayout;
    /**
     * The URL-encoded activity type label chosen in the popup. An empty or null value means no
     * type filter.
     */
    String activityType;

    /**
     * The URL-encoded search text set by searchKeyword. An empty or null value means no keyword
     * filter.
     */
    String keyword;
    InputMethodManager inputManager;
    RelativeLayout emptyLayout;
    boolean loading;
    private boolean viewCreated;

    PopupWindow filterPopup;
    TextView popupTitle;
    ListView popupList;
    ArrayAdapter<String> typeAdapter;
    ArrayAdapter<String> searchAdapter;
    int pendingCount;
    boolean needRefresh = true;

    private View rootView;
    Gson gson;
    UnderLineEditText searchEdit;
    ImageView searchIcon;
    ImageView cancelIcon;

    private RequestQueue requestQueue;

    /**
     * The next page to request, starting at 1. It is reset to 1 before a fresh load and
     * incremented only after a successful non-empty response. setLoadingState uses it to choose
     * which spinner to toggle.
     */
    int page = 1;

    List<CampaignItemData> campaignList = new ArrayList<CampaignItemData>();
    CampaignAdapter2 campaignAdapter;


    private ImageView emptyImage;

    /**
     * Popup labels for popupMode 1. The chosen label itself, URL-encoded, is sent as
     * activity_type.
     */
    private String[] activityTypes = {"最新", "招新", "晚会", "讲座", "公益",
            "演出", "电影", "运动", "聚会", "其他"};
    /**
     * Popup labels for popupMode 2. An item's index plus one becomes searchType, so the first
     * label maps to the default value 1.
     */
    private String[] searchTypes = {"活动名称", "社团名称", "发布人", "活动标签"};
    int searchType = 1;

    /**
     * Handles both first-page and follow-up responses. A nonzero errno leaves the list untouched
     * and only stops the spinner.
     */
    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            LogUtils.log(pageTag, response.toString());
            campaignLayout.setVisibility(View.VISIBLE);
            try {
                if (response.getInt("errno") == 0) {
                    JSONArray array = response.getJSONArray("response");
                    // On page 1 the old items are dropped before new ones are added, so a refresh
                    // replaces the list. An empty first page shows the empty image and returns
                    // without advancing page.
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
                    // Runs while page still holds the requested number, so it stops the same
                    // spinner that setLoadingState(true) started for this request.
                    setLoadingState(false);
                    // page is advanced before the items are parsed. For example, after page 1
                    // arrives, page becomes 2 and the next pull-up requests page 2.
                    page++;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        campaignList.add(gson.fromJson(obj.toString(),
                                CampaignItemData.class));
                    }

                    campaignAdapter.notifyDataSetChanged();
                }
                // Also reached when errno is nonzero, so the spinner is stopped in that case as
                // well.
                setLoadingState(false);
            } catch (JSONException e) {
                LogUtils.log(pageTag, "e.printStackTrace(): " + e.toString());
            }
        }
    };

    /**
     * A network or HTTP failure keeps the current list and page, so the next pull asks for the
     * same page again.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtils.show(R.string.net_error);
            LogUtils.log(pageTag, "error.getMessage(): " + error.toString());
            setLoadingState(false);
        }
    };

    /**
     * Resets to the first page and reloads with the current filters. Both campaignType branches
     * make the same call, and any other type loads nothing.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            page = 1;

            if (campaignType == 1) {
                loadCampaigns(activityType, keyword, searchType);
            } else if (campaignType == 2) {
                loadCampaigns(activityType, keyword, searchType);
            }
        }
    };

    /**
     * Pull-up load requests the page currently held in page without resetting it, so the results
     * are appended.
     */
    SwipeRefreshLayout.OnLoadListener loadListener = new SwipeRefreshLayout.OnLoadListener() {

        @Override
        public void onLoad() {
            loadCampaigns(activityType, keyword, searchType);
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    };

    /**
     * The keyboard's search action runs the same search as the search icon. Returning true
     * consumes the action, and other actions are passed on.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword();
                return true;
            }
            return false;
        }
    };
    /**
     * Holds 1 while the popup lists activity types and 2 while it lists search fields. It is set
     * when the popup opens and read in onItemClick.
     */
    private int popupMode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built and the first load started only once. Later calls return the cached
        // view, so the list and filters survive view recreation.
        if (null == rootView) {
            rootView = View.inflate(getActivity(),
                    R.layout.fragment_campaign_list, null);

            initViews();

            // onVisible reloads only once this flag is set, which keeps it from touching
            // refreshLayout before initViews has run.
            viewCreated = true;

            // The popup is created before the first load. onClick and onItemClick check
            // filterPopup for null before using it.
            initPopup();

            loadCampaigns(activityType, keyword, searchType);
        }

        return rootView;
    }

    private void initViews() {

        // getArguments() must be non-null here. A missing "flag" gives 0, which matches neither
        // list type.
        campaignType = getArguments().getInt("flag", 0);

        inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();

        searchLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_search);

        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.sf_campaign);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH enables pull-down refresh and pull-up load, which are wired to refreshListener and
        // loadListener below.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setLoadNoFull(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        RecyclerView rvCampaign = (RecyclerView) rootView
                .findViewById(R.id.rv_campaign);

        rvCampaign.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        filterButton = (Button) rootView.findViewById(R.id.btnFilter);
        filterButton.setOnClickListener(this);

        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        searchEdit = (UnderLineEditText) rootView
                .findViewById(R.id.et_searchtext);
        searchEdit.setOnEditorActionListener(editorListener);
        // Touching the search box switches the bar into search mode: the search-field button
        // replaces the filter button, and the cancel icon replaces the search icon. Returning
        // false lets the edit text still handle the touch itself.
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

        // campaignList is passed to the adapter, and every later change to that list is followed
        // by notifyDataSetChanged.
        campaignAdapter = new CampaignAdapter2(getActivity(), campaignList);
        campaignAdapter.setOnCampaignClickListener(this);
        rvCampaign.setAdapter(campaignAdapter);

        campaignLayout = (LinearLayout) rootView.findViewById(R.id.rl_campaign);

        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);

        Button findClubButton = (Button) rootView
                .findViewById(R.id.btn_findclub);
        findClubButton.setOnClickListener(this);

    }

    private void initPopup() {
        // 活动类型选择框
        View popupView = getActivity().getLayoutInflater().inflate(
                R.layout.actype_pop_layout, null);

        // The popup spans the full width and wraps its content height. Its initial non-focusable
        // setting is overridden by setFocusable(true) below.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        filterPopup.setBackgroundDrawable(new BitmapDrawable()); // 点击弹出框以外区域关闭弹出框
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The window is dimmed to alpha 0.7 when onClick opens the popup. Restoring alpha 1 on
        // every dismissal, including outside taps and item picks, undoes that dimming.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popupTitle = (TextView) popupView.findViewById(R.id.tv_title);
        popupList = (ListView) popupView.findViewById(R.id.lv_actype);

        typeAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.actype_pop_item, R.id.tv_type, activityTypes);
        searchAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.actype_pop_item, R.id.tv_type, searchTypes);

        popupList.setAdapter(typeAdapter);
        // One ListView and one click listener serve both modes. onItemClick uses popupMode to tell
        // which array the clicked position indexes.
        popupList.setOnItemClickListener(CampaignListFragment.this);

        TextView cancelView = (TextView) popupView
                .findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Builds the query from page and the given filters and queues one GET. Nothing is sent without
     * a connection or while visibleToUser is false, and only a toast appears when offline.
     */
    private void loadCampaigns(String activityType, String keyword,
                               int searchType) {

        if (!isNetworkConnected()) {
            ToastUtils.show(R.string.check_net);
        } else if (visibleToUser) {
            setLoadingState(true);
            // limit=10 fixes the page size. The page number comes from the field, not from a
            // parameter, so callers set page before calling.
            StringBuilder url = new StringBuilder("https://api.clubapp.example/api/v3");
            url.append("/activities?limit=10&page=" + page);

            // 处理条件查询
            if (campaignType == 1) { // 本校活动

                // With neither filter set, only the school is sent. Each filter that is set
                // appends the school together with its own parameters.
                if (TextUtils.isEmpty(activityType) && TextUtils.isEmpty(keyword)) {
                    url.append("&school=" + MyApplication.schoolId);
                }
                if (!TextUtils.isEmpty(activityType)) {
                    url.append("&school=" + MyApplication.schoolId + "&activity_type="
                            + activityType);
                }

                if (!TextUtils.isEmpty(keyword)) {
                    url.append("&school=" + MyApplication.schoolId + "&keyword="
                            + keyword + "&search_type=" + searchType);
                }

            } else if (campaignType == 2) { // 参加的活动

                // Joined campaigns follow the same three cases but also add joined=1 and the
                // user's access token.
                if (TextUtils.isEmpty(activityType) && TextUtils.isEmpty(keyword)) {
                    url.append("&school=" + MyApplication.schoolId + "&joined=1&access_token="
                            + MyApplication.accessToken);
                }
                if (!TextUtils.isEmpty(activityType)) {
                    url.append("&school=" + MyApplication.schoolId + "&joined=1&access_token=" + MyApplication.accessToken
                            + "&activity_type=" + activityType);
                }

                if (!TextUtils.isEmpty(keyword)) {
                    url.append("&school=" + MyApplication.schoolId + "&joined=1&access_token=" + MyApplication.accessToken
                            + "&keyword=" + keyword + "&search_type=" + searchType);
                }
            }

            // 日志中隐藏 access_token
            String token = String.valueOf(MyApplication.accessToken);
            // The token is masked only in the logged URL. The request below still uses the
            // unmasked URL.
            String logUrl = token.isEmpty() ? url.toString() : url.toString().replace(token, "***");
            LogUtils.log(pageTag, "url: " + logUrl);

            JsonGetRequest jsonRequest = new JsonGetRequest(Request.Method.GET, url.toString(),
                    null, responseListener, errorListener);
            // Tagging with pageTag lets onStop cancel every request this fragment still has queued
            // or in flight.
            jsonRequest.setTag(pageTag);
            requestQueue.add(jsonRequest);
        }
    }

    /**
     * Requests the page held in page when the fragment becomes visible. This happens only after
     * the view exists, while no refresh is spinning, and when the loading flag is false.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        if (viewCreated) {

            if (!refreshLayout.isRefreshing()) {
                if (!loading) {
                    loadCampaigns(activityType, keyword, searchType);
                }
            }

        }
    }

    /**
     * position indexes campaignList. The detail screen receives the id, the isNew flag and the
     * picture count as extras.
     */
    @Override
    public void onCampaignClick(View view, int position) {

        if (campaignList.size() > 0) {
            CampaignItemData item = campaignList.get(position);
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
    public void onResume() {
        super.onResume();

        if (PrefUtils.getBoolean("update_campaign", false)) { // 若标识为true，说明有新发布的活动
            PrefUtils.putBoolean("update_campaign", false);
            // 将新的活动信息添加到列表的第一位
            String campaignStr = PrefUtils.getString("new_campaign");
            // The pattern splits only at the last '#', so parts[0] is everything before it, or the
            // whole string when there is no '#'. That part is then parsed as JSON.
            String[] parts = campaignStr.split("#(?=[^#]*$)");

            if (parts.length >= 1) {
                LogUtils.log(pageTag, "ss[0]" + parts[0]);
                // The stored entry is removed once read, and the flag was already cleared above,
                // so the same campaign is not prepended again on the next resume.
                PrefUtils.remove("new_campaign");
                GsonExclusionStrategy strategy = new GsonExclusionStrategy(

                        new Class[]{CollegeClubData.class, CreatorData.class},
                        null);

                // A separate Gson built with this exclusion strategy parses the stored item. The
                // gson field used for API responses is left unchanged.
                Gson gson = new GsonBuilder().setExclusionStrategies(strategy)
                        .create();

                CampaignItemData campaign = gson.fromJson(parts[0],
                        CampaignItemData.class);

                // Inserting at index 0 shows the new campaign at the top without reloading or
                // changing page.
                campaignList.add(0, campaign);

                campaignAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by pageTag drops pending responses, so the listeners will not reset the
        // spinner. The spinner is therefore cleared directly here.
        requestQueue.cancelAll(pageTag);
        setLoadingState(false);
    }

    /**
     * page decides which spinner is toggled: page 1 uses the pull-down refresh indicator, and any
     * later page uses the pull-up load indicator. For example, once page 1 has loaded, page is 2,
     * so a later setLoadingState(true) shows the load indicator.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening the type popup clears keyword and type and resets searchType to 1 before the
            // user picks anything. The list reloads only when an item is chosen.
            case R.id.btnFilter: // 获取活动类型列表

                if (null != filterPopup) {
                    activityType = "";
                    keyword = "";
                    searchType = 1;
                    popupMode = 1;
                    popupTitle.setText("活动类型");
                    popupList.setAdapter(typeAdapter);

                    WindowManager.LayoutParams lp = getActivity().getWindow()
                            .getAttributes();
                    // Dims the activity window behind the popup. The dismiss listener set in
                    // initPopup restores full opacity.
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);

                    // Anchors the popup to the bottom of the window, offset 20 pixels upward.
                    filterPopup.showAtLocation(campaignLayout, Gravity.BOTTOM,
                            0, 20);
                }

                break;

            case R.id.btn_findclub:

                openActivity(
                        AllClubActivity.class);
                break;

            case R.id.iv_search: // 关键字搜索

                searchKeyword();

                break;

            case R.id.iv_cancle: // 退出搜索状态

                // Clears the text and restores the filter button, labelled with the first type,
                // and the search icon, then hides the keyboard.
                searchEdit.setText("");
                filterButton.setVisibility(View.VISIBLE);
                filterButton.setText("最新");
                searchButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);

                inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                        0);

                break;

            case R.id.et_searchtext: // 搜索窗口输入
                filterButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setText("活动名称");
                searchIcon.setVisibility(View.INVISIBLE);
                cancelIcon.setVisibility(View.VISIBLE);
                break;

            // Opens the same popup in search-field mode. Like the filter case, it first resets
            // type, keyword and searchType.
            case R.id.btn_search: // 获取搜索类型

                if (null != filterPopup) {
                    activityType = "";
                    keyword = "";
                    searchType = 1;
                    popupMode = 2;
                    popupTitle.setText("搜索条件");
                    popupList.setAdapter(searchAdapter);

                    WindowManager.LayoutParams lp = getActivity().getWindow()
                            .getAttributes();
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);

                    filterPopup.showAtLocation(campaignLayout, Gravity.BOTTOM,
                            0, 20);
                }

                break;

            case R.id.tv_cancel: // 点击取消，关闭弹出窗口

                if (null != filterPopup) {
                    filterPopup.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 校验搜索关键字
     */
    private void searchKeyword() {

        if (!isNetworkConnected()) {
            ToastUtils.show(R.string.check_net);
        } else {
            if (TextUtils.isEmpty(searchEdit.getText().toString()
                    .trim())) {
                ToastUtils.show("请输入关键字");

            } else {
                // The trimmed text is URL-encoded before it goes into the query string. Java
                // always supports UTF-8, so the catch is not expected to run.
                try {
                    keyword = URLEncoder.encode(searchEdit.getText().toString().trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A new search starts from page 1 and drops any type filter, so the first response
                // replaces the list.
                page = 1;
                activityType = "";
                loadCampaigns(activityType, keyword, searchType);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The popup closes on any pick. What the position means depends on popupMode.
        if (null != filterPopup) {
            filterPopup.dismiss();
        }

        if (popupMode == 1) {
            // Resetting to page 1 and clearing the list shows an empty list until the new first
            // page arrives.
            page = 1;
            campaignList.clear();
            campaignAdapter.notifyDataSetChanged();

            String type = activityTypes[position];

            filterButton.setText(type);

            try {
                // The label is encoded for the URL, while filterButton shows the unencoded text.
                activityType = URLEncoder.encode(type, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            needRefresh = true;
            // The keyword argument is empty, so the type query carries no keyword part.
            loadCampaigns(activityType, "", searchType);

        } else if (popupMode == 2) {

            String searchTypeStr = searchTypes[position];
            searchButton.setText(searchTypeStr);

            // Indexes 0 to 3 map to searchType 1 to 4; for example, the third label, at index 2,
            // sets searchType to 3. Picking a field does not search; the next searchKeyword call
            // uses it.
            searchType = position + 1;

        }
    }

}
