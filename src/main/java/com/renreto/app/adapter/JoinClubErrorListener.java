/*
 * Receives the failure callback of a join request. Its body takes no action, so the button keeps
 * its text and listener and no message is shown.
 */
package com.renreto.app.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JoinClubErrorListener implements Response.ErrorListener {
   
   final JoinClubClickListener parent;


   JoinClubErrorListener(JoinClubClickListener listener)
   {
      this.parent = listener;
   }

   @Override
   public void onErrorResponse(VolleyError error)
   {
    }
}
