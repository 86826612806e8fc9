package com.renreto.app.fragment;

import android.view.View;

import com.renreto.app.activity.club.ClubSearchActivity;

/**
 * A tap on the clubs banner opens the club search, where the user finds clubs to join.
 */
class BannerClickListener implements View.OnClickListener {

    final MyCollegeFragment fragment;

    BannerClickListener(MyCollegeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openActivity(ClubSearchActivity.class);
    }
}
