/*
 * Reads the chosen school back from the input's adapter, not from the parent list, so
 * schoolInput's adapter must be a SchoolNameAdapter or the cast throws. The chosen school is
 * stored in selectedSchool.
 */
package com.renreto.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renreto.app.activity.settings.SchoolNameAdapter;

/**
 * 搜索学校列表点击事件
 */
class SelectSchoolItemClickListener implements OnItemClickListener {

	final SelectSchoolActivity activity;

	SelectSchoolItemClickListener(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SchoolNameAdapter adapter = (SchoolNameAdapter) activity.schoolInput
				.getAdapter();
		activity.selectedSchool = adapter.getSchool(position);
	}

}
