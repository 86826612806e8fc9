/*
 * Reads activity.operation, orgName and position, so those fields must still hold the request's
 * values when the reply arrives. orgs and the adapter change together, which keeps their rows in
 * the same order and at the same count.
 */
package com.renreto.app.activity.club;

import com.android.volley.Response;
import com.renreto.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The department list changes only here, after the server has accepted the add (operation 1) or
 * the delete (operation 2).
 */
class OrgResponseListener implements Response.Listener<JSONObject> {

    final ClubOrgActivity activity;

    OrgResponseListener(ClubOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.showProgressDialog("", false);
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // Operation 1 appends to both lists and empties the input; any other operation
                // removes a row.
                if (activity.operation == 1) {
                    activity.orgs.add(activity.orgName);
                    activity.adapter.add(activity.orgName);
                    activity.orgNameEdit.setText("");
                } else {
                    // The same index is removed from both lists, so they must hold the same rows
                    // in the same order.
                    activity.orgs.remove(activity.position);
                    activity.adapter.remove(activity.position);
                }
            } else {
                // A reply missing error.msg ends in the JSONException catch, with no toast.
                ToastUtils.showText(response.getJSONObject("error").getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
