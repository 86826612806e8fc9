package com.renreto.app.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the keyword box's drop-down with the names of the tips for the typed text.
 */
class InputTipsListener implements Inputtips.InputtipsListener {

    final ChoosePlaceActivity activity;

    InputTipsListener(ChoosePlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Code 0 is success in this SDK version; other codes leave the old suggestions.
        if (rCode == 0 && tipList != null) {
            List<String> names = new ArrayList<String>();
            for (Tip tip : tipList) {
                names.add(tip.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_dropdown_item_1line, names);
            activity.keywordInput.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
