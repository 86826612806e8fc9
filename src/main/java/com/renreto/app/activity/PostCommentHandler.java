/*
 * A main-thread handler for the post screen with two message codes. Message 100 ends the post: it
 * closes the loading dialog, shows a completion status and finishes the activity. Message 200
 * carries the image upload response. On status 1 it collects the returned url or urls and passes
 * them to submitComment; on a failed status or bad JSON it closes the dialog and shows a toast.
 */
package com.renreto.app.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;

class PostCommentHandler extends Handler {
    final PostCommentActivity activity;

    PostCommentHandler(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.loadingDialog.cancel();
                ToastUtil.showStatus(ToastUtil.TYPE_SUCCESS, "发布完成", false);
                activity.finish();
                break;
            case 200:
                String responseData = (String) msg.obj;
                LogUtil.logDebug("上传结果：" + responseData);
                try {
                    List<String> imageList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getInt("status") == 1) {
                        // A comment upload returns one object under result, while a topic upload
                        // returns an array of objects that each hold a url; any other type submits
                        // nothing.
                        if ("comment".equals(activity.type)) {
                            JSONObject obj = jsonObject.getJSONObject("result");
                            String url = obj.getString("url");
                            imageList.add(url);
                            activity.submitComment(imageList);
                        } else if ("topic".equals(activity.type)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String url = obj.getString("url");
                                imageList.add(url);
                            }
                            // All urls are collected first, so submitComment is called once with
                            // every image.
                            activity.submitComment(imageList);
                        }
                    } else {
                        activity.loadingDialog.cancel();
                        ToastUtil.showWithContext(activity, "上传失败");
                    }
                } catch (JSONException e) {
                    activity.loadingDialog.cancel();
                    ToastUtil.showMessage("上传图片失败...");
                    e.printStackTrace();
                }
            default:
                break;
        }
    }
}
