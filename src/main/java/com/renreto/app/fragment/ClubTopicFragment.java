/*
 * Shows a club's topics as a paged list with pull-to-refresh and, for members only, load-more, and
 * lets the user submit a club nickname. onCreateView inflates once, reads the club id and name
 * from the arguments, wires the views in initViews and calls loadTopics. loadTopics sends a GET
 * for the current page only while the fragment is visible, so onVisible retries later. Replies go
 * to listener objects built with this fragment. EventBus events registered in initViews append a
 * topic, force a reload from page 1, or turn on load-more after joining.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.PostCommentActivity;
import com.renreto.app.adapter.TopicListAdapter;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.net.JsonGetRequest;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.AppUtils;
import com.renreto.app.util.LoadingDialog;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.InputDialog;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ClubTopicFragment extends ScrollAbleFragment implements View.OnClickListener,
        ScrollableHelper.ScrollableContainer {
    private View rootView;
    FrameLayout frameLayout;
    private RecyclerView recyclerView;
    private RelativeLayout headerLayout;
    SwipeRefreshLayout refreshLayout;
    ImageView emptyImage;
    /**
     * One-based page index. showLoading checks whether it equals 1 to pick the top refresh spinner
     * or the bottom load indicator, and a reload event resets it to 1.
     */
    int page = 1;
    boolean hasMore = true;
    boolean pending = false;
    /**
     * The same list instance is handed to TopicListAdapter in initViews.
     */
    private List<CollegeClubTopicData> clubTopics = new ArrayList<>();
    TopicListAdapter adapter;
    LinearLayoutManager layoutManager;
    CollegeClubData clubData;// 社团的信息
    /**
     * Set once the views are wired, so onVisible cannot call loadTopics before refreshLayout and
     * the request queue exist.
     */
    private boolean viewCreated;

    /**
     * Computed at the end of initViews from the nickname stored for collegeId; empty or missing
     * counts as false.
     */
    boolean hasNickname;
    String collegeId;
    private String collegeName;
    String topics;
    /**
     * Read once in initViews to choose the refresh mode; a later join only changes the mode,
     * through the joinclub_success event.
     */
    private boolean isMember;
    String nickname;
    int pendingCount;

    private com.android.volley.RequestQueue requestQueue;
    /**
     * Created at field initialisation with this fragment, before onCreateView runs. errorListener
     * is shared by both the topic GET and the nickname POST.
     */
    com.android.volley.Response.Listener<JSONObject> topicsSuccessListener = new TopicsSuccessListener(this);
    com.android.volley.Response.Listener<JSONObject> nicknameSuccessListener = new NicknameSuccessListener(this);
    com.android.volley.Response.ErrorListener errorListener = new TopicsErrorListener(this);
    InputDialog inputDialog;
    Gson gson;
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so when the fragment's view is recreated initViews runs only once.
        // That keeps the single EventBus registration and skips a second automatic load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_club_topic, container, false);
            if (getArguments() != null) {
                // Without arguments collegeId and collegeName stay null, and both are used later
                // for the URL, the adapter and membership lookups.
                collegeId = getArguments().getString("id");
                collegeName = getArguments().getString("name");
            }
            initViews();
            // This flag is set before the first load. If the fragment is not yet visible,
            // loadTopics sends nothing and onVisible picks it up.
            viewCreated = true;
            loadTopics();
        }
        return rootView;
    }

    private void initViews() {
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.create(getActivity(), "");

        frameLayout = (FrameLayout) rootView.findViewById(R.id.frame);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        // Membership is checked once, before the refresh mode below depends on it.
        isMember = AppUtils.isJoinedClub(collegeId);
        requestQueue = VolleyHelper.getRequestQueue();

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlJianBaoList);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (isMember) {
            // BOTH also enables the pull-from-end gesture that fires TopicsLoadListener;
            // non-members can only pull down to refresh.
            refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        } else {
            refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        }
        refreshLayout.setLoadNoFull(true);
        refreshLayout.setOnRefreshListener(new TopicsRefreshListener(this));
        refreshLayout.setOnLoadListener(new TopicsLoadListener(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvJianBaoList);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        // Add, remove, move and change animations all last 1000 ms.
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
        recyclerView.getItemAnimator().setMoveDuration(1000);
        recyclerView.getItemAnimator().setChangeDuration(1000);
        adapter = new TopicListAdapter(getActivity(), clubTopics, collegeName, headerLayout);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        inputDialog = new InputDialog(getActivity(), R.style.CustomProgressDialog);
        inputDialog.setOnClearListener(new ClearInputListener());
        inputDialog.setOnConfirmListener(new NicknameSubmitListener());
        hasNickname = !TextUtils.isEmpty(AppUtils.getClubNickname(collegeId));
    }

    class NicknameSubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            submitNickname();
        }
    }

    class ClearInputListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(inputDialog.editText.getText().toString().trim())) {
                inputDialog.editText.setText("");
            }
        }
    }

    /**
     * 当fragment对用户可见时加载数据
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Skips the load while a pull-to-refresh is already in flight, avoiding a duplicate
        // request for the same page.
        if (viewCreated && !loaded) {
            if (!refreshLayout.isRefreshing()) {
                loadTopics();
            }
        }
    }

    protected boolean loaded;

    /**
     * Requests one page of 10 topics. It shows a toast when offline and does nothing while hidden.
     * Otherwise it shows the spinner and dialog, replaces the '#' in the path with collegeId, and
     * appends the token, page and limit; for page 2 the query ends "page=2&limit=10".
     */
    final void loadTopics() {
        if (!isNetworkAvailable()) {
            ToastUtils.showToast(R.string.check_net);
        } else {
            if (isVisibleToUser) {
                showLoading(true);
                loadingDialog.show();
                String url = "https://api.example/api/v3/colleges/#/topics".replace(
                        "#",
                        collegeId)
                        + "?"
                        + "access_token"
                        + "="
                        + MyApplication.accessToken
                        + "&" + "page" + "=" + page + "&" + "limit" + "=" + 10;
                // The regex masks everything up to the next '&', so "access_token=abc&page=1" is
                // logged as "access_token=***&page=1".
                LogUtils.log(pageName, "url: " + url.replaceAll("access_token=[^&]*", "access_token=***"));
                JsonGetRequest getRequest = new JsonGetRequest(Method.GET, url, null,
                        topicsSuccessListener, errorListener);
                // Tagging with pageName lets every request from this screen be cancelled as a
                // group through the queue's cancelAll.
                getRequest.setTag(pageName);
                // 10-second timeout with one retry. With backoff 1.0, Volley grows the timeout by
                // itself, so the retry waits 20000 ms.
                getRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0f));
                requestQueue.add(getRequest);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Sends the trimmed dialog text as the club nickname, with the token and college_id. Offline
     * or empty input only shows a toast. The value stays in the nickname field for later use.
     */
    private void submitNickname() {
        if (!isNetworkAvailable()) {
            ToastUtils.showToast(R.string.check_net);
        } else {
            nickname = inputDialog.editText.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showToast("请输入社团昵称");
            } else {
                showProgress("正在加载中", true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", MyApplication.accessToken);
                params.put("college_id", collegeId);
                params.put("nickname", nickname);
                JsonPostRequest postRequest = new JsonPostRequest(Method.POST,
                        "https://api.example/api/v3/colleges/set", params, nicknameSuccessListener, errorListener);
                postRequest.setTag(pageName);
                requestQueue.add(postRequest);
            }
        }
    }

    /**
     * Starts or stops the refresh indicator for the current page. Page 1 drives the top spinner
     * and later pages drive the bottom loader; each is toggled only when its state differs. For
     * example, page 3 with show=false stops only the loader.
     */
    void showLoading(boolean show) {
        if (page == 1) {
            if (show) {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            } else {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (show) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Posting needs a login first, then a completed profile. The activity starts
            // PostCommentActivity with request code 1014, so the result goes to the activity's
            // onActivityResult.
            case R.id.ibPostComment: // 发评论
                if (!MyApplication.loggedIn) {
                    AppUtils.toLogin(getActivity());
                    return;
                } else {
                    if (!AppUtils.isInfoPerfect()) {
                        startActivityWithAnim(PerfectInfoActivity.class);
                        return;
                    }
                    Intent i = new Intent(getActivity(), PostCommentActivity.class);
                    i.putExtra("collegeid", collegeId);
                    i.putExtra("type", "topic");
                    getActivity().startActivityForResult(i, 1014);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 封装RecyclerView 滚动监听
     */
    RecyclerView.OnScrollListener scrollListener = new TopicsScrollListener(this);

    /**
     * Both handlers share this tag and are chosen by the posted event's type: a
     * CollegeClubTopicData appends a topic, a String reloads the list.
     */
    @Subscriber(tag = "update_topiclist")
    // 更新UI
    private void updateTopicList(CollegeClubTopicData topic) {
        // Hides the empty placeholder because the list now holds at least one topic.
        if (emptyImage.getVisibility() == View.VISIBLE) {
            // 如果当前数据为空则隐藏图片
            emptyImage.setVisibility(View.GONE);
        }
        adapter.addTopic(topic);
        adapter.notifyDataSetChanged();
    }

    // 更新数据
    @Subscriber(tag = "update_topiclist")
    private void updateTopicList(String updata_tag) {

        // Resets to page 1 before loading, so the request fetches the first page and showLoading
        // uses the top spinner.
        page = 1;
        adapter.clear();
        loadTopics();
    }

    /**
     * 更新加社团的ui
     *
     * @param tag
     */
    @Subscriber(tag = "joinclub_success")
    private void updataUi(String tag) {
        // After joining, the user gains load-more without needing isMember to be refreshed.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, matches the cached rootView: the registration
        // made once in initViews lives as long as the fragment.
        EventBus.getDefault().unregister(this);
    }
}
