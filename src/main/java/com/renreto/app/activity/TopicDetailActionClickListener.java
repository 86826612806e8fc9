/*
 * Click handler that passes every click on its view to the topic detail screen's submitNickname
 * method; it keeps only that screen reference.
 */
package com.renreto.app.activity;

import android.view.View;

class TopicDetailActionClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicDetailActionClickListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submitNickname();
    }
}
