/*
 * Volley request that sends a map of form parameters and passes the parsed reply object straight
 * to one listener. Volley calls getParams to build the body and parseNetworkResponse on a worker
 * thread, then calls deliverResponse with the result. A body that is not valid JSON, or that names
 * a charset the platform lacks, becomes a ParseError and goes to the error listener instead.
 */
package com.renreto.app.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.renreto.app.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form-parameter request whose JSON reply reaches the listener as it is: the v3 listeners read
 * their own reply shapes. The reply is read as UTF-8 unless the server names a charset.
 */
public class JsonPostRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;

    public JsonPostRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // The map is returned as it was passed in; with a null or empty map, Volley sends no form
        // body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset takes the charset from the Content-Type header and falls back to utf-8;
            // for example, "charset=gbk" decodes the body as GBK.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            LogUtil.logDebugWithTag(getClass().getSimpleName(), "jsonString:" + jsonString);
            // The cache entry is built from the reply's cache headers, so Volley may serve this
            // reply again from its cache.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
