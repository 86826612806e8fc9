/*
 * Shows a paged campaign list for either the user's school (type 1) or the clubs the user joined
 * (type 2), chosen by the "flag" extra. A search header lets the user either filter by activity
 * type or search by keyword. One popup serves both actions, and pickerMode decides how its clicks
 * are read. Pull-down refresh, pull-up load and the scroll listener all call loadCampaigns, which
 * builds the query from the shared page, activityTypeParam, keyword and searchType fields. The
 * response listener then fills campaignList and advances page. onResume inserts a newly created
 * campaign stored in preferences at the top, and onStop cancels any pending requests.
 */
package com.renreto.app.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.AllClubActivity;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.adapter.CampaignAdapter;
import com.renreto.app.adapter.CampaignAdapter2;
import com.renreto.app.adapter.DividerItemDecoration;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CreatorData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.util.PrefUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.util.LogUtils;
import com.renreto.app.view.UnderLineEditText;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我校活动列表Activity
 */
public class MySchoolActivityListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, CampaignAdapter.CampaignClickListener {
    /** activity类型，必须传的参数,我校活动类型为1，社团活动类型为2, */
    int campaignType;

    /** Ui */
    private LinearLayout campaignContainer;//活动列表父容器
    RelativeLayout emptyLayout;//活动为空Layout
    private ImageView emptyImage;//活动为空Image

    RelativeLayout searchLayout;
    Button btnSearch, btnFilter;
    UnderLineEditText searchEditText;
    ImageView searchImage;//搜索放大镜
    ImageView cancelImage;//取消搜索图片

    SwipeRefreshLayout swipeRefreshLayout;//刷新控件容器

    /** 活动列表控件*/
    RecyclerViewHeader recyclerViewHeader;
    CampaignAdapter2 campaignAdapter;
    LinearLayoutManager layoutManager;

    /** 弹出的PopupWindow */
    PopupWindow popupWindow;
    TextView popupTitle;
    ListView popupListView;

    /** Adapters */
    ArrayAdapter<String> typeAdapter;
    ArrayAdapter<String> searchTypeAdapter;

    /** Volley */
    private RequestQueue requestQueue;

    InputMethodManager inputMethodManager;

    /** 首页点击进入的标识 */
    int entryFlag;

    /** 判断是否需要重新加载列表的标志 */
    boolean reloadFlag = true;

    /** 页码  */
    int page = 1;

    /** 活动列表数据集合*/
    List<CampaignItemData> campaignList = new ArrayList<CampaignItemData>();

    /** 活动过滤条件列表 */
    private String[] typeNames = {
            "最新",
            "招新",
            "晚会",
            "讲座",
            "公益",
            "演出",
            "电影",
            "运动",
            "聚会",
            "其他"
    };

    /** 搜索条件列表 */
    private String[] searchTypeNames = {
            "活动名称",
            "社团名称",
            "发布人",
            "活动标签"
    };

    /**
     * Holds the URL-encoded activity type, or empty or null when no type filter applies. keyword
     * below is likewise stored already encoded, because both are appended to the query string
     * unchanged.
     */
    String activityTypeParam;
    String keyword;
    /**
     * Takes values 1 to 4, one more than the index of the chosen entry in searchTypeNames, and is
     * sent as search_type only with a keyword.
     */
    int searchType = 1;//默认搜索条件,活动名称

    /**
     * onResume replaces this with a Gson that skips club and creator objects, and later responses
     * are then parsed with that instance.
     */
    Gson gson;

    /**
     * The views and popup must exist before the first load, because the response callbacks touch
     * the empty layout, the container and the adapter. The first load runs with all search fields
     * still unset, so it requests the plain list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_activity_list);
        initViews();
        initPopup();
        loadCampaigns(activityTypeParam, keyword, searchType);
    }

    private void initViews() {
        // A missing extra gives 0, which takes the club title. It also matches neither branch in
        // loadCampaigns, so the URL then carries only limit and page.
        campaignType = getIntent().getIntExtra("flag", 0);
        if (campaignType == 1) {
            initTitle("校内活动", true);
        } else {
            initTitle("社团活动", true);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();

        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sf_campaign);
        // The refresh listener restarts from page 1, and the load listener requests the page
        // already stored in page.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOnLoadListener(loadListener);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_campaign);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerViewHeader = RecyclerViewHeader.fromXml(this, R.layout.schoollist_head_layout);
        // The filter and search buttons live inside the header and report to this activity's
        // onClick, which tells them apart by view id.
        btnFilter = (Button) recyclerViewHeader.findViewById(R.id.btnFilter);
        btnFilter.setOnClickListener(this);
        btnSearch= (Button) recyclerViewHeader.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        searchEditText = (UnderLineEditText) recyclerViewHeader.findViewById(R.id.et_searchtext);
        searchEditText.setOnEditorActionListener(editorActionListener);
        // Tapping the field on finger-up runs the same branch as clicking it, which switches the
        // header into search mode. Returning false lets the field still take focus and place the
        // cursor.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    onClick(searchEditText);
                }
                return false;
            }
        });
        searchImage= (ImageView) recyclerViewHeader.findViewById(R.id.iv_search);
        cancelImage= (ImageView) recyclerViewHeader.findViewById(R.id.iv_cancle);
        cancelImage.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewHeader.attachTo(recyclerView);
        // The colours are set after the header wraps the list: setting them makes the refresh
        // layout take its current child as the list for good.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // The scroll listener reads campaignAdapter when scrolling stops, so the adapter is set on
        // the next line before any scrolling can happen.
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter holds the same campaignList instance that the callbacks change, so clearing,
        // appending or inserting shows once notifyDataSetChanged is called.
        campaignAdapter = new CampaignAdapter2(this, campaignList);
        recyclerView.setAdapter(campaignAdapter);
        campaignContainer = (LinearLayout) findViewById(R.id.rl_campaign);

        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        Button findClubBtn = (Button) findViewById(R.id.btn_findclub);
        findClubBtn.setOnClickListener(this);
    }

    /**
     * Builds one popup that serves both pickers. The btnFilter and btn_search clicks swap in the
     * type or search-type adapter and set pickerMode, and onItemClick reads the click according to
     * that mode.
     */
    private void initPopup() {
        final View popupView = getLayoutInflater().inflate(R.layout.actype_pop_layout, null);
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,false);
        // A background is set together with outside-touchable, so a tap outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Opening the popup dims the window to 0.7 alpha. Every dismissal, whether from a pick,
        // cancel or outside tap, restores it to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });
        popupTitle = (TextView) popupView.findViewById(R.id.tv_title);
        popupListView = (ListView) popupView.findViewById(R.id.lv_actype);
        typeAdapter = new ArrayAdapter<String>(this, R.layout.actype_pop_item,R.id.tv_type, typeNames);
        searchTypeAdapter = new ArrayAdapter<String>(this, R.layout.actype_pop_item, R.id.tv_type, searchTypeNames);
        popupListView.setAdapter(typeAdapter);
        popupListView.setOnItemClickListener(this);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /** 载入活动列表*/
    private void loadCampaigns(String activityType, String keyword, int searchType) {
        if (!isNetworkConnected()) {
            ToastUtils.show(R.string.check_net);
            return;
        }
        // The indicator is chosen from page: page 1 uses the pull-down spinner, and any later page
        // uses the bottom loading indicator.
        setRefreshState(true);
        StringBuilder builder = new StringBuilder("https://api.campusapp.example/api/v3");
        // For example, page 2 with school 5 and a type filter yields
        // "/activities?limit=10&page=2&school=5&activity_type=" followed by the encoded type.
        builder.append("/activities?limit=10&page=" + page);

        if (campaignType == 1) {
            // 我校活动列表,无需授权码，按学校过滤
            // 活动类型搜索 /activities?limit=10&page=页码&school=学校&activity_type=活动类型
            // 关键字搜索 /activities?limit=10&page=页码&school=学校&keyword=关键字&search_type=关键字类型

            // 类型和关键字都为空
            if (TextUtils.isEmpty(activityType) && TextUtils.isEmpty(keyword)) {
                builder.append("&school=" + MyApplication.schoolId);
            }

            // 只是类型
            if (!TextUtils.isEmpty(activityType)) {
                builder.append("&school=" + MyApplication.schoolId + "&activity_type=" + activityType);
            }

            // 只是关键字
            if (!TextUtils.isEmpty(keyword)) {
                builder.append("&school=" + MyApplication.schoolId
                        + "&keyword=" + keyword + "&search_type=" + searchType);
            }

        } else if (campaignType == 2){
            // 社团活动列表，需要授权码，获取现用户加入的社团的活动
            // 活动类型搜索 /activities?limit=10&page=页码&school=学校&joined=1&access_token=授权码&activity_type=活动类型
            // 关键字搜索 /activities?limit=10&page=页码&school=学校&joined=1&access_token=授权码&keyword=关键字&search_type=关键字类型

            // 类型和关键字都为空
            if (TextUtils.isEmpty(activityType) && TextUtils.isEmpty(keyword)) {
                builder.append("&school=" + MyApplication.schoolId
                        + "&joined=1&access_token=" + MyApplication.accessToken);
            }

            // 只是类型
            if (!TextUtils.isEmpty(activityType)) {
                builder.append("&school=" + MyApplication.schoolId
                        + "&joined=1&access_token=" + MyApplication.accessToken
                        + "&activity_type=" + activityType);
            }

            // 只是关键字
            if (!TextUtils.isEmpty(keyword)) {
                builder.append("&school=" + MyApplication.schoolId
                        + "&joined=1&access_token=" + MyApplication.accessToken
                        + "&keyword=" + keyword + "&search_type=" + searchType);
            }
        }

        String url = builder.toString();
        // 日志中隐藏授权码
        LogUtils.d(TAG, "url: " + url.replaceAll("access_token=[^&]*", "access_token=***"));
        JsonGetRequest request = new JsonGetRequest(
                Request.Method.GET,
                url,
                null,
                responseListener,
                errorListener
        );
        // The tag lets onStop cancel this request.
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /** 请求成功的监听 */
    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtils.d(TAG, "response: " + response);
            setRefreshState(false);
            if(response != null) {
                try {
                    if(response.getBoolean("success")) {
                        // 第一页时清除原有数据，替换为新数据
                        if (page == 1) {
                            campaignList.clear();
                            emptyLayout.setVisibility(View.GONE);
                            campaignContainer.setVisibility(View.VISIBLE);
                        }
                        // 兼容搜索不到结果情况，跳转至 空页面
                        if (page == 1 && TextUtils.equals(response.get("data").toString(), "[]")) {

                            /** 搜寻结果为空 ，显示Empty页面 */
                            if (entryFlag == 1) {
                                //entryFlag==1为在首页点击"我校活动"Item跳转进入MySchoolActivityListActivity的标识
                                emptyImage.setImageDrawable(ContextCompat.getDrawable(
                                        MySchoolActivityListActivity.this, R.drawable.ic_haveactivity)
                                );
                            } else {
                                //entryFlag==其他数字为点击"浏览社团活动"Item跳转进入MySchoolActivityListActivity的标识
                                //campaignType==2进入社团活动活动tab页面 ； 其他正常进入我校活动页,

                                if (campaignType == 2) {
                                    emptyImage.setImageDrawable(ContextCompat.getDrawable(
                                            MySchoolActivityListActivity.this,
                                            R.drawable.haventactivity)
                                    );
                                } else {
                                    emptyImage.setImageDrawable(ContextCompat.getDrawable(
                                            MySchoolActivityListActivity.this, R.drawable.ic_haveactivity)
                                    );
                                }
                            }
                            //empty对应视图调出，campaignContainer对应的父视图隐藏
                            campaignContainer.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            //搜索到的结果为空，所以不需要对刷新、加载状态进行操作
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            campaignContainer.setVisibility(View.VISIBLE);


                            // Each element is turned back into text and parsed into one
                            // CampaignItemData, then appended after any items already loaded.
                            JSONArray dataArray = response.getJSONArray("data");
                            for (int i = 0; i< dataArray.length(); i++){
                                CampaignItemData data = gson.fromJson(
                                        dataArray.get(i).toString(),
                                        CampaignItemData.class
                                );
                                campaignList.add(data);
                            }
                            campaignAdapter.notifyDataSetChanged();
                        }
                    }
                    // page advances after any reply that parses, including one with success false
                    // or an empty first page. The next load-more therefore asks for the following
                    // page.
                    reloadFlag = false;
                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                    setRefreshState(false);
                    ToastUtils.show(R.string.parsing_error);
                }
            }

        }
    };

    /** 请求出错的监听 */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.d(TAG, "error: " + error);
            setRefreshState(false);
            ToastUtils.show(R.string.request_error);
            reloadFlag = false;
        }
    };

    /** 下拉刷新的监听 */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarting at page 1 makes the reply replace the list and keeps the current type or
            // keyword filter.
            page = 1;
            loadCampaigns(activityTypeParam, keyword, searchType);
        }
    };

    /** 上拉加载的监听 */
    SwipeRefreshLayout.OnLoadListener loadListener = new SwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // Requests whatever page holds, which the last successful reply has already advanced.
            loadCampaigns(activityTypeParam, keyword, searchType);
        }
    };

    /** 上下滑动监听 */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        int lastVisibleItemPosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Triggers loading once scrolling stops on the last item. For example, with 10 items
            // at positions 0 to 9, a last visible position of 9 gives 9 + 1 == 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == campaignAdapter.getItemCount()) {
                swipeRefreshLayout.setLoading(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    };

    /**
     * 输入法搜索键的监听
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false keeps the keyboard's default handling of the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                submitSearch();
            }
            return false;
        }
    };

    /**
     *  搜索前检查网络与关键字
     */
    private void submitSearch() {
        if (!isNetworkConnected()) {
            ToastUtils.show(R.string.check_net);
        }
        else if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            ToastUtils.show("请输入关键字");
        } else {
            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // reached for this call.
                keyword = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            page = 1;
            activityTypeParam = "";
            loadCampaigns(activityTypeParam, keyword, searchType);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_findclub://查看所有社团按钮
                openActivity(AllClubActivity.class);
                break;
            case R.id.tv_cancel://取消弹窗按钮
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            // 搜索+过滤专用-------------------------------------
            case R.id.iv_cancle://清除搜索框中内容按钮
                // Resets the header to filter mode, showing the first type name on the filter
                // button, and hides the keyboard. keyword keeps its last value and no reload
                // happens here.
                searchEditText.setText("");
                btnFilter.setVisibility(View.VISIBLE);
                btnFilter.setText(typeNames[0]);
                btnSearch.setVisibility(View.GONE);
                searchImage.setVisibility(View.VISIBLE);
                cancelImage.setVisibility(View.INVISIBLE);
                inputMethodManager.hideSoftInputFromWindow(
                        searchEditText.getWindowToken(), 0
                );
                break;

            case R.id.iv_search://搜索图片
                submitSearch();
                break;

            case R.id.btnFilter://过滤按钮
                if (popupWindow != null) {
                    // The filter and keyword are cleared as soon as the picker opens. A refresh
                    // made before a type is picked therefore loads the plain list.
                    activityTypeParam = "";
                    keyword = "";
                    searchType = 1;
                    // 切换过滤模式
                    pickerMode = 1;
                    popupTitle.setText("活动类型");
                    popupListView.setAdapter(typeAdapter);

                    WindowManager.LayoutParams params =
                            getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    popupWindow.showAtLocation(
                            campaignContainer,
                            Gravity.BOTTOM,
                            0,
                            20
                    );
                }
                break;

            case R.id.btn_search://搜索条件选择按钮
                if (popupWindow != null) {
                    activityTypeParam = "";
                    keyword = "";
                    searchType = 1;
                    // 切换为搜索条件模式
                    pickerMode = 2;
                    popupTitle.setText("搜索条件");
                    popupListView.setAdapter(searchTypeAdapter);
                    WindowManager.LayoutParams params =
                            getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    popupWindow.showAtLocation(
                            campaignContainer,
                            Gravity.BOTTOM,
                            0,
                            20
                    );
                }
                break;

            case R.id.et_searchtext://编辑框进入焦点
                // 准备搜索条件选择
                btnFilter.setVisibility(View.GONE);
                // Only switches the header widgets into search mode. The condition is applied when
                // a search is submitted.
                btnSearch.setVisibility(View.VISIBLE);
                btnSearch.setText("活动名称");
                searchImage.setVisibility(View.INVISIBLE);
                cancelImage.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Set to 1 when the type picker opens and 2 when the search-condition picker opens.
     * onItemClick reads it to interpret a pick.
     */
    private int pickerMode = 1;

    /** 在ListView点击之后弹出的PopupWindow */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed first, which also restores the window alpha through the dismiss
        // listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (pickerMode == 1) {
            // 过滤模式
            // 切换页码
            page = 1;
            // A type pick clears the list at once and reloads from page 1 with an empty keyword,
            // so only the activity_type branch is used.
            campaignList.clear();
            campaignAdapter.notifyDataSetChanged();

            String filter = typeNames[position];
            btnFilter.setText(filter);
            try {
                // For example, a pick at position 3 sends the fourth name in typeNames, encoded as
                // UTF-8.
                activityTypeParam = URLEncoder.encode(filter, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            reloadFlag = true;
            loadCampaigns(activityTypeParam, "", searchType);

        } else if (pickerMode == 2) {
            // 搜索条件模式
            String searchTypeName = searchTypeNames[position];
            btnSearch.setText(searchTypeName);
            // A search-condition pick only changes searchType, from 1 for position 0 up to 4 for
            // position 3. It takes effect on the next submitSearch.
            searchType = position+1;
        }
    }

    /**
     * 点击列表项进入活动详情页
     */
    @Override
    public void openCampaignDetail(View view, int position) {
        // position indexes campaignList directly. The extras carry the campaign id, its isNew
        // value under "flag" and its picture count under "count".
        if(campaignList.size()>0){
            CampaignItemData itemData = campaignList.get(position);
            if (itemData != null){
                Intent intent = new Intent(this, CampaignDetailActivity.class);
                intent.putExtra("id", itemData.id);
                intent.putExtra("flag", itemData.isNew);
                intent.putExtra("count", itemData.picCount);
                startActivity(intent);
            }
        }
    }

    /**
     *  返回时把新添加的活动插入列表顶部
     */
    @Override
    public void onResume() {
        super.onResume();
        /*添加活动  */
        if(PrefUtils.getBoolean("update_campaign",false)){
            // The flag is reset at once, so the stored campaign is inserted only on the first
            // resume after it was set.
            PrefUtils.putBoolean("update_campaign",false);
            String stored=PrefUtils.getString("new_campaign");
            // The stored value is split at its last "#" (the campaign's text may hold "#"), and only
            // the first segment is parsed as the new campaign's JSON.
            String[] parts=stored.split("#(?=[^#]*$)");
            // split drops trailing empty strings, so a stored value of "#" gives zero parts and
            // nothing is inserted.
            if (parts.length >= 1) {
                LogUtils.d(TAG, "parts[0]" + parts[0]);
                PrefUtils.remove("new_campaign");
                Class[] excludedClasses = {CollegeClubData.class,CreatorData.class};
                GsonExclusionStrategy myExclusionStrategy = new GsonExclusionStrategy(excludedClasses, null);
                // The field is replaced, so this Gson, which skips club and creator objects, is
                // also used for later list responses.
                gson=new GsonBuilder().setExclusionStrategies(myExclusionStrategy).create();
                CampaignItemData data = gson.fromJson(
                        parts[0],
                        CampaignItemData.class
                );
                // The item goes to index 0, above the loaded pages. It is not counted in page, and
                // the next refresh replaces it with the server's list.
                campaignList.add(0, data);
                campaignAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request tagged with TAG, so their listeners do not run after the activity
        // stops.
        requestQueue.cancelAll(TAG);
    }

    /** 设置刷新状态 */
    void setRefreshState(boolean refresh) {
        // page decides which indicator to use. Each indicator is changed only when its current
        // state differs, so repeated calls with the same value do nothing.
        if (page == 1) {
            if (refresh) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (refresh) {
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
}
