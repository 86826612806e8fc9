// Stands in for the Umeng social SDK 4.x (com.umeng.socialize.controller.UMSocialService). No
// share platform is reachable here: postShare tells its listener onStart, then onComplete with
// status 200 and the content set for sharing, on the main thread as the SDK does.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {

    private static final int STATUS_SUCCESS = 200;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
        final SocializeEntity entity = new SocializeEntity(descriptor, shareContent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    listener.onComplete(platform, STATUS_SUCCESS, entity);
                }
            }
        });
    }
}
