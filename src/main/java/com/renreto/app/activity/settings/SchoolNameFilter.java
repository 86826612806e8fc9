/*
 * Links SchoolNameAdapter to Android filtering. performFiltering runs the network search on the
 * filter's worker thread and packs the list and its size into FilterResults. publishResults runs
 * on the UI thread, swaps that list into the adapter and notifies its views.
 */
package com.renreto.app.activity.settings;

import android.widget.Filter;

import com.renreto.app.bean.CollegeClubSchoolData;

import java.util.ArrayList;

class SchoolNameFilter extends Filter {
    final SchoolNameAdapter adapter;
    SchoolNameFilter(SchoolNameAdapter schoolNameAdapter) {
        adapter = schoolNameAdapter;
    }

    @Override protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results=new FilterResults();
        // A null constraint, as when the filter is cleared, skips the search and returns empty
        // results with count 0.
        if(charSequence != null){
            String schoolName=charSequence.toString();
            // The found list travels in the results; publishResults hands it to the adapter on
            // the UI thread.
            ArrayList<CollegeClubSchoolData> schools=adapter.searchSchools(schoolName);
            if(schools!=null && !schools.isEmpty()){
                results.values = schools;
                results.count = schools.size();
            }else{
                results.values = null;
                results.count = 0;
            }
        }
        return results;
    }

    @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if(charSequence != null){
            // With a null constraint the previous list is kept, but the count of 0 below still
            // invalidates the views.
            adapter.schools=(ArrayList<CollegeClubSchoolData>)filterResults.values;
        }
        // A count of 0, from no match or a failed search, invalidates the dropdown data; otherwise
        // the rows are redrawn from the new list.
        if(filterResults!=null && filterResults.count>0){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyDataSetInvalidated();
        }
    }
}
