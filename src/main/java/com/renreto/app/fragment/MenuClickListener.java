/*
 * Handles taps on the numbered settings rows of MyFragment, with each listener fixed to one row
 * position when it is created. Positions 1 to 3 open the about, policy and feedback screens.
 * Position 4 sends an update check whose result goes to the fragment's response and error
 * listeners.
 */
package com.renreto.app.fragment;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.renreto.app.activity.settings.AboutActivity;
import com.renreto.app.activity.settings.FeedbackActivity;
import com.renreto.app.activity.settings.PolicyActivity;
import com.renreto.app.request.ApiJsonRequest;
import com.renreto.app.util.LogUtil;

class MenuClickListener implements View.OnClickListener{
    final MyFragment fragment;
    final int position;
    MenuClickListener(MyFragment fragment,int position){
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // MyFragment creates these listeners for positions 1 to 5; position 5 matches no case, so
        // that row's click does nothing here.
        switch(position){
            case 1:
                Intent i = new Intent();
                i.setClass(fragment.getActivity(), AboutActivity.class);
                fragment.startActivity(i);
                break;
            case 2:
                Intent j=new Intent();
                j.setClass(fragment.getActivity(), PolicyActivity.class);
                fragment.startActivity(j);
                break;
            case 3:
                Intent feedBack=new Intent();
                feedBack.setClass(fragment.getActivity(), FeedbackActivity.class);
                fragment.startActivity(feedBack);
                break;
            case 4:
                String url = "http://app.example/api/v1/appupdate?type=0";
                LogUtil.logDebugWithTag(fragment.logTag,"url:"+url);
                // The progress indicator is shown before the request is queued.
                fragment.showProgress("",true);
                ApiJsonRequest request = new ApiJsonRequest(Request.Method.GET,
                        url, null, fragment.responseListener, fragment.errorListener);
                // Tagging with the fragment's logTag lets every request from that fragment be
                // cancelled together through the queue's cancel-by-tag.
                request.setTag(fragment.logTag);
                fragment.requestQueue.add(request);
                break;
        }
    }
}
