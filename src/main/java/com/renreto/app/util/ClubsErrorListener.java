/*
 * Volley error callback for CollegeClubLoader requests that only logs the error's stack trace.
 */
package com.renreto.app.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ClubsErrorListener implements Response.ErrorListener {
	final CollegeClubLoader owner;

	ClubsErrorListener(CollegeClubLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.logStackTrace(error);
	}
}
