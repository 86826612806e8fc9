/*
 * Forwards the pull-up at the list's end to the fragment, which loads its next page of topics.
 */
package com.renreto.app.fragment;

import com.renreto.app.view.swiperefresh.OnLoadListener;

class TopicsLoadListener implements OnLoadListener {

    final ClubTopicFragment fragment;

    TopicsLoadListener(ClubTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        // The page number is not changed here; TopicsSuccessListener increments it after each
        // non-empty page.
        fragment.loadTopics();
    }
}
