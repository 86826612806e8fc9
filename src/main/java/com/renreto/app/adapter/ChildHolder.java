/*
 * A plain row holder that only keeps the HeaderFooterAdapter that created it next to its item
 * view.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ChildHolder extends RecyclerView.ViewHolder {

    final HeaderFooterAdapter owner;

    ChildHolder(HeaderFooterAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

}
