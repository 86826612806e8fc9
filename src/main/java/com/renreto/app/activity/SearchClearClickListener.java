/*
 * Clear button for the school search: it empties the input and hides the clicked button itself.
 */
package com.renreto.app.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClearClickListener implements OnClickListener {
	final SelectSchoolActivity activity;

	SearchClearClickListener(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.schoolInput.setText("");
		v.setVisibility(View.GONE);
	}
}
