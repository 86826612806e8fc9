/*
 * Shows a club card (logo, name, description) above a grid of four share targets and keeps the
 * Umeng social service that the sharing code uses. onCreate must run first: it reads the
 * "club_info" extra and sets club, shareService and cardView, which every later method reads.
 * saveImage draws the card into a bitmap on the calling thread and hands it to a BitmapRunnable on
 * a new thread. saveBitmap writes a JPEG named after the club id and then signals shareHandler.
 * onActivityResult passes results on to Umeng's SSO handler.
 */
package com.renreto.app.activity.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renreto.app.R;
import com.renreto.app.activity.BaseActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.StorageUtils;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享社团：把社团名片分享到QQ、QQ空间、微信和朋友圈，长按名片进入社团主页
 */
public class ClubShareActivity extends BaseActivity {

    /**
     * TARGET_NAMES, TARGET_ICONS and shareMedia are parallel by index, so keep them the same
     * length and order; onCreate indexes TARGET_ICONS using TARGET_NAMES' bounds.
     */
    private static final String[] TARGET_NAMES = {"QQ", "QQ空间", "微信", "朋友圈"};

    private static final int[] TARGET_ICONS = {R.drawable.icon_qq, R.drawable.icon_qqzone, R.drawable.icon_tweixin,
            R.drawable.umeng_socialize_wxcircle};

    CollegeClubData club;

    /**
     * The four media are in the same order as TARGET_NAMES.
     */
    List<SHARE_MEDIA> shareMedia = Arrays.asList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE);

    /**
     * Set only after the club check in onCreate passes.
     */
    UMSocialService shareService;

    /**
     * Bound to this activity when the field is created; shareToWeixin passes it to every postShare
     * call.
     */
    SnsPostListener postListener = new SharePostListener(this);

    /**
     * saveBitmap sends it an empty message 0 from the worker thread once the JPEG has been
     * written.
     */
    Handler shareHandler = new ShareHandler(this);

    private View cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_share);
        club = (CollegeClubData) getIntent().getSerializableExtra("club_info");
        // A missing club or empty id ends the screen before the service and views are set up; the
        // return stops the rest of onCreate from dereferencing a null club.
        if (club == null || TextUtils.isEmpty(club.id)) {
            ToastUtil.show("参数传递错误");
            finish();
            return;
        }
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        setNavTitle("分享社团", true);
        // The view that saveImage renders into the shared image.
        cardView = findViewById(R.id.rlPage);
        cardView.setOnLongClickListener(new ShareLongClickListener(this));
        ImageView logoView = (ImageView) findViewById(R.id.ivClubCover);
        // Without an icon the layout's own image stays in place.
        if (club.setting != null && !TextUtils.isEmpty(club.setting.icon)) {
            UserHelper.loadAvatar(2, club.setting.icon, logoView);
        }
        ((TextView) findViewById(R.id.tvClubInfoName)).setText(club.name);
        ((TextView) findViewById(R.id.tvClubInfoDesc)).setText(club.desc);
        // Each map carries the keys "icon" and "name", which the SimpleAdapter binds to iv_icon
        // and tv_name, e.g. index 0 gives the QQ cell.
        List<Map<String, Object>> targets = new ArrayList<>();
        for (int i = 0; i < TARGET_NAMES.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", TARGET_ICONS[i]);
            item.put("name", TARGET_NAMES[i]);
            targets.add(item);
        }
        GridView gridView = (GridView) findViewById(R.id.clubshare_gv);
        gridView.setAdapter(new SimpleAdapter(this, targets, R.layout.club_share_item, new String[]{"icon", "name"},
                new int[]{R.id.iv_icon, R.id.tv_name}));
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
    }

    /**
     * 把社团名片画成图片，在后台保存
     */
    void saveImage() {
        // createBitmap rejects a zero size, so a card that has not been laid out (0x0) yields a
        // 1x1 bitmap instead of throwing.
        Bitmap cardBitmap = Bitmap.createBitmap(Math.max(1, cardView.getWidth()), Math.max(1, cardView.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Drawing happens on the calling thread; only the file write moves to the background
        // thread.
        cardView.draw(new Canvas(cardBitmap));
        new Thread(new BitmapRunnable(this, cardBitmap)).start();
    }

    void saveBitmap(Bitmap bitmap) {
        // For example, club id 42 gives the name "club_share_42.jpg", so sharing the same club
        // again overwrites the same file.
        String path = StorageUtils.getStoragePath() + "club_share_" + club.id + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            shareHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            LogUtil.logStackTrace(e);
        } finally {
            // out is still null if opening the file threw; otherwise the stream is closed on both
            // the success and the failure path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.logStackTrace(e);
                }
            }
        }
    }

    /**
     * 分享的内容：社团名称和简介
     */
    void configureShare() {
        // For example, name "Chess" with desc "Weekly games" gives "Chess：Weekly games"; an empty
        // desc leaves just the name.
        String content = TextUtils.isEmpty(club.desc) ? club.name : club.name + "：" + club.desc;
        shareService.setShareContent(content);
    }

    /**
     * scene 0分享给微信好友，1分享到朋友圈
     */
    static void shareToWeixin(ClubShareActivity activity, int scene) {
        // Only scene 1 picks the circle; 0 or any other value posts to a WeChat friend.
        SHARE_MEDIA media = scene == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
        activity.shareService.postShare(activity, media, activity.postListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        // With no SSO handler for this request code, the result gets only the base handling.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
