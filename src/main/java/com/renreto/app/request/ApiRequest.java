/*
 * Volley request that posts form parameters from a caller's map and parses the reply as JSON.
 * parseNetworkResponse checks status: a status of 0 posts an ApiErrorTask with the server message
 * and returns null. In that case, codes 2103 to 2105 also log the user out, restart MainActivity
 * in a new task and show an expiry toast. Any other status succeeds, and deliverResponse hands the
 * object to the listener through notifyListener.
 */
package com.renreto.app.request;

import android.content.Intent;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.renreto.app.MyApplication;
import com.renreto.app.activity.MainActivity;
import com.renreto.app.util.LogUtil;
import com.renreto.app.util.ToastUtil;
import com.renreto.app.util.UserHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends Request<JSONObject> {

	private final Response.Listener<JSONObject> listener;
	private static Map<String, String> commonHeaders = new HashMap<String, String>();
	/**
	 * The constructor replaces this default with the caller's map, which getParams returns to
	 * Volley as the form body.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Created on the thread that constructs the request, so ApiErrorTask runs there rather than on
	 * Volley's worker thread.
	 */
	private Handler handler = new Handler();


	public ApiRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		this.params = params;
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
				HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			LogUtil.logDebug("返回数据：" + jsonString);
			JSONObject obj = new JSONObject(jsonString);
			if (obj == null)
				return null;
			// getInt throws JSONException when status is missing or not numeric, which sends the
			// reply to the ParseError branch.
			int status = obj.getInt("status");
			if (status == 0) {
				handler.post(new ApiErrorTask(this, obj));
				JSONObject errorObj = obj.optJSONObject("error");
				if (errorObj != null) {
					int code = errorObj.optInt("code");
					//用户失效,需重新登录
					if (code >= 2103 && code <= 2105){
						UserHelper.logout();
						Intent intent=new Intent(MyApplication.getAppInstance(),MainActivity.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        MyApplication.getAppInstance().startActivity(intent);
				        ToastUtil.showMessage(ToastUtil.TYPE_SUCCESS, "登录过期,请重新登录", true);
					}
				}
				return null;
			}

			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			LogUtil.logStackTrace(e);
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			LogUtil.logStackTrace(je);
			return Response.error(new ParseError(je));
		}
	}

	/**
	 * Kept separate from deliverResponse so that a subclass can change how the result reaches the
	 * listener; Volley calls deliverResponse on its delivery thread.
	 */
	protected void notifyListener(JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		notifyListener(response);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
