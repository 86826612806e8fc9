/*
 * Opens SeePhotoActivity when a topic's picture is tapped, launching through TopicAdapter's static
 * context. A topic that is not new sends its first picture URL as a one-element list under type
 * "1". A new topic sends type "2" with a count of 1, flag "topic" and the topic id instead of a
 * URL.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.view.album.SeePhotoActivity;

import java.util.ArrayList;

class PhotoClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final CollegeClubTopicData topic;

    PhotoClickListener(TopicAdapter adapter, CollegeClubTopicData topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(TopicAdapter.context,SeePhotoActivity.class);
        if(!topic.isNew){
            @SuppressWarnings("unchecked")
			ArrayList<String> urls=new ArrayList<String>();
            // Only the first picture is sent, and the pictures list must be non-empty here.
            urls.add(topic.pictures.get(0));
            intent.putExtra("type", "1");
			intent.putExtra("list", urls);
        }else{
        	intent.putExtra("type", "2");
			intent.putExtra("count", 1);
			intent.putExtra("flag", "topic");
			intent.putExtra("id", topic.id);
        }
		TopicAdapter.context.startActivity(intent);
    }
}
