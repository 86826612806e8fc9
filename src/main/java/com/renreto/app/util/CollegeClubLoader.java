/*
 * Fetches the user's clubs with Volley into a list that the loader shares with its two listener
 * classes, which read its package-private gson and clubs fields. fetchMyClubs returns without a
 * request when the network is unavailable. Otherwise it queues one GET whose response replaces the
 * list and the stored clubs.
 */
package com.renreto.app.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renreto.app.MyApplication;
import com.renreto.app.bean.MyCollegeClubData;
import com.renreto.app.request.ApiJsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollegeClubLoader {
	
	Response.ErrorListener errorListener;
	Response.Listener<JSONObject> responseListener;
	
	private RequestQueue requestQueue;
	
	Gson gson;
	List<MyCollegeClubData> clubs;
	
	public CollegeClubLoader() {
		gson = new Gson();
		clubs = new ArrayList<MyCollegeClubData>();
		
		requestQueue = VolleyHelper.getRequestQueue();
		responseListener = new ClubsResponseListener(this);
		errorListener = new ClubsErrorListener(this);
	}
	
	public void fetchMyClubs(){
		if (!UserHelper.isNetworkAvailable()) {
			return;
		}
		String baseUrl = "https://campus-api.example/api/v1/colleges/my";
		String url = baseUrl+"?access_token="+MyApplication.accessToken;
		
		// the access token is kept out of the log
		LogUtil.logDebugWithTag(CollegeClubLoader.class.getSimpleName(), "url: "+baseUrl);
		
		ApiJsonRequest jsObjRequest = new ApiJsonRequest(Request.Method.GET, url, null, responseListener, errorListener);
		// The class-name tag lets these requests be found by tag in the queue, for example to
		// cancel them.
		jsObjRequest.setTag(CollegeClubLoader.class.getName());
		// 10-second initial timeout and at most one retry.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(jsObjRequest);
	}
}
