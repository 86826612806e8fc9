package com.renreto.app.activity.club;

import android.content.Context;
import android.view.View;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.renreto.app.R;

/**
 * Rows of the department list; each delete button carries its row index (tag_first) and the
 * department name (tag_second) for the activity's onClick.
 */
class OrgAdapter extends QuickAdapter<String> {

    final View.OnClickListener listener;

    OrgAdapter(Context context, View.OnClickListener listener, int layoutResId) {
        super(context, layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        helper.setText(R.id.tv_name, item);
        helper.setTag(R.id.tv_delete, R.id.tag_first, helper.getPosition());
        helper.setTag(R.id.tv_delete, R.id.tag_second, item);
        helper.setOnClickListener(R.id.tv_delete, listener);
    }
}
