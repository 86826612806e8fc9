/*
 * Keeps SeePhotoActivity's current position, index label and selection checkbox in step with the
 * page the user swipes to.
 */
package com.renreto.app.view.album;

import android.support.v4.view.ViewPager;

class SeePhotoPageListener implements ViewPager.OnPageChangeListener{

    final SeePhotoActivity activity;

    SeePhotoPageListener(SeePhotoActivity activity){
        this.activity = activity;
    }

    @Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		activity.pageIndexView.setText((activity.currentPosition+1)+"/"+activity.totalCount);
		// Types "1" and "2" never fill imageItems, so the checkbox is only synced in the selection
		// modes, where item and page indexes match.
		if (!"1".equals(activity.type) && !"2".equals(activity.type)) {
			// The listener is off while the box follows the page, so this does not change the lists.
			activity.selectCheckBox.setOnCheckedChangeListener(null);
			activity.selectCheckBox.setChecked(activity.imageItems.get(activity.currentPosition).isSelected);
			activity.selectCheckBox.setOnCheckedChangeListener(activity.checkedChangeListener);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		System.out.println("arg0:" + state);
	}
}
