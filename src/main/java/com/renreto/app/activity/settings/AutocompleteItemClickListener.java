/*
 * Item-click handler for the school autocomplete list. It gets the clicked row's school from the
 * field's SchoolNameAdapter and keeps it in the activity's selectedSchool, which
 * SaveResponseListener later reads for the code and name.
 */
package com.renreto.app.activity.settings;

import android.view.View;
import android.widget.AdapterView;

class AutocompleteItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsEditSingleTextAutocompleteActivity activity;

    AutocompleteItemClickListener(SettingsEditSingleTextAutocompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolNameAdapter adapter = (SchoolNameAdapter) activity.schoolInput.getAdapter();
        activity.selectedSchool = adapter.getSchool(position);
    }
}
