/*
 * Callback for a tapped row, given the tapped view and its position.
 */
package com.renreto.app.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
