/*
 * ViewPager transformer that sets item_content margins from the page offset: zero within half a
 * page of center, and 20 px on the sides and 80 px on top beyond that.
 */
package com.renreto.app.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.renreto.app.R;

public class PageTransformer implements ViewPager.PageTransformer {
    private static float edgeRatio = 0.5F;

    @Override
    public void transformPage(View view, float position) {
        if (view != null) {
            LinearLayout item_content = (LinearLayout) view.findViewById(R.id.item_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item_content.getLayoutParams();
            // Example: at position -0.7 or 0.6 the margins apply, and between -0.5 and 0.5
            // inclusive they are cleared.
            if (position < -edgeRatio) {
                params.setMargins(20, 80, 20, 0);
            } else if (position <= 0F) {
                params.setMargins(0, 0, 0, 0);
            } else if (position <= edgeRatio) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(20, 80, 20, 0);
            }
            item_content.setLayoutParams(params);
        }
    }
}
