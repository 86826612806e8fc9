/*
 * Volley request that sends a JSONObject body and parses the reply as JSON, checking its status
 * field. A status of 0 posts an ApiJsonErrorTask to show the server message and returns null
 * instead of a Response. Error codes 2103 to 2105 also log the user out and start MainActivity in
 * a new task. Any other status succeeds with the parsed object, and read or parse failures show a
 * toast.
 */
package com.renreto.app.request;

import android.content.Intent;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.renreto.app.MyApplication;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest extends JsonRequest<JSONObject> {
	/**
	 * Bound to the looper of the thread that constructs the request, because parseNetworkResponse
	 * runs on Volley's worker thread.
	 */
	private Handler handler = new Handler();
	
	public ApiJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// A null jsonRequest sends no body rather than the text "null".
		super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Uses the charset from the Content-Type header, with utf-8 as the fallback.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			LogUtil.logDebugWithTag(getClass().getSimpleName(), "jsonString:" + jsonString);
			JSONObject obj = new JSONObject(jsonString);
			if (obj == null)
				return null;
			// optInt gives 0 when status is missing or not numeric, so such replies take the error
			// path; ApiRequest uses getInt and throws instead.
			int status = obj.optInt("status");
			if (status == 0) {
				handler.post(new ApiJsonErrorTask(this, obj));
				JSONObject errorObj = obj.optJSONObject("error");
				if (errorObj != null) {
					int code = errorObj.optInt("code");
					//用户失效,需重新登录
					if (code >= 2103 && code <= 2105){
						UserHelper.logout();
						Intent intent=new Intent(MyApplication.getAppInstance(),MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getAppInstance().startActivity(intent);
					}
				}
				return null;
			}
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (IOException e) {
			// Both catch branches show a toast and return a ParseError, which Volley passes to the
			// error listener.
			ToastUtil.showToast("无法连接到服务器，请稍后再试");
			LogUtil.logStackTrace(e);
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			ToastUtil.showToast("系统繁忙，请稍后再试");
			LogUtil.logStackTrace(e);
			return Response.error(new ParseError(e));
		}
	}
	
}
