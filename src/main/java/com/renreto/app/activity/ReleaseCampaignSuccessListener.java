/*
 * Handles the create-campaign reply. On status 1 it flags the campaign list for refresh and builds
 * a local CampaignItemData from the result, the current user and the chosen college name. It saves
 * that item to preferences as the new campaign, then starts image upload, or finishes at once when
 * no images are pending. Other statuses cancel the progress dialog and show the server's message.
 */
package com.renreto.app.activity;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renreto.app.bean.CampaignItemData;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.bean.CreatorData;
import com.renreto.app.bean.GsonExclusionStrategy;
import com.renreto.app.bean.UserInfo;
import com.renreto.app.photoview.UploadService;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.PrefsUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;
import com.renreto.app.view.album.ImageSelection;

import org.json.JSONException;
import org.json.JSONObject;

class ReleaseCampaignSuccessListener implements Listener<JSONObject> {
	final ReleaseCampaignActivity activity;

	ReleaseCampaignSuccessListener(ReleaseCampaignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jObj) {
		LogUtil.logDebugWithTag(activity.tag, "response:" + jObj.toString());
		try {
			int status = jObj.getInt("status");
			if (status == 1) {
				//标记活动列表需要更新
				PrefsUtil.putBoolean("update_campaign", true);
				JSONObject resultObj = jObj.getJSONObject("result");
				
				// The same Gson, built with CollegeClubData and CreatorData as the strategy's
				// class list, parses the result here and serializes the item below.
				Class[] excludedClasses = {CollegeClubData.class, CreatorData.class};
				GsonExclusionStrategy strategy = new GsonExclusionStrategy(excludedClasses, null);
				Gson gson = new GsonBuilder().setExclusionStrategies(strategy).create();
				
				CampaignItemData item = gson.fromJson(resultObj.toString(), CampaignItemData.class);
				//设置一些其他字段
				item.picCount = ImageSelection.pendingImages.size();
				CreatorData creator = new CreatorData();
				UserInfo userInfo = UserHelper.loadUserInfo();
				creator.truename = userInfo.truename;
				creator.avatar = userInfo.avatar;
				item.creator = creator;
				//学院名
				CollegeClubData college = new CollegeClubData();
				college.name = activity.collegeName;
				
				item.college = college;
				
				//设置保存新活动
				item.isNew = true;
				// The stored value is the item's JSON followed by # and the college name, so a
				// name Arts gives {...}#Arts.
				PrefsUtil.putString("new_campaign", gson.toJson(item) + "#" + activity.collegeName);
				
				
				
				String campaignId = resultObj.getString("id");
				// 上传图片
				if (ImageSelection.pendingImages.size() > 0) {
					Intent intent = new Intent(activity, UploadService.class);
					intent.putExtra("width", 950);
					intent.putExtra("id", campaignId);
					intent.putExtra("type", "Activity");
					activity.startService(intent);
					// The UploadService intent and uploadImage both get the new campaign id. The
					// width 950 goes to the service and 90 goes to uploadImage.
					activity.uploadImage(90, campaignId);
				}
				else{
					activity.progressDialog.cancel();
					activity.finish();
					ToastUtil.showToast("\u521b\u5efa\u5b8c\u6210");
				}
			} else {
				activity.progressDialog.cancel();
				ToastUtil.showMessage(jObj.getJSONObject("error").getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
