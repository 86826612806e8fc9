/*
 * Shows the current school's clubs in a two-column staggered grid, fetched ten per page, with
 * category filtering, name search, pull-to-refresh and load-more. Every query goes through
 * requestClubs, which reads the shared page field plus the currentType and currentSearch it is
 * passed. The response listener replaces the list on page 1 and keeps existing items otherwise,
 * while the error listener rolls page back. Load-more can start from the refresh layout or from
 * the scroll listener, and both go through loadListener, which advances only while page is below
 * totalPages. A category pick, a search, a refresh or a newly created club restarts at page 1.
 */
package com.renreto.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.club.ClubCreateActivity;
import com.renreto.app.adapter.ClubListAdapter;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.UnderLineEditText;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllClubActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private RecyclerView clubList;
    List<CollegeClubData> clubs = new ArrayList<>();
    private RequestQueue requestQueue;
    ClubListAdapter clubAdapter;
    StaggeredGridLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout searchLayout;
    private LinearLayout rootLayout;
    UnderLineEditText searchEdit;
    private TextView emptyView;
    PopupWindow filterPopup;
    TextView popupTitle;
    ArrayAdapter<String> typeAdapter;
    ListView typeListView;
    /**
     * Popup choices. onItemClick indexes this array by list position, which lines up because the
     * popup adapter is built from this same array.
     */
    private String[] categories = {"热门","团学组织","公益类","体育类","学术类","实践类","其他"};
    /**
     * Current 1-based page. It is raised before a load-more request and lowered again if that
     * request cannot be sent or fails.
     */
    int page = 1;
    int pageSize;
    /**
     * Refreshed on every successful response; loadListener compares page against it.
     */
    int totalPages;
    Gson gson;
    ImageView searchIcon;
    ImageView clearIcon;
    Button searchButton;
    InputMethodManager inputMethodManager;
    /**
     * After a category pick or a search, at most one of currentType and currentSearch is
     * non-empty, because each path blanks the other. Both start null, which selects the unfiltered
     * listing.
     */
    String currentType;
    String currentSearch;
    Button filterButton;
    boolean needRefresh = true;
    /**
     * Request code for the club-creation screen, matched in onActivityResult.
     */
    private final int createRequestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_club);
        initViews();
        initPopup();
        // Both filters are still null here, so the first load is the plain school listing.
        requestClubs(currentType,currentSearch);
    }

    private void initViews() {
        initTitle("所有社团", true);
        gson = new Gson();
        requestQueue = VolleyHelper.getRequestQueue();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rootLayout = (LinearLayout) findViewById(R.id.ll_allclub);
        clubList = (RecyclerView) findViewById(R.id.rv_all_club);
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_all_club);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH enables the pull-down refresh and the pull-up load, wired to the two listeners
        // below.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        clubList.setLayoutManager(layoutManager);
        clubAdapter =new ClubListAdapter(this, clubs);
        clubList.addOnScrollListener(scrollListener);
        clubList.setAdapter(clubAdapter);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        clearIcon = (ImageView) findViewById(R.id.iv_cancle);
        clearIcon.setOnClickListener(this);
        searchEdit = (UnderLineEditText) findViewById(R.id.et_searchtext);
        searchEdit.setOnEditorActionListener(editorActionListener);
        // Switches the bar to search mode when a finger lifts. Returning false lets the edit text
        // still handle the touch for focus and cursor.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    filterButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                    searchButton.setText("社团名称");
                    searchIcon.setVisibility(View.INVISIBLE);
                    clearIcon.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        searchEdit.setHint("请输入社团名称");
        filterButton = (Button) findViewById(R.id.btnFilter);
        filterButton.setText("热门");
        filterButton.setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setText("社团名称");
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.actype_pop_layout,null);
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // With a background drawable set, an outside touch dismisses the popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Undoes the dimming applied in onClick when the popup was opened.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = AllClubActivity.this.getWindow().getAttributes();
                attributes.alpha = 1.0f;
                AllClubActivity.this.getWindow().setAttributes(attributes);
            }
        });
        popupTitle = (TextView) view.findViewById(R.id.tv_title);
        popupTitle.setVisibility(View.GONE);
        typeListView = (ListView) view.findViewById(R.id.lv_actype);
        typeAdapter = new ArrayAdapter<String>(this, R.layout.actype_pop_item, R.id.tv_type, categories);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(this);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
    }

    /**
     * Picks one URL, and later branches overwrite earlier ones, so a name wins over a type and a
     * type over the plain listing. "热门" becomes top=1 rather than a type parameter. Any other type
     * or name is URL-encoded as UTF-8. For example, type "公益类" on page 2 gives the search URL with
     * the encoded type, limit=10 and page=2.
     */
    private void requestClubs(String type, String name) {
        if(!isNetworkConnected()){
            ToastUtils.show(R.string.check_net);
            setLoadingState(false);
            // Undoes the increment made by loadListener, so the next load-more asks for the same
            // page again.
            if(page > 1){
                page--;
            }
        }else{
            setLoadingState(true);
            // Stays null only if both checks below are skipped, which the first check rules out.
            String url = null;
            if(TextUtils.isEmpty(type)&&TextUtils.isEmpty(name)){
                url = "http://api.campus.example/api/v3/colleges?limit=10&page="+page+"&school="+MyApplication.schoolId;
            }
            if(!TextUtils.isEmpty(type)){
                if("热门".equals(type)){
                    url = "http://api.campus.example/api/v3/colleges/search?top=1&limit=10&page="+page+"&school="+MyApplication.schoolId;
                }else{
                    String enCodetype = type;
                    try {
                        enCodetype = URLEncoder.encode(type, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    url = "http://api.campus.example/api/v3/colleges/search?type="+enCodetype+"&limit=10&page="+page+"&school="+MyApplication.schoolId;
                }
            }
            if(!TextUtils.isEmpty(name)){
                String enCodename = name;
                try {
                    enCodename = URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = "http://api.campus.example/api/v3/colleges/search?limit=10&page="+page+"&name="+enCodename+"&school="+MyApplication.schoolId;
            }
            LogUtils.log(tag,"url:"+url);
            JsonGetRequest request = new JsonGetRequest(Request.Method.GET,url,null,responseListener,errorListener);
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            setLoadingState(false);
            //totalPages总记录数除以limit
            totalPages = AppUtils.getTotalPages(response);
            // Page 1 means a fresh query, so old items are cleared before parsing. Later pages
            // keep the existing items in the list handed to parseClubs.
            if(page == 1){
                clubs.clear();
            }
            AppUtils.parseClubs(clubs,response,emptyView,AllClubActivity.this);
            clubAdapter.notifyDataSetChanged();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            setLoadingState(false);
            // Rolls back a failed load-more so that page still names the last page actually
            // loaded.
            if(page > 1){
                page--;
            }
            VolleyHelper.handleError(error,AllClubActivity.this);
        }
    };


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts from page 1 but keeps the current category or search.
            page = 1;
            requestClubs(currentType,currentSearch);
        }
    };

    SwipeRefreshLayout.OnLoadListener loadListener = new SwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // With totalPages 3, pages 2 and 3 are fetched and later calls do nothing. With a
            // single page nothing more is loaded.
            if(page < totalPages && totalPages >1){
                page++;
                requestClubs(currentType,currentSearch);
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key starts a query. It clears the category so the name search stands
            // alone, and it empties the grid at once. Returning false lets the default editor
            // action run as well.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                page = 1;
                currentType = "";
                currentSearch = searchEdit.getText().toString().trim();
                clubs.clear();
                clubAdapter.notifyDataSetChanged();
                requestClubs(currentType,currentSearch);
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fab_post:
                // Creation is blocked for users outside this school, and when AppUtils reports
                // exactly five clubs joined or created.
                if(!MyApplication.isSchoolMember){
                    ToastUtils.show("这不是你的学校，不能创建社团");
                    return;
                }
                List<MyCollegeClubData> mine = AppUtils.getMyClubs();
                if (mine != null && mine.size() == 5) {
                    ToastUtils.showCustom(this,"加入或创建的社团已到上限...");
                    return;
                }
                openActivityForResult(ClubCreateActivity.class, createRequestCode);
                break;
            case R.id.tv_cancel:
                if(filterPopup != null){
                    filterPopup.dismiss();
                }
                break;
            case R.id.iv_cancle:
                // Only restores the idle look and hides the keyboard. currentSearch and the loaded
                // list stay as they were until the next query.
                searchEdit.setText("");
                filterButton.setVisibility(View.VISIBLE);
                filterButton.setText("热门");
                searchButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.INVISIBLE);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);//隐藏搜索确认键盘
                break;
            case R.id.btnFilter:
                if(filterPopup != null){
                    // Dims the activity to 70% while the popup is open; the popup's dismiss
                    // listener sets it back to 1.0.
                    WindowManager.LayoutParams attributes = AllClubActivity.this.getWindow().getAttributes();
                    attributes.alpha = 0.7f;
                    AllClubActivity.this.getWindow().setAttributes(attributes);
                    filterPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 20);
                }
                break;
            case R.id.et_searchtext:
                filterButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setText("活动名称");
                searchIcon.setVisibility(View.INVISIBLE);
                clearIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//pop类型选项
        // Closing the popup also restores the window alpha through its dismiss listener.
        if(filterPopup != null){
            filterPopup.dismiss();
        }
        // Drops any name search and empties the grid before loading page 1 of the chosen category;
        // the filter button then shows that category.
        page = 1;
        currentSearch = "";
        clubs.clear();
        clubAdapter.notifyDataSetChanged();
        currentType = categories[position];
        filterButton.setText(currentType);
        needRefresh = true;
        requestClubs(currentType,"");
    }

    /**
     * page decides which indicator is used: page 1 drives the pull-down spinner, later pages the
     * bottom footer. Each setter is called only when its getter shows the state actually changes.
     */
    void setLoadingState(boolean showLoading){
        if(page == 1){
            //第一页时使用下拉刷新的进度条显示
            if(showLoading){
                //正在加载
                if(!refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(true);
                }
            }else{
                //false加载完成
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        }else{
            //大于第一页时，使用底部脚布进行提示
            if(showLoading){
                if(!refreshLayout.isLoading()){
                    refreshLayout.setLoading(true);
                }
            }else{
                if(refreshLayout.isLoading()){
                    refreshLayout.setLoading(false);
                }
            }
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        /***
         * 标记是否滑动到了最底部
         */
        private boolean isLastItem;
        /****
         * 标记是否是向下滑动
         * **/
        private boolean isDownSlide;

		/******
		 * 滚动停止且已到最底部时加载下一页
		 **********/
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Loads the next page when scrolling has stopped, the last item is fully visible, the
            // last move was not toward the top and no load is already running.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && isLastItem && !isDownSlide && !refreshLayout.isLoading()){
                loadListener.onLoad();
            }
        }

		/***********
		 * 手指滑动的偏移量：dx 水平方向 dy 垂直方向 手指从下向上移动(页面从上向下滚动) dy > 0 手指从上向下移动(页面从下向上滚动) dy < 0
		 ****************/
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            	// 获取最后一个完全显示的ItemPosition
            int[] lastVisiblePositions = layoutManager.findLastCompletelyVisibleItemPositions(null);
            // With two spans the layout manager reports one position per column, and the largest
            // one counts. For example, [8, 9] with 10 items gives 9 >= 9, which is true.
            // NO_POSITION is -1, so an empty grid gives -1 >= -1, also true.
            int lastVisibleItem = RecyclerView.NO_POSITION;
            for (int position : lastVisiblePositions) {
                lastVisibleItem = Math.max(lastVisibleItem, position);
            }
            isLastItem = lastVisibleItem >= layoutManager.getItemCount() - 1;
            // Only the most recent scroll step is kept, so the last movement decides whether
            // onScrollStateChanged may load.
            isDownSlide = dy < 0;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, such as a cancelled creation, leave the list untouched.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case createRequestCode://创建社团成功
                    // A new club was created, so both filters are cleared and page 1 of the plain
                    // listing is loaded again.
                    currentType = "";
                    currentSearch = "";
                    page = 1;
                    clubs.clear();
                    clubAdapter.notifyDataSetChanged();
                    needRefresh = true;
                    requestClubs(currentType,currentSearch);
                    break;
            }
        }
    }
    
}
