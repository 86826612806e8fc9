/*
 * Supplies a click listener whose onClick handler performs no action at all.
 */
package com.renreto.app.view.image;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

    }
}
