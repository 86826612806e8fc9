/*
 * Opens the club wall for a club the user has already joined when its button is tapped. It sends
 * the same extras as a tap on the row: the club id, a 1 or 0 creator flag and request code 1012.
 * The activity is started through ClubSearchAdapter's static context.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.bean.CollegeClubSearchData;
import com.renreto.app.util.UserHelper;

class JoinedClubClickListener implements View.OnClickListener {
   
    final CollegeClubSearchData searchData;
    final ClubSearchAdapter adapter;
    
    JoinedClubClickListener(ClubSearchAdapter adapter, CollegeClubSearchData searchData)
    {
       this.adapter = adapter;
       this.searchData = searchData;
    }

    @Override
    public void onClick(View v)
    {
       Intent intent = new Intent ();
       // searchData.college is read without a null check; the adapter only attaches this listener
       // when college is non-null.
       intent.putExtra("club_id", searchData.college.id);
       intent.putExtra("is_creator", UserHelper.isClubCreator(searchData.college.id)?1:0);
       intent.putExtra("request_code", 1012);
       intent.setClass(ClubSearchAdapter.appContext, ClubWallActivity.class);
       ClubSearchAdapter.appContext.startActivity(intent);
    }
}
