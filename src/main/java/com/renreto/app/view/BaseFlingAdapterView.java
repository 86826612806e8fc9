/*
 * Provides an abstract AdapterView base that rejects setSelection with
 * UnsupportedOperationException. It also keeps the width and height measure specs from the most
 * recent onMeasure call so subclasses can read them through the two getters.
 */
package com.renreto.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

abstract class BaseFlingAdapterView extends AdapterView {

    private int heightSpec;
    private int widthSpec;

    public BaseFlingAdapterView(Context context) {
        super(context);
    }

    public BaseFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are stored after the superclass has measured, and both read as 0 until the
        // first measure pass.
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;
    }

    public int getWidthMeasureSpec() {
        return widthSpec;
    }

    public int getHeightMeasureSpec() {
        return heightSpec;
    }

}
