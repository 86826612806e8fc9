/*
 * Collects a club's name, description, labels, cover colour and an optional cropped logo, then
 * creates the club on the server. submit checks the name and the network, builds club with the
 * colour as six hex digits, and either posts at once or first uploads the logo. Upload events
 * arrive through the UploadCallback methods and are passed to uploadHandler. setCoverUrl, once
 * given the uploaded URL, fills setting.icon and calls createClub. Results from the image picker
 * (1020) and the label screen (1021) fill coverPath, clubType and labels, which submit and
 * createClub read later.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.activity.AddLabelActivity;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubSettingData;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.BitmapUtils;
import com.renreto.app.util.ImageUploader;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UploadCallback;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.album.ImageGridActivity;
import com.renreto.app.view.album.ImageSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建社团：名称、简介、标签、封面颜色和社团logo
 */
public class ClubCreateActivity extends BaseActivity implements UploadCallback {

    /**
     * Entry i here pairs with entry i of STYLE_COLORS, so both arrays must keep the same length
     * and order.
     */
    private static final int[] STYLE_VIEW_IDS = {R.id.rivClubCoverColorStyle1, R.id.rivClubCoverColorStyle2,
            R.id.rivClubCoverColorStyle3, R.id.rivClubCoverColorStyle4, R.id.rivClubCoverColorStyle5,
            R.id.rivClubCoverColorStyle6, R.id.rivClubCoverColorStyle7, R.id.rivClubCoverColorStyle8,
            R.id.rivClubCoverColorStyle9};

    /**
     * submit indexes this array with selectedColorIndex, so that index must stay within 0 to 8.
     */
    private static final int[] STYLE_COLORS = {R.color.color_cover_style1, R.color.color_cover_style2,
            R.color.color_cover_style3, R.color.color_cover_style4, R.color.color_cover_style5,
            R.color.color_cover_style6, R.color.color_cover_style7, R.color.color_cover_style8,
            R.color.color_cover_style9};

    CollegeClubData club;

    View contentView;

    TextView titleText;

    TextView createButton;

    ImageView backButton;

    EditText nameInput, descInput;

    View coverLayout;

    ImageView coverImage;

    /** 选中的封面颜色，0开始；未选时用第4种 */
    int selectedColorIndex = 3;

    /**
     * Sized from STYLE_VIEW_IDS and filled in onCreate; updateColorStyles expects every slot to be
     * set.
     */
    private ImageView[] styleViews = new ImageView[STYLE_VIEW_IDS.length];

    private TextView labelText;

    /** 社团主标签 */
    private String clubType;

    /** 社团副标签 */
    private List<String> labels = new ArrayList<>();

    /** 裁剪后的社团logo */
    private String coverPath;

    private Handler uploadHandler;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_create);
        requestQueue = VolleyHelper.getRequestQueue();
        uploadHandler = new CreateUploadHandler(this);
        contentView = findViewById(R.id.layout_club_create);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        backButton = (ImageView) findViewById(R.id.ibLeftNavBack);
        createButton = (TextView) findViewById(R.id.btnNavRight);
        createButton.setOnClickListener(this);
        setNavTitle("创建社团", true);
        nameInput = (EditText) findViewById(R.id.etClubName);
        descInput = (EditText) findViewById(R.id.etClubDesc);
        coverLayout = findViewById(R.id.llClubEditInfo);
        coverImage = (ImageView) findViewById(R.id.rivClubCover);
        coverImage.setOnClickListener(new PickCoverClickListener(this));
        findViewById(R.id.ibSelectClubCover).setOnClickListener(new PickCoverClickListener(this));
        // Posted to the view's message queue, so CreateCoverSizeRunnable runs after onCreate has
        // returned.
        coverImage.post(new CreateCoverSizeRunnable(this));
        labelText = (TextView) findViewById(R.id.tv_label);
        findViewById(R.id.rl_label).setOnClickListener(this);
        for (int i = 0; i < STYLE_VIEW_IDS.length; i++) {
            styleViews[i] = (ImageView) findViewById(STYLE_VIEW_IDS[i]);
            // Each listener gets the swatch's 1-based position (i + 1) along with its view.
            styleViews[i].setOnClickListener(new CoverStyleClickListener(this, i + 1, styleViews[i]));
        }
        // With false nothing is skipped, so every swatch starts out showing its plain colour.
        updateColorStyles(false);
    }

    /**
     * 未选中的颜色只显示颜色本身；selected为true时跳过当前选中的那个
     */
    void updateColorStyles(boolean selected) {
        for (int i = 0; i < styleViews.length; i++) {
            // When selected is true, the chosen swatch keeps its drawable. For example, with
            // selectedColorIndex 3 only the fourth view is left alone.
            if (selected && i == selectedColorIndex) {
                continue;
            }
            // Clearing the drawable before setting the background removes any image set on the
            // swatch earlier.
            styleViews[i].setImageDrawable(null);
            styleViews[i].setBackgroundResource(STYLE_COLORS[i]);
        }
    }

    /**
     * 选择社团logo（裁剪成4:3）
     */
    void openImagePicker() {
        // The picker gets a one-image limit as the string "1" and a 0.75 proportion for the 4:3
        // crop; the result returns to onActivityResult under 1020.
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("type", "club_cover");
        intent.putExtra("count", "1");
        intent.putExtra("proportion", 0.75f);
        startActivityForResult(intent, 1020);
    }

    private void submit() {
        // The name is trimmed, so a name of only spaces counts as empty and stops here before any
        // request.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入社团名称");
            return;
        }
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return;
        }
        // A fresh club object is made per submit; createClub and setCoverUrl read it, so neither
        // may run before this point.
        club = new CollegeClubData();
        club.name = name;
        club.desc = descInput.getText().toString().trim();
        club.type = clubType;
        club.setting = new CollegeClubSettingData();
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six upper-case hex digits.
        // For example, 0xFF3A8EE6 becomes "3A8EE6" and 0xFF00A0FF becomes "00A0FF".
        club.setting.color = String.format("%06X", 0xFFFFFF & getResources().getColor(STYLE_COLORS[selectedColorIndex]));
        showProgress("正在创建...", true);
        // Without a logo the club is created at once; otherwise creation continues only after the
        // upload reports back.
        if (TextUtils.isEmpty(coverPath)) {
            createClub();
        } else {
            uploadCover();
        }
    }

    private void uploadCover() {
        String path = coverPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, so the width check does not load the whole
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only images wider than 950 pixels are compressed into the club_cover.jpg copy. A
        // 1200-pixel-wide crop uploads that copy, while an 800-pixel one uploads coverPath as it
        // is.
        if (options.outWidth > 950) {
            path = StorageUtils.getStoragePath() + "club_cover.jpg";
            BitmapUtils.compressFile(coverPath, path, 950);
        }
        ImageUploader uploader = ImageUploader.getInstance();
        // The callback is set before uploadFile, so this upload's result reaches the callback
        // methods below.
        uploader.setCallback(this);
        uploader.uploadFile(path, "image",
                "https://api.campus.example/api/v1/upload/images?access_token=" + MyApplication.accessToken, null);
    }

    /**
     * logo上传成功后继续创建社团
     */
    static void setCoverUrl(ClubCreateActivity activity, String url) {
        // Needs the club built by submit; the URL becomes setting.icon, which createClub then
        // sends.
        activity.club.setting.icon = url;
        activity.createClub();
    }

    final void createClub() {
        // Optional keys are added only when non-empty, so a club without logo or labels is posted
        // without setting.icon, college_type or tags.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("name", club.name);
        params.put("desc", club.desc);
        params.put("setting.color", club.setting.color);
        if (!TextUtils.isEmpty(club.setting.icon)) {
            params.put("setting.icon", club.setting.icon);
        }
        if (!TextUtils.isEmpty(clubType)) {
            params.put("college_type", clubType);
        }
        if (!labels.isEmpty()) {
            // Labels are sent comma-joined; for example, [art, music] becomes "art,music".
            params.put("tags", TextUtils.join(",", labels));
        }
        ApiRequest request = new ApiRequest(Method.POST, "https://api.campus.example/api/v1/colleges/create", params,
                new CreateClubResponseListener(this), new CreateClubErrorListener(this));
        // Tagged with logTag so the queue's cancelAll(logTag) can find it.
        request.setTag(logTag);
        requestQueue.add(request);
    }

    @Override
    public void onUploadProgress(int percent) {
    }

    @Override
    public void onUploadFailed(int errorCode) {
        // 空的结果由CreateUploadHandler当作上传失败处理
        uploadHandler.sendMessage(uploadHandler.obtainMessage(100, ""));
    }

    @Override
    public void onUploadComplete(int code, String message) {
        // Success and failure both use what 100, so the handler tells them apart by the message
        // text alone.
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = message;
        uploadHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave coverPath, clubType and labels untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1020) {
            // pendingImages is a static list filled by the picker. Only the first entry's cropped
            // path is used, and the list is cleared so a later pick does not see it.
            if (ImageSelection.pendingImages.size() > 0) {
                String path = ImageSelection.pendingImages.get(0).imageCutPath;
                ImageSelection.pendingImages.clear();
                // A path to a missing file keeps the previous logo, if any.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    coverPath = path;
                    coverImage.setImageBitmap(BitmapFactory.decodeFile(path));
                }
            }
        } else if (requestCode == 1021 && data != null) {
            // The result replaces the main label and the whole sub-label list rather than merging
            // with them.
            clubType = data.getStringExtra("label");
            ArrayList<String> list = data.getStringArrayListExtra("labels");
            labels.clear();
            if (list != null) {
                labels.addAll(list);
            }
            // For example, main label "Sports" with labels [a, b] gives "Sports  a、b", and no main
            // label gives "a、b". When both are empty the old text stays.
            StringBuilder text = new StringBuilder(TextUtils.isEmpty(clubType) ? "" : clubType);
            if (!labels.isEmpty()) {
                text.append(text.length() > 0 ? "  " : "").append(TextUtils.join("、", labels));
            }
            if (text.length() > 0) {
                labelText.setText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btnNavRight:
            submit();
            break;
        case R.id.rl_label:
            Intent intent = new Intent(this, AddLabelActivity.class);
            intent.putExtra("flag", "club");
            intent.putExtra("label", clubType);
            // A copy of labels is sent, so the label screen starts from the current picks.
            intent.putStringArrayListExtra("labels", new ArrayList<String>(labels));
            startActivityForResult(intent, 1021);
            break;
        default:
            break;
        }
    }
}
