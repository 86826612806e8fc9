/*
 * Handles the server reply to a new post. For a topic it broadcasts a club-list update and
 * rebuilds the topic from the result, filling in the creator locally. It then returns the topic to
 * the caller, posts it on the event bus, and either starts the image upload service and thumbnail
 * task or finishes at once. For a comment it returns RESULT_OK and finishes. Any other status
 * closes the loading dialog and shows the server's message.
 */
package com.renreto.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.bean.CollegeClubUserData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.photoview.UploadService;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.album.ImageSelection;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

class PostCommentListener implements Response.Listener<JSONObject> {
    final PostCommentActivity activity;

    PostCommentListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtil.logDebugWithTag(activity.logTag, "response:" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // The elapsed time is divided by 1000 as an integer, so 2500 ms is logged as 2s.
                long useTime = System.currentTimeMillis() - activity.startTime;
                LogUtil.logInfoWithTag(activity.logTag, "发布用时：" + useTime / 1000 + "s");
                if ("topic".equals(activity.type)) {
                    //话题发布完成
                    activity.sendBroadcast(new Intent("com.renreto.action.updatemyclublist"));
                    Intent intent = new Intent();
                    JSONObject object = response.getJSONObject("result");
                    String clubId = object.getString("college");
                    // The new Gson uses GsonExclusionStrategy with the club and club-user classes,
                    // and it replaces the activity's gson for later use on this screen.
                    Class[] excludeClass = {CollegeClubData.class, CollegeClubUserData.class};
                    GsonExclusionStrategy strategy = new GsonExclusionStrategy(excludeClass, null);
                    activity.gson = new GsonBuilder().setExclusionStrategies(strategy).create();
                    CollegeClubTopicData topic = activity.gson.fromJson(object.toString(), CollegeClubTopicData.class);
                    String nickname = UserHelper.getClubNickname(clubId);
                    CollegeClubUserData userData = new CollegeClubUserData();
                    userData.nickname = nickname;
                    UserInfo userInfo = UserHelper.loadUserInfo();
                    userData.avatar = userInfo.avatar;
                    userData.gender = userInfo.gender;
                    userData.truename = userInfo.truename;
                    // The creator comes from the cached club nickname and the stored avatar,
                    // gender and real name, not from the response.
                    topic.creator = userData;
                    topic.isNew = true;
                    // The picture fields come from the pending selection, which still holds the
                    // chosen images here; for example, three images give hasPic true and picCount
                    // 3.
                    if (ImageSelection.pendingImages.size() > 0) {
                        topic.hasPic = true;
                        topic.picCount = ImageSelection.pendingImages.size();
                    } else {
                        topic.picCount = 0;
                        topic.hasPic = false;
                    }
                    intent.putExtra("data", topic);
                    // 社团的话题列表显示新话题
                    EventBus.getDefault().post(topic, "update_topiclist");
                    activity.setResult(Activity.RESULT_OK, intent);
                    if (ImageSelection.pendingImages.size() > 0) {
                        // The service receives width 950, the topic id and type Topic, and
                        // runUploadTask is started with 90 and the same id; the loading dialog is
                        // not closed on this branch.
                        Intent uploadIntent = new Intent(activity, UploadService.class);
                        uploadIntent.putExtra("width", 950);
                        uploadIntent.putExtra("id", topic.id);
                        uploadIntent.putExtra("type", "Topic");
                        activity.startService(uploadIntent);
                        activity.runUploadTask(90, topic.id);
                    } else {
                        activity.loadingDialog.cancel();
                        ToastUtil.showStatus(ToastUtil.TYPE_SUCCESS, "发布完成", false);
                        activity.finish();
                    }
                } else {
                    //评论发布完成
                    activity.setResult(Activity.RESULT_OK);
                    ToastUtil.showStatus(ToastUtil.TYPE_SUCCESS, "发布成功", false);
                    activity.finish();
                }
            } else {
                activity.loadingDialog.cancel();
                JSONObject error = response.getJSONObject("error");
                String msg = error.getString("msg");
                ToastUtil.showMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
