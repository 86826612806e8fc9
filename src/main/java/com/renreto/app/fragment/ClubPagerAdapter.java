/*
 * Supplies one placeholder page per entry in the static MyCollegeFragment.clubs list to a
 * ViewPager, so the page count always follows that shared list. It also makes the pager rebuild
 * its pages on every notifyDataSetChanged.
 */
package com.renreto.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ClubPagerAdapter extends FragmentPagerAdapter {
    final MyCollegeFragment fragment;

    public ClubPagerAdapter(MyCollegeFragment fragment,FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty, and its size otherwise.
        return MyCollegeFragment.clubs != null && !MyCollegeFragment.clubs.isEmpty() ? MyCollegeFragment.clubs.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        // Return a PlaceholderFragment.
        return MyCollegeFragment.PlaceholderFragment.newInstance(position);
    }

    /**
     * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged after the club
     * list changes recreates the pages instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        //发生改变刷新页面数
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Positions 0 to 4 get their own index as the title, e.g. "2"; any other position returns
        // null.
        switch (position) {
            case 0:
                title = position + "";
                break;
            case 1:
                title = position + "";
                break;
            case 2:
                title = position + "";
                break;
            case 3:
                title = position + "";
                break;
            case 4:
                title = position + "";
                break;
        }
        return title;
    }
}
