/*
 * Receives JPush broadcasts and branches on the action. Most actions are only logged. A tapped
 * notification opens a topic or campaign detail screen chosen from its JSON extras, and a custom
 * message is handed to handleCustomMessage. Every extra is dumped to the log first through
 * bundleToString.
 */
package com.renreto.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.renreto.app.activity.CampaignDetailActivity;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.activity.TopicDetailActivity;
import com.renreto.app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * 
 * 如果不定义这个 Receiver，则：
 * 1) 默认用户会打开主界面
 * 2) 接收不到自定义消息
 */
public class MyJPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d("JPush", "[MyJPushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		
		// Each branch reads the bundle for its own keys; actions not listed fall through to the
		// final log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
	                        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
			handleCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的通知");
			
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyJPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 用户点击打开了通知");
			//cn.jpush.android.intent.NOTIFICATION_OPENED
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject object = null;
			try {
				object = new JSONObject(extras);
			} catch (JSONException e) {
				LogUtil.logStackTrace(e);
			}
			if(null != object){
				String type = object.optString("type");//topic 话题,activity 活动
				String action = object.optString("action");//publish 发布
				String id = object.optString("id");
				// 当用户点击通知时，跳到适当界面

				if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(id)){
					if(TextUtils.equals(type, "topic")){
						// For either type, only the publish action opens a screen; any other
						// action is ignored.
						if(TextUtils.equals(action, "publish")){//话题
							Intent i = new Intent();
							i.setClass(context, TopicDetailActivity.class);
							i.putExtra("id", id);
							// NEW_TASK is needed to start an activity from a receiver; CLEAR_TOP
							// reuses an instance already in the task and finishes the activities
							// above it.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(i);
						}
					}else if(TextUtils.equals(type, "activity")){
						if(TextUtils.equals(action, "publish")){
							Intent i = new Intent();
							i.setClass(context, CampaignDetailActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("id", id);
							context.startActivity(i);
						}
					}
				}
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyJPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	        
		}else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
			// The connection state comes from the intent itself, defaulting to false when absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
    		Log.w("JPush", "[MyJPushReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d("JPush", "[MyJPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Notification id and connection state are stored as int and boolean, so they are read
			// with matching getters. Every other key is read as a string, and a non-string value
			// prints as null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else{
	        	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	private void handleCustomMessage(Context context, Bundle bundle) {
		if (MainActivity.resumed) {
			bundle.getString(JPushInterface.EXTRA_MESSAGE);
			bundle.getString(JPushInterface.EXTRA_EXTRA);
		}
	}
}
