package com.renreto.app.adapter;

import android.content.Context;

/**
 * The support library's divider (the theme's list divider between the rows of a linear list)
 * under the name the lists use.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
