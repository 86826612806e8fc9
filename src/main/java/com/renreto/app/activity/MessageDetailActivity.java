/*
 * Lists one type of message, page by page, in a RecyclerView that can be pulled at both ends. The
 * refresh, load-more, scroll and response listeners all receive this activity and share its page,
 * messageList and adapter fields. loadMessages always asks for whatever page currently holds, so
 * choosing the next page is left to those listeners.
 */
package com.renreto.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.adapter.MessageItemAdapter;
import com.renreto.app.bean.MessageItemData;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类消息的列表（type 1 犀牛，2 评论，3 点赞，4 社团，5 见光死），分页加载
 */
public class MessageDetailActivity extends BaseActivity {
    /**
     * Indexed directly by type. For example, type 3 shows "点赞". Type 4 uses "消息" only when no
     * college name was passed.
     */
    private static final String[] TITLES = {"消息", "犀牛", "评论", "点赞", "消息", "见光死"};

    int page = 1;
    int lastVisibleCount;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView emptyText;
    Gson gson = new Gson();
    List<MessageItemData> messageList = new ArrayList<MessageItemData>();
    MessageItemAdapter messageAdapter;
    private int type;
    private String collegeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Defaults to 1 when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        // 只有社团消息（type 4）按社团分开；评论、点赞等消息也带着社团，但列出全部
        collegeId = type == 4 ? getIntent().getStringExtra("college_id") : null;
        String collegeName = type == 4 ? getIntent().getStringExtra("college_name") : null;
        setNavTitle(collegeName != null ? collegeName : TITLES[type], true);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_messagedetail);
        // BOTH turns on pull-down refresh and pull-up loading, which go to the two listeners set
        // below.
        refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
        refreshLayout.setOnLoadListener(new MessageLoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_messagedetail);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageItemAdapter(this, messageList);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addOnScrollListener(new MessageScrollListener(this));
        emptyText = (TextView) findViewById(R.id.tv_empty);
        loadMessages();
    }

    void loadMessages() {
        // Ten messages are requested at a time. page is read when the URL is built, so it must be
        // set before each call.
        String url = "https://app.example/api/v1/messages?access_token=" + MyApplication.accessToken
                + "&type=" + type + "&limit=10&page=" + page;
        // Only type 4 sets collegeId, so other types never add the college filter.
        if (collegeId != null) {
            url += "&college_id=" + collegeId;
        }
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET, url, null,
                new MessageListListener(this), new MessageListErrorListener(this));
        request.setTag(logTag);
        VolleyHelper.getRequestQueue().add(request);
    }
}
