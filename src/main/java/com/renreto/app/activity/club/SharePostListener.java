/*
 * Reports the end of a share: status code 200 shows a success toast, any other code shows a
 * failure toast that includes the code, and the start callback does nothing.
 */
package com.renreto.app.activity.club;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.renreto.app.util.ToastUtil;

class SharePostListener implements SnsPostListener {

	final ClubShareActivity activity;
	
	SharePostListener(ClubShareActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onStart() {
        //开始分享
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int statusCode, SocializeEntity socializeEntity) {
        // 分享结束
        if (statusCode == 200) {
            ToastUtil.show("分享成功");
        } else {
            Toast.makeText(activity, "分享失败 : error code : " + statusCode, Toast.LENGTH_SHORT).show();
        }
    }
}
