/*
 * Lets a user edit a club's list of department names. The list arrives in the launching intent and
 * is shown through OrgAdapter. Each add or delete is sent as a POST to the structure endpoint with
 * a type of add or del. onClick validates input and records which operation and row are in flight,
 * then calls sendStructureRequest; the response and error listeners receive this activity. Leaving
 * by the title back button or the back key writes the list into clubData, broadcasts it on three
 * EventBus tags and returns it as the result under the orgs key.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.jaeger.library.StatusBarUtil;
import com.joanzapata.android.QuickAdapter;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.net.JsonPostRequest;
import com.renreto.app.util.LogUtils;
import com.renreto.app.util.ToastUtils;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ClubOrgActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private ImageView addButton;
    EditText orgNameEdit;
    private MyListView orgListView;
    String orgName;
    QuickAdapter<String> adapter;
    /**
     * Backing list for the adapter and for the returned result. It starts empty, so a missing orgs
     * extra gives an empty list rather than null.
     */
    List<String> orgs = new ArrayList<String>();
    // 1表示添加，2表示删除

    int operation;
    /**
     * Set from the tapped row's tag before a delete request. Neither this nor operation is read
     * within this class; the listeners are built with this activity.
     */
    int position;

    private CollegeClubData clubData;

    private String collegeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_org);
        collegeId = getIntent().getStringExtra("id");
        String color = getIntent().getStringExtra("color");
        clubData = (CollegeClubData) getIntent().getSerializableExtra("data");
        ArrayList<String> passedOrgs = getIntent().getStringArrayListExtra("orgs");
        if (passedOrgs != null)
            orgs.addAll(passedOrgs);
        ((TextView) findViewById(R.id.tvNavTitle)).setTextColor(getResources().getColor(R.color.white));
        ImageView backView = (ImageView) findViewById(R.id.iv_title_left);
        backView.setOnClickListener(this);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        if (!TextUtils.isEmpty(color)) {
            // The color extra is a hex string without the leading hash, e.g. ff8800 becomes
            // #ff8800. A malformed value makes Color.parseColor throw IllegalArgumentException.
            StatusBarUtil.setColor(this, Color.parseColor("#" + color), 0);
            titleLayout.setBackgroundColor(Color.parseColor("#" + color));
            backView.setImageResource(R.drawable.iv_back_whiteselector);
        }
        requestQueue = VolleyHelper.getRequestQueue();
        initTitle("组织架构", true);
        orgNameEdit = (EditText) findViewById(R.id.et_orgname);
        addButton = (ImageView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        orgListView = (MyListView) findViewById(R.id.lv_cluborg);
        adapter = new OrgAdapter(this, this, R.layout.cluborg_item_layout);
        orgListView.setAdapter(adapter);
        adapter.addAll(orgs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add: // 添加
                operation = 1;
                // Checks run in this order: empty, longer than 10 characters, duplicate, then 20
                // entries already present. The first failure shows a toast and returns without a
                // request. Duplicate matching is exact and case-sensitive after trimming.
                orgName = orgNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(orgName)) {
                    ToastUtils.showText("请输入部门名称");
                    return;
                }
                if (orgName.length() > 10) {
                    ToastUtils.showText("部门名称最多10个字符");
                    return;
                }

                if (orgs.contains(orgName)) {
                    ToastUtils.showText("该部门已经存在");
                    return;
                }
                if (orgs != null && orgs.size() >= 20) {
                    ToastUtils.showText("最多添加20个");
                    return;
                }
                // The name is not added to orgs here; this only sends the request.
                sendStructureRequest("add", orgName);
                break;
            case R.id.tv_delete: // 删除
                operation = 2;
                // The delete button carries its row index and name as view tags. The local orgName
                // shadows the field, so the field keeps the last name from the add path.
                position = (int) v.getTag(R.id.tag_first);
                String orgName = (String) v.getTag(R.id.tag_second);
                sendStructureRequest("del", orgName);
                break;
            case R.id.iv_title_left:
                // Assigns the same list instance, not a copy, so clubData and the returned result
                // share it.
                clubData.structure = orgs;
                EventBus.getDefault().post(clubData, "updata_clubdata");
                EventBus.getDefault().post("", "update_mycollege_data");
                EventBus.getDefault().post(orgs, "clubbrief_updateorgs");
                Intent intent = new Intent();
                // The cast holds because orgs was created as an ArrayList.
                intent.putStringArrayListExtra("orgs", (ArrayList<String>) orgs);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void sendStructureRequest(String type, String orgName) {
        // Without a network it only toasts and returns, before the progress dialog is shown.
        if (!isNetworkAvailable()) {
            ToastUtils.showTextRes(R.string.check_net);
            return;
        }
        showProgressDialog("", true);
        Map<String, String> params = new HashMap<>();
        params.put("college_id", collegeId);
        params.put("access_token", MyApplication.accessToken);
        params.put("type", type);
        params.put("structure", orgName);

        String url = "https://server.example/api/v3/colleges/structure";
        // Tagging with the activity's tag lets the queue cancel these requests in bulk.
        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, url, params, responseListener, errorListener);
        jsonPostRequest.setTag(tag);
        requestQueue.add(jsonPostRequest);
    }

    Response.Listener<JSONObject> responseListener = new OrgResponseListener(this);

    Response.ErrorListener errorListener = new OrgErrorListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.log(tag, "onKeyDown");
        // Repeats the title back button's exit path, so both ways of leaving publish the same list
        // and result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clubData.structure = orgs;
            EventBus.getDefault().post(clubData, "updata_clubdata");
            EventBus.getDefault().post("", "update_mycollege_data");
            EventBus.getDefault().post(orgs, "clubbrief_updateorgs");
            Intent intent = new Intent();
            intent.putStringArrayListExtra("orgs", (ArrayList<String>) orgs);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
