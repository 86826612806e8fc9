package com.renreto.app.adapter;

import android.content.Context;

/**
 * Divider between topic rows; the same drawing as DividerItemDecoration.
 */
public class TopicItemDecoration extends DividerItemDecoration {

    public TopicItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
