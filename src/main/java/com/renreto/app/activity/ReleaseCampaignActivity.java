/*
 * Collects a new club activity and posts it to the activities endpoint. The club comes from the
 * intent or from a dialog listing the user's saved clubs. The times come from one reusable picker
 * dialog, and the place and labels from screens started for a result. Images are kept in the
 * shared ImageSelection.pendingImages list, which a three-slot grid displays. On submit, release
 * validates the fields and then either starts a background task for the images, whose result
 * reaches uiHandler through onUploadComplete, or calls submitCampaign directly with an empty URL
 * list.
 */
package com.renreto.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UploadCallback;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.app.view.album.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布活动: club, title, start and end time, place on the map, type and labels, up to three
 * images and a description. Extras (optional): club_id, club_name.
 */
public class ReleaseCampaignActivity extends BaseActivity implements UploadCallback {

    /** 时间选择 */
    DateTimePicker timePicker;
    /**
     * Built on first use and then reused for both the start time and the end time.
     */
    Dialog timeDialog;
    /** 社团 (R.id.start_time) */
    TextView collegeView;
    /** 开始时间 (R.id.end_time) */
    TextView startTimeView;
    /** 结束时间 (R.id.ll_location_picker_edit) */
    TextView endTimeView;
    /** 秒 */
    long startAt;
    /**
     * A value of 0 means the time has not been picked yet, and release refuses to submit until
     * both times are non-zero.
     */
    long endAt;

    /**
     * Filled together with collegeNames in initViews, so index i in one list matches index i in
     * the other.
     */
    List<MyCollegeClubData> colleges = new ArrayList<>();
    List<String> collegeNames = new ArrayList<>();
    String collegeId;
    /** 选中的社团名称 */
    String collegeName;
    Dialog collegeDialog;

    /**
     * Receives the upload result posted from the worker thread, so the handling that follows runs
     * on the main thread.
     */
    Handler uiHandler = new ReleaseCampaignHandler(this);

    private EditText titleEdit;
    private TextView placeView;
    private EditText descEdit;
    private TextView labelView;
    private View timeConfirmButton;
    private SelectedImageAdapter imageAdapter;
    private RequestQueue requestQueue;

    /**
     * These stay 0 until a place is chosen, and a place result without lat or lon extras also
     * leaves 0.
     */
    private double latitude;
    private double longitude;
    private String place;
    /** 活动类型和标签 */
    private String activityType;
    /**
     * Never null, because the label result replaces it with an empty list when no labels come
     * back.
     */
    private ArrayList<String> labels = new ArrayList<>();

    /**
     * Request codes that let onActivityResult tell which screen answered.
     */
    private final int placeRequestCode = 1001;
    private final int labelRequestCode = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_campaign);
        // 新的活动从没有图片开始
        ImageSelection.pendingImages.clear();
        initViews();
    }

    private void initViews() {
        setNavTitle("发布活动", true);
        requestQueue = VolleyHelper.getRequestQueue();
        titleEdit = (EditText) findViewById(R.id.et_title);
        descEdit = (EditText) findViewById(R.id.et_des);
        placeView = (TextView) findViewById(R.id.et_place);
        placeView.setOnClickListener(this);
        labelView = (TextView) findViewById(R.id.tv_label);
        findViewById(R.id.rl_label).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        ReleaseCampaignTouchListener touchListener = new ReleaseCampaignTouchListener(this);
        ReleaseCampaignNoopClickListener noopListener = new ReleaseCampaignNoopClickListener(this);
        collegeView = (TextView) findViewById(R.id.start_time);
        startTimeView = (TextView) findViewById(R.id.end_time);
        endTimeView = (TextView) findViewById(R.id.ll_location_picker_edit);
        for (TextView view : new TextView[]{collegeView, startTimeView, endTimeView}) {
            view.setOnTouchListener(touchListener);
            view.setOnClickListener(noopListener);
        }

        GridView imageGrid = (GridView) findViewById(R.id.noScrollgridview);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new SelectedImageAdapter(this, 3);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ReleaseCampaignImageClickListener(this));

        List<MyCollegeClubData> myClubs = UserHelper.loadClubs();
        if (myClubs != null) {
            for (MyCollegeClubData club : myClubs) {
                // Entries with no club or no college are skipped, so every name added comes from a
                // present college.
                if (club != null && club.college != null) {
                    colleges.add(club);
                    collegeNames.add(club.college.name);
                }
            }
        }
        // 从社团页进入时社团已确定
        String clubId = getIntent().getStringExtra("club_id");
        // With a club id from the intent, collegeId is already set and the club check in release
        // passes. Otherwise collegeId stays null until a club is picked.
        if (!TextUtils.isEmpty(clubId)) {
            collegeId = clubId;
            collegeName = getIntent().getStringExtra("club_name");
            collegeView.setText(collegeName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从选图、看图页面回来时刷新图片
        imageAdapter.notifyDataSetChanged();
    }

    /** 选择社团 */
    void showCollegeDialog() {
        // With no saved clubs there is nothing to pick, so no dialog is built.
        if (colleges.size() == 0) {
            ToastUtil.show("你还没有加入或创建社团");
            return;
        }
        // Built only once; collegeNames does not change after initViews, so the adapter is never
        // refreshed.
        if (collegeDialog == null) {
            collegeDialog = new Dialog(this, R.style.CustomProgressDialog);
            View view = View.inflate(this, R.layout.actype_pop_layout, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText("选择社团");
            ListView listView = (ListView) view.findViewById(R.id.lv_actype);
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.actype_pop_item, R.id.tv_type, collegeNames));
            listView.setOnItemClickListener(new ReleaseCampaignCollegeItemClickListener(this));
            view.findViewById(R.id.tv_cancel).setOnClickListener(this);
            collegeDialog.setContentView(view);
        }
        collegeDialog.show();
    }

    /** 选择开始或结束时间，v 是要填写的控件 */
    void showTimePicker(View v) {
        if (timeDialog == null) {
            timeDialog = new Dialog(this, R.style.CustomProgressDialog);
            View view = View.inflate(this, R.layout.dialog_time_picker, null);
            timePicker = new DateTimePicker(view);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            timeConfirmButton = view.findViewById(R.id.btn_confirm);
            timeDialog.setContentView(view);
        }
        // The confirm listener is replaced on every call with one bound to the tapped view, so the
        // single dialog fills whichever time field opened it.
        timeConfirmButton.setOnClickListener(new DateTimePickClickListener(this, v));
        timeDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_place:
                startActivityForResult(new Intent(this, ChoosePlaceActivity.class), placeRequestCode);
                break;
            case R.id.rl_label:
                Intent intent = new Intent(this, AddLabelActivity.class);
                intent.putExtra("flag", "campaign");
                intent.putExtra("label", activityType);
                intent.putExtra("labels", labels);
                startActivityForResult(intent, labelRequestCode);
                break;
            case R.id.btn_cancel:
                // btn_cancel and tv_cancel are inflated only inside the two dialogs, so the
                // matching dialog already exists when these clicks arrive.
                timeDialog.dismiss();
                break;
            case R.id.tv_cancel:
                collegeDialog.dismiss();
                break;
            case R.id.btn_submit:
                release();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves the previous place and labels
        // unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == placeRequestCode) {
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lon", 0);
            place = data.getStringExtra("place");
            placeView.setText(place);
        } else if (requestCode == labelRequestCode) {
            activityType = data.getStringExtra("label");
            ArrayList<String> picked = data.getStringArrayListExtra("labels");
            labels = picked == null ? new ArrayList<String>() : picked;
            // Builds the label text with single spaces between entries. Type 运动 with labels [篮球,
            // 户外] gives "运动 篮球 户外". With no type, the first label gets no leading space, giving
            // "篮球 户外".
            StringBuilder text = new StringBuilder(TextUtils.isEmpty(activityType) ? "" : activityType);
            for (String label : labels) {
                text.append(text.length() > 0 ? " " : "").append(label);
            }
            labelView.setText(text.toString());
        }
    }

    /** 检查填写的内容，先上传图片再创建活动 */
    private void release() {
        // The checks run in this order and stop at the first failure with a toast; nothing is sent
        // until every check passes.
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return;
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.show("请输入活动名称");
            return;
        }
        if (TextUtils.isEmpty(collegeId)) {
            ToastUtil.show("请选择社团");
            return;
        }
        if (startAt == 0 || endAt == 0) {
            ToastUtil.show("请选择活动时间");
            return;
        }
        // Equal start and end times are accepted; only an end time before the start time is
        // rejected.
        if (endAt < startAt) {
            ToastUtil.show("结束时间不能小于开始时间");
            return;
        }
        if (TextUtils.isEmpty(place)) {
            ToastUtil.show("请选择活动地点");
            return;
        }
        if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            ToastUtil.show("请输入活动介绍");
            return;
        }
        showLoading("正在创建...", true);
        // With images, a worker thread handles them and the flow continues through
        // onUploadComplete. Without images, the activity is created at once with an empty picture
        // list.
        if (ImageSelection.pendingImages.size() > 0) {
            new Thread(new ImageZipUploadTask(this)).start();
        } else {
            submitCampaign(new ArrayList<String>());
        }
    }

    /** 图片上传完成，交给界面线程处理 */
    @Override
    public void onUploadComplete(int code, String response) {
        // Runs on the upload thread. Every result, success or failure, is posted with what set to
        // 200 and the reply text as obj; code itself does not go into the message.
        Message message = Message.obtain();
        message.what = 200;
        message.obj = response;
        uiHandler.sendMessage(message);
    }

    /** 图片没能上传：按读不出的回复处理，关闭对话框并提示 */
    @Override
    public void onUploadFailed(int errorCode) {
        onUploadComplete(errorCode, "");
    }

    /**
     * 创建活动
     */
    void submitCampaign(List<String> imageUrls) {
        Map<String, String> params = new HashMap<>();
        // Every value is sent as a string: the times as the stored seconds and the coordinates
        // through String.valueOf.
        params.put("access_token", MyApplication.accessToken);
        params.put("college", collegeId);
        params.put("title", titleEdit.getText().toString().trim());
        params.put("start_at", String.valueOf(startAt));
        params.put("end_at", String.valueOf(endAt));
        params.put("location", place);
        params.put("lat", String.valueOf(latitude));
        params.put("lon", String.valueOf(longitude));
        params.put("desc", descEdit.getText().toString().trim());
        // activity_type is left out when no type was picked, while tags and pictures are always
        // sent, as an empty string when their list is empty.
        if (!TextUtils.isEmpty(activityType)) {
            params.put("activity_type", activityType);
        }
        params.put("tags", TextUtils.join(",", labels));
        // Image URLs are joined with commas, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg".
        params.put("pictures", TextUtils.join(",", imageUrls));
        ApiRequest request = new ApiRequest(Method.POST, "https://lumen.example/api/v1/activities", params,
                new ReleaseCampaignSuccessListener(this), new ReleaseCampaignErrorListener(this));
        request.setTag(tag);
        requestQueue.add(request);
    }

    /** 生成活动图片的缩略图 */
    void uploadImage(int quality, String campaignId) {
        // Runs on its own thread, like the upload, so the main thread is not blocked.
        new Thread(new ThumbnailGenerateTask(this, campaignId, quality)).start();
    }
}
