/*
 * Handles taps on the first topic row of a club search result. A user without a real name is sent
 * to the profile-completion screen instead of the topic. The activity is started through
 * ClubSearchAdapter's static context.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.activity.TopicDetailActivity;
import com.renreto.app.bean.CollegeClubTopicData;
import com.renreto.app.util.UserHelper;

class FirstTopicClickListener implements View.OnClickListener {
   
    final CollegeClubTopicData topicData;
    final ClubSearchAdapter adapter;
    
    FirstTopicClickListener(ClubSearchAdapter adapter, CollegeClubTopicData topicData)
    {
       this.adapter = adapter;
       this.topicData = topicData;
    }

    @Override
    public void onClick(View v)
    {
       // The real-name check runs at tap time, so finishing the profile and tapping again opens
       // the topic without a rebind.
       if (!UserHelper.hasRealName())
       {
          Intent intent = new Intent();
          intent.setClass(ClubSearchAdapter.appContext, PerfectInfoActivity.class);
          ClubSearchAdapter.appContext.startActivity(intent);
       }
       else
       {
          Intent intent = new Intent();
          intent.setClass(ClubSearchAdapter.appContext, TopicDetailActivity.class);
          // The topic id is the only extra sent; TopicDetailActivity receives it under the key id.
          intent.putExtra("id", topicData.id);
          ClubSearchAdapter.appContext.startActivity(intent);
       }
    }
}
