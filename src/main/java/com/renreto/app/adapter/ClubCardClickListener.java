/*
 * Each bound card gets its own listener that holds its club, so a recycled row opens the club it
 * currently shows.
 */
package com.renreto.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renreto.app.activity.club.ClubWallActivity;
import com.renreto.app.bean.CollegeClubData;
import com.renreto.app.util.UserHelper;

/**
 * Opens the home of the tapped club with the extras the club home reads.
 */
class ClubCardClickListener implements View.OnClickListener {

    final ClubListAdapter adapter;
    final CollegeClubData club;

    ClubCardClickListener(ClubListAdapter adapter, CollegeClubData club) {
        this.adapter = adapter;
        this.club = club;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ClubWallActivity.class);
        intent.putExtra("club_id", club.id);
        // Worked out at tap time: 1 when UserHelper reports the current user as creator of
        // club.id, otherwise 0.
        intent.putExtra("is_creator", UserHelper.isClubCreator(club.id) ? 1 : 0);
        adapter.context.startActivity(intent);
    }
}
