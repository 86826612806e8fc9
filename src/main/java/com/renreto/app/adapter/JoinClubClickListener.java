/*
 * Handles taps on the join button of a club the user has not joined. A user with a real name gets
 * a join request queued on the adapter's request queue. A user without one is sent to the
 * profile-completion screen and no request is made. The response listener keeps this object so it
 * can reach the button.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.renreto.app.MyApplication;
import com.renreto.app.activity.PerfectInfoActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.request.ApiRequest;
import com.renreto.app.util.UserHelper;

import java.util.HashMap;
import java.util.Map;

class JoinClubClickListener implements View.OnClickListener {
   
    final CollegeClubData collegeData;
    final ClubSearchAdapter adapter;
    final Button button;
    
    JoinClubClickListener(ClubSearchAdapter adapter, CollegeClubData collegeData, Button button)
    {
       this.adapter = adapter;
       this.collegeData = collegeData;
       this.button = button;
    }

    @Override
    public void onClick(View v)
    {
       // The check runs on each tap. Nothing disables the button while a request is pending, so
       // repeated taps queue repeated requests.
       if (UserHelper.hasRealName())
       {
          Map<String, String> map = new HashMap<String, String>();
          map.put("access_token", MyApplication.accessToken);
          // Sent as a form POST with the access token; the tag lets pending join
          // requests be cancelled together.
          map.put("college_id", String.valueOf(collegeData.id));
          ApiRequest request = new ApiRequest(Request.Method.POST, 
                "https://club.example/api/v1/colleges/join", 
                map, new JoinClubResponseListener(this), new JoinClubErrorListener(this));
          request.setTag("JoinClub");
          adapter.requestQueue.add(request);
       }
       else
       {
          Intent intent = new Intent();
          intent.setClass(ClubSearchAdapter.appContext, PerfectInfoActivity.class);
          ClubSearchAdapter.appContext.startActivity(intent);
       }
    }
}
