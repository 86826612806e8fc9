/*
 * Opens the club wall for one search result when its row is tapped. It passes the club id, a 1 or
 * 0 flag for whether the current user created that club, and the fixed request code 1012. The
 * activity is started through ClubSearchAdapter's static context, so an adapter must have been
 * constructed first.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.bean.CollegeClubSearchData;
import com.renreto.app.util.UserHelper;

class ClubItemClickListener implements View.OnClickListener {
   
    final CollegeClubSearchData searchData;
    final ClubSearchAdapter adapter;
    
    ClubItemClickListener(ClubSearchAdapter adapter, CollegeClubSearchData searchData)
    {
       this.adapter = adapter;
       this.searchData = searchData;
    }

    @Override
    public void onClick(View v)
    {
       Intent intent = new Intent();
       // searchData.college is read without a null check; the adapter only attaches this listener
       // when college is non-null.
       intent.putExtra("club_id", searchData.college.id);
       intent.putExtra("is_creator", UserHelper.isClubCreator(searchData.college.id)?1:0);
       intent.putExtra("request_code", 1012);
       intent.setClass(ClubSearchAdapter.appContext, ClubWallActivity.class);
       ClubSearchAdapter.appContext.startActivity(intent);
    }
}
