/*
 * A subclass that passes its five constructor arguments unchanged to
 * com.renreto.app.net.JsonPostRequest and adds no fields or overrides of its own.
 */
package com.renreto.app.request;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * ClubHomeActivity's name for net.JsonPostRequest.
 */
public class JsonPostRequest extends com.renreto.app.net.JsonPostRequest {

    public JsonPostRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
