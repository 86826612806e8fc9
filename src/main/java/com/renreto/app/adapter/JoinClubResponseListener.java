/*
 * Handles the JSON reply to a join request. A status of 1 counts as success: it shows a toast,
 * marks the button as joined and broadcasts the my-club-list update action. Any other reply shows
 * the server's error message, if it has one.
 */
package com.renreto.app.adapter;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

import com.renreto.app.util.ToastUtil;

class JoinClubResponseListener implements Response.Listener<JSONObject> {
   
   final JoinClubClickListener parent;


   JoinClubResponseListener(JoinClubClickListener listener)
   {
      this.parent = listener;
   }

   @Override
   public void onResponse(JSONObject response)
   {
       // optInt returns 0 for a missing or non-numeric status, so such replies go to the error
       // branch.
       if (response != null 
             && response.optInt("status") == 1)
       {
          ToastUtil.showMessage("加入社团成功");
          // Dropping the listener stops this button from sending another join request after the
          // join succeeds.
          parent.button.setOnClickListener(null);
          parent.button.setText("已加入");
          ClubSearchAdapter.appContext.sendBroadcast(
                new Intent("com.renreto.action.updatemyclublist"));
       }
       else  if (response != null)
       {
          // A failed response without an error object shows no message.
          JSONObject object = response.optJSONObject("error");
          if (object != null)
             ToastUtil.showMessage(object.optString("msg"));
       }
    }
}
