/*
 * Opens the club wall for the clicked club, passing its college id and is_creator flag, and starts
 * it for a result with request code 1012, which is also put in the intent as "request_code".
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.bean.MyCollegeClubData;

class ClubEnterClickListener implements View.OnClickListener {

    final MyCollegeFragment.PlaceholderFragment fragment;
    final MyCollegeClubData clubData;

    ClubEnterClickListener(MyCollegeFragment.PlaceholderFragment fragment, MyCollegeClubData clubData) {
        this.fragment = fragment;
        this.clubData = clubData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("club_id", clubData.college.id);
        intent.putExtra("is_creator", clubData.is_creator);
        intent.putExtra("request_code", 1012);
        intent.setClass(fragment.getContext(), ClubWallActivity.class);
        // The result comes back to this placeholder fragment's onActivityResult under code 1012.
        fragment.startActivityForResult(intent, 1012);
    }
}
