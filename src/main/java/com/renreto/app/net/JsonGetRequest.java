package com.renreto.app.net;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Request (a JSON body, or none) whose JSON reply reaches the listener as it is: the v3 listeners
 * read their own reply shapes. The reply is read as UTF-8 unless the server names a charset.
 */
public class JsonGetRequest extends JsonObjectRequest {

    public JsonGetRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
