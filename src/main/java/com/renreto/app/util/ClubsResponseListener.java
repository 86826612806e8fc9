/*
 * Handles the club-list response for CollegeClubLoader. It clears the loader's shared clubs list
 * and converts each result item with the loader's Gson. It saves the list through UserHelper, or
 * clears the stored clubs when the result array is empty. Any status other than 1 leaves the list
 * empty and storage unchanged.
 */
package com.renreto.app.util;

import com.android.volley.Response;
import com.renreto.app.bean.MyCollegeClubData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClubsResponseListener implements Response.Listener<JSONObject> {
	final CollegeClubLoader owner;

	ClubsResponseListener(CollegeClubLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		owner.clubs.clear();
		if (response.optInt("status") == 1) {// 正常数据
			JSONArray clubsArray = response.optJSONArray("result");
			if (clubsArray.length() != 0) {
				for (int i = 0; i < clubsArray.length(); i++) {
					try {
						JSONObject item = clubsArray.getJSONObject(i);
						// Items without a college object are skipped, so the saved list can be
						// shorter than the result array.
						if(item.optJSONObject("college")==null)
							continue;
						MyCollegeClubData club = owner.gson.fromJson(item.toString(), MyCollegeClubData.class);
						owner.clubs.add(club);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				UserHelper.saveClubs(owner.clubs);
			} else {
				UserHelper.clearClubs();
			}
		} else {// 错误信息
			response.optJSONObject("error").optString("msg");
		}

	}
}
