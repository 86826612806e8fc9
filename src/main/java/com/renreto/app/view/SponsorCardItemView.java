/*
 * Inflates the same random_item_layout as CardItemView and keeps the same child views in
 * package-visible fields. It has no bind methods, and it types the image as a plain ImageView.
 * There is no Context-only constructor, so an AttributeSet argument is always passed.
 */
package com.renreto.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renreto.app.R;

@SuppressLint("NewApi")
public class SponsorCardItemView extends LinearLayout {

    ImageView activityImage;
    TextView titleView;
    TextView locationView;
    TextView timeView;
    TextView limitView;
    TextView openView;
    TextView costView;
    TextView sponsorTitleView;


    public SponsorCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SponsorCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate attaches the layout's views as children of this view, so the lookups below
        // search inside it.
        inflate(context, R.layout.random_item_layout, this);

        activityImage = (ImageView) findViewById(R.id.iv_activity);
        titleView = (TextView) findViewById(R.id.tv_title);
        locationView = (TextView) findViewById(R.id.tv_location);
        timeView = (TextView) findViewById(R.id.tv_time);
        limitView = (TextView) findViewById(R.id.tv_limit);
        openView = (TextView) findViewById(R.id.tv_open);
        costView = (TextView) findViewById(R.id.tv_cost);
        sponsorTitleView = (TextView) findViewById(R.id.tv_sponsor_title);
    }
}
