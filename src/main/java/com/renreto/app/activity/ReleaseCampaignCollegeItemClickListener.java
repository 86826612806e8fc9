/*
 * Applies a choice from the college dialog. The tapped position indexes both colleges and
 * collegeNames, so the two lists must keep the same length and order.
 */
package com.renreto.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renreto.app.bean.MyCollegeClubData;

class ReleaseCampaignCollegeItemClickListener implements OnItemClickListener {
	final ReleaseCampaignActivity activity;

	ReleaseCampaignCollegeItemClickListener(ReleaseCampaignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// collegeId comes from the club entry's college, while the displayed name comes from
		// collegeNames at the same position.
		MyCollegeClubData collegeClubData = activity.colleges.get(position);
		activity.collegeId = collegeClubData.college.id;
		activity.collegeView.setText(activity.collegeNames.get(position));
		// collegeName is later stored with the new campaign.
		activity.collegeName = activity.collegeNames.get(position);
		activity.collegeDialog.cancel();
	}
}
