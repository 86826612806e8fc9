/*
 * Handles a tap on a topic row. It opens RegisterPhoneActivity when MyApplication.loggedIn is
 * false, and otherwise opens TopicDetailActivity. Both launches use TopicAdapter's static context,
 * and the registration path casts it to Activity, so the adapter must be built with an Activity.
 */
package com.renreto.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renreto.app.MyApplication;
import com.renreto.app.activity.RegisterPhoneActivity;
import com.renreto.app.activity.TopicDetailActivity;
import com.renreto.app.bean.CollegeClubTopicData;

class TopicClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final CollegeClubTopicData topic;

    TopicClickListener(TopicAdapter adapter, CollegeClubTopicData topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (!MyApplication.loggedIn) {
        	((Activity)TopicAdapter.context).startActivity(new Intent(TopicAdapter.context, RegisterPhoneActivity.class));
        }
        else {
            Intent intent = new Intent();
            intent.setClass(TopicAdapter.context, TopicDetailActivity.class);
            intent.putExtra("id", topic.id);
			// The color extra is added only if setColor was given non-empty text.
			if(!TextUtils.isEmpty(adapter.color)){
				intent.putExtra("color", adapter.color);
			}
			// Here "flag" carries isNew as a boolean, whereas PhotoClickListener sends "flag" as a
			// string.
			intent.putExtra("flag", topic.isNew);
			intent.putExtra("count", topic.picCount);
            TopicAdapter.context.startActivity(intent);
        }
    }
}
