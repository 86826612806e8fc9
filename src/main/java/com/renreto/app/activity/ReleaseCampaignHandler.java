/*
 * Processes two message codes for campaign publishing. Code 200 carries the upload response text
 * and passes its image URLs to submitCampaign. Code 100 closes the progress dialog, finishes the
 * activity and shows a completion toast.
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

class ReleaseCampaignHandler extends Handler {
	final ReleaseCampaignActivity activity;

	ReleaseCampaignHandler(ReleaseCampaignActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			// msg.obj must be the raw response String. Any other type throws ClassCastException,
			// which is not caught here.
			String response = (String) msg.obj;
			LogUtil.logDebug("\u4e0a\u4f20\u7ed3\u679c\uff1a" + response);
			try {
				JSONObject obj = new JSONObject(response);
				int status = obj.getInt("status");
				if (status == 1) {
					JSONArray jArray = obj.getJSONArray("result");
					List<String> imgSrcs = new ArrayList<String>();
					// URLs keep the order of the result array, so [{url:a},{url:b}] gives [a, b].
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						String src = jObj.getString("url");
						imgSrcs.add(src);
					}
					activity.submitCampaign(imgSrcs);
				} else {
					// A non-1 status cancels the dialog and shows the server's msg instead of
					// submitting.
					activity.progressDialog.cancel();
					JSONObject errObj = obj.getJSONObject("error");
					String errorMsg = errObj.getString("msg");
					ToastUtil.showToast(activity, errorMsg);
				}
			} catch (JSONException e) {
				activity.progressDialog.cancel();
				ToastUtil.showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25...");
				e.printStackTrace();
			}
			break;
		case 100:
			activity.progressDialog.cancel();
			activity.finish();
			ToastUtil.showToast("\u521b\u5efa\u5b8c\u6210");
			break;
		}
	}
}
