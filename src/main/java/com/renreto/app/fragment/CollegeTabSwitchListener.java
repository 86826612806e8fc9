/*
 * Switches the college screen between its two child tabs. Each switch first calls
 * hideAllFragments, then shows the chosen fragment, or creates it and adds it into
 * R.id.college_fragment the first time that tab is picked. The created fragments are kept on the
 * CollegeFragment, so later switches reuse the same instances.
 */
package com.renreto.app.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renreto.app.R;
import com.renreto.app.view.CollegeTabSwitcher;

class CollegeTabSwitchListener implements CollegeTabSwitcher {

    final CollegeFragment fragment;

    CollegeTabSwitchListener(CollegeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(boolean isMyCollegeTab) {
        fragment.hideAllFragments();
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (isMyCollegeTab) {
            if (fragment.myCollegeFragment != null) {
                ft.show(fragment.myCollegeFragment);
            } else {
                fragment.myCollegeFragment = new MyCollegeFragment();
                ft.add(R.id.college_fragment, fragment.myCollegeFragment);
            }
            // commitAllowingStateLoss lets the switch go through even after the host's state has
            // been saved, though the change can then be lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            if (fragment.campaignFragment != null) {
                ft.show(fragment.campaignFragment);
            } else {
                fragment.campaignFragment = new CampaignFragment();
                ft.add(R.id.college_fragment, fragment.campaignFragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

}
