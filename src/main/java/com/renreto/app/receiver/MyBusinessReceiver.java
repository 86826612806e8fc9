/*
 * Turns the club-list refresh broadcast into a launch of MainActivity with a refresh flag.
 */
package com.renreto.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renreto.app.activity.MainActivity;

public class MyBusinessReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(TextUtils.equals(action, "com.renreto.action.updatemyclublist")){
			//刷新兴趣数据
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为没有activity栈的activity设置flag
			intent.putExtra("is_refresh_my_club_list", true);
			// The incoming broadcast intent is reused, so its action and any extras reach
			// MainActivity too.
			intent.setClass(context, MainActivity.class);
	    	context.startActivity(intent);
		}
	}
}
