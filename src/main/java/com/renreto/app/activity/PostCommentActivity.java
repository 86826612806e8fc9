/*
 * All state gathered on this screen meets in publish: the text with its emoji spans, the pending
 * images, postType and the nickname flag. publish checks it, then takes one of three routes. With
 * no images it posts at once; a comment uploads its single image directly; a topic compresses and
 * zips all images on a background thread. Upload outcomes come back through onUploadComplete as
 * message 200 to PostCommentHandler. submitComment takes the final list of image URLs.
 * ImageSelection.pendingImages is a static list, shared with the image picker and
 * ImageZipUploadTask, and it is cleared on every create.
 */
package com.renreto.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.R;
import com.renreto.app.adapter.EmojiGridAdapter;
import com.renreto.app.bean.MsgEmojiModle;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.EmojiSpanUtil;
import com.renreto.app.util.ImageUploader;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UploadCallback;
import com.renreto.app.util.UserHelper;
import com.renreto.app.util.VolleyHelper;
import com.renreto.app.view.ActionDialog;
import com.renreto.app.view.album.ImageItem;
import com.renreto.app.view.album.ImageSelection;
import com.renreto.app.view.album.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布话题（type "topic", extra collegeid）或发表评论（type "comment", extras id, target
 * "topic"/"campaign", collegeid）: text up to 130 characters with emoji, real name or club
 * nickname, and up to 9 (topic) or 1 (comment) images, uploaded before the post is sent.
 */
public class PostCommentActivity extends BaseActivity implements UploadCallback {

    /** 表情代码，显示为 emoji_代码 图片 */
    private static final String[] EMOJI_CODES = {
            "1f601", "1f602", "1f603", "1f604", "1f609", "1f60a", "1f60c", "1f60d",
            "1f60f", "1f612", "1f613", "1f614", "1f616", "1f618", "1f61a", "1f61c",
            "1f61d", "1f61e", "1f44d", "2764"
    };

    /**
     * Read and edited directly by EmojiInputListener.
     */
    EditText contentEditText;
    /** 字数提示 */
    TextView hintView;
    /**
     * Flipped only by the emoji button in onClick, together with the panel's visibility and the
     * button's background.
     */
    boolean emojiShown;
    View emojiToggleButton;
    View emojiPanel;
    /** 设置社团昵称的对话框 */
    ActionDialog nicknameDialog;
    /** 是否已有社团昵称 */
    boolean hasNickname;
    /**
     * Used as the key for the club nickname lookup in onCreate and in the topic URL.
     */
    String collegeId;
    String nickname;
    Gson gson = new Gson();
    /** "topic" 或 "comment" */
    String type;
    /** 0 实名，1 社团昵称 */
    int postType;
    /**
     * The time in milliseconds at which publish passed all its checks.
     */
    long startTime;
    /**
     * Receives upload results as message 200, sent from onUploadComplete.
     */
    Handler uploadHandler = new PostCommentHandler(this);

    /** 评论的对象：话题或活动的id */
    private String targetId;
    /** "topic" 或 "campaign" */
    private String target;
    private String content;
    private SelectedImageAdapter imageAdapter;
    /**
     * Filled in initViews with one entry per code in EMOJI_CODES, followed by the delete key. With
     * 20 codes, the delete key sits at position 20.
     */
    private List<MsgEmojiModle> emojis = new ArrayList<>();
    private EmojiInputListener emojiInput;
    private RequestQueue requestQueue;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        type = getIntent().getStringExtra("type");
        collegeId = getIntent().getStringExtra("collegeid");
        targetId = getIntent().getStringExtra("id");
        target = getIntent().getStringExtra("target");
        // Checked once on entry. publish relies on this flag and does not look the nickname up
        // again.
        hasNickname = !TextUtils.isEmpty(UserHelper.getClubNickname(collegeId));
        // 新的发布从没有图片开始
        ImageSelection.pendingImages.clear();
        initViews();
    }

    private void initViews() {
        setNavTitle("topic".equals(type) ? "发布话题" : "发表评论", true);
        TextView publishView = (TextView) findViewById(R.id.tv_title_right);
        publishView.setVisibility(View.VISIBLE);
        publishView.setText("发布");
        publishView.setOnClickListener(this);
        requestQueue = VolleyHelper.getRequestQueue();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        contentEditText = (EditText) findViewById(R.id.et_content);
        contentEditText.addTextChangedListener(new ContentCounterWatcher(this));
        contentEditText.setOnTouchListener(new CommentTouchListener(this));
        hintView = (TextView) findViewById(R.id.tv_count);
        // The counter starts at 0/130, and ContentCounterWatcher updates it as the text changes.
        hintView.setText("0/130");

        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.rg_comment);
        typeGroup.setOnCheckedChangeListener(new TypeCheckedListener(this));

        GridView imageGrid = (GridView) findViewById(R.id.gv_select);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The image limit is 9 for a topic and 1 for any other type.
        imageAdapter = new SelectedImageAdapter(this, "topic".equals(type) ? 9 : 1);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new PostCommentImageClickListener(this));

        emojiToggleButton = findViewById(R.id.iv_emoji);
        emojiToggleButton.setOnClickListener(this);
        emojiPanel = findViewById(R.id.msg_face_gv);
        emojiInput = new EmojiInputListener(this);
        for (String code : EMOJI_CODES) {
            // Each drawable is looked up by name. For example, code 1f601 gives drawable
            // emoji_1f601 and the text [1f601]. A missing drawable yields id 0.
            emojis.add(new MsgEmojiModle(getResources().getIdentifier("emoji_" + code, "drawable", getPackageName()),
                    "[" + code + "]"));
        }
        // Empty text marks the delete key, which the click handler detects by its drawable id.
        emojis.add(new MsgEmojiModle(R.drawable.aye_emoji_delete, ""));
        GridView emojiGrid = (GridView) emojiPanel;
        emojiGrid.setAdapter(new EmojiGridAdapter(this, emojis));
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgEmojiModle emoji = emojis.get(position);
                if (emoji.getId() == R.drawable.aye_emoji_delete) {
                    emojiInput.deleteChar();
                } else if (!TextUtils.isEmpty(emoji.getCharacter())) {
                    // 表情图片，其source就是表情代码，字数统计和发布时换回文字
                    Drawable drawable = getResources().getDrawable(emoji.getId());
                    // 20 dp is converted to pixels, so emoji are drawn at the same size on any
                    // screen density.
                    int size = UserHelper.dp2px(PostCommentActivity.this, 20.0F);
                    drawable.setBounds(0, 0, size, size);
                    SpannableString text = new SpannableString(emoji.getCharacter());
                    // The span covers the whole code text, so deleting it removes the image
                    // together with its code.
                    text.setSpan(new ImageSpan(drawable, emoji.getCharacter(), ImageSpan.ALIGN_BOTTOM), 0,
                            text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emojiInput.insertText(text);
                }
            }
        });

        // Confirming runs PostCommentSubmitClickListener and closing runs
        // PostCommentClearTextClickListener. Both receive this activity.
        nicknameDialog = new ActionDialog(this, R.style.Theme_Light_Dialog_Alert);
        nicknameDialog.setConfirmListener(new PostCommentSubmitClickListener(this));
        nicknameDialog.setCloseListener(new PostCommentClearTextClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从选图、看图页面回来时刷新图片
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_right:
                publish();
                break;
            case R.id.iv_emoji:
                if (emojiShown) {
                    emojiToggleButton.setBackgroundResource(R.drawable.icon_emoji);
                    emojiShown = false;
                    emojiPanel.setVisibility(View.GONE);
                } else {
                    // The soft keyboard is hidden so that only the emoji panel is shown.
                    inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                    emojiToggleButton.setBackgroundResource(R.drawable.icon_emoji_focus);
                    emojiShown = true;
                    emojiPanel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /** 检查内容，先上传图片再发布 */
    private void publish() {
        // The network check comes first, so no other validation message is shown while offline.
        if (!isNetworkAvailable()) {
            ToastUtil.show(R.string.bad_network);
            return;
        }
        // Emoji spans are turned back into their code text before trimming, so the limit counts
        // code characters. For example, [1f601] counts 7 and [2764] counts 6.
        content = EmojiSpanUtil.replaceEmojiWithText(contentEditText.getText()).trim();
        // Empty text is allowed as long as at least one image is pending.
        if (TextUtils.isEmpty(content) && ImageSelection.pendingImages.size() == 0) {
            ToastUtil.show("请输入内容");
            return;
        }
        if (content.length() > 130) {
            ToastUtil.show("内容不能超过130个字");
            return;
        }
        // 用社团昵称发布，需要先设置昵称
        if (postType == 1 && !hasNickname) {
            nicknameDialog.show();
            return;
        }
        // The loading dialog stays up through any upload and the final post.
        showLoading("正在发布...", true);
        startTime = System.currentTimeMillis();
        // Without images, the post goes out at once with an empty URL list.
        if (ImageSelection.pendingImages.size() == 0) {
            submitComment(new ArrayList<String>());
        } else if ("comment".equals(type)) {
            ImageItem item = ImageSelection.pendingImages.get(0);
            // A cropped copy, when one exists, is uploaded instead of the original.
            String path = TextUtils.isEmpty(item.imageCutPath) ? item.getImagePath() : item.imageCutPath;
            ImageUploader uploader = ImageUploader.getInstance();
            uploader.setCallback(this);
            uploader.uploadFile(path, "image",
                    "https://api.service.example/api/v1/upload/images?access_token=" + MyApplication.accessToken, null);
        } else {
            // Compression and zipping run off the UI thread. The task reports back through this
            // activity's upload callbacks.
            new Thread(new ImageZipUploadTask(this)).start();
        }
    }

    /** 图片上传完成，交给界面线程处理 */
    @Override
    public void onUploadComplete(int code, String response) {
        Message message = Message.obtain();
        // 200 marks the message as an upload result for PostCommentHandler.
        message.what = 200;
        message.obj = response;
        uploadHandler.sendMessage(message);
    }

    /** 图片没能上传：按读不出的回复处理，关闭对话框并提示 */
    @Override
    public void onUploadFailed(int errorCode) {
        onUploadComplete(errorCode, "");
    }

    /**
     * 发布话题或评论
     */
    void submitComment(List<String> imageUrls) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.accessToken);
        params.put("content", content);
        params.put("post_type", String.valueOf(postType));
        // The URLs are joined with commas. For example, two URLs a and b are sent as a,b, and an
        // empty list gives an empty value.
        params.put("pictures", TextUtils.join(",", imageUrls));
        String url;
        // type picks topic or comment. For a comment, a campaign target posts to that activity's
        // comments, and any other target to the topic's comments.
        if ("topic".equals(type)) {
            url = "https://api.campus.example/api/v1/colleges/" + collegeId + "/topics";
        } else if ("campaign".equals(target)) {
            url = "https://lumen.example/api/v1/activities/" + targetId + "/comments";
        } else {
            url = "https://lumen.example/api/v1/topics/" + targetId + "/comments";
        }
        ApiRequest request = new ApiRequest(Method.POST, url, params,
                new PostCommentListener(this), new PostCommentErrorListener(this));
        request.setTag(logTag);
        requestQueue.add(request);
    }

    /** 生成话题图片的缩略图 */
    void runUploadTask(int thumbSize, String topicId) {
        // Runs on its own thread and passes topicId and thumbSize to TopicThumbnailRunnable.
        new Thread(new TopicThumbnailRunnable(this, topicId, thumbSize)).start();
    }

    /**
     * 设置社团昵称
     */
    void submitNickname() {
        // A null return leaves nickname unchanged and shows no loading dialog.
        String typed = sendClubNickname(nicknameDialog, collegeId, new NickSetListener(this), new PostCommentErrorListener(this));
        if (typed != null) {
            nickname = typed;
            showLoading("正在加载中", true);
        }
    }
}
