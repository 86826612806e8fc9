/*
 * Binds the shared SchoolItemData list to rows that are HorizontalScrollViews, each with content
 * as wide as the list and a delete button to its right. On release, each row's touch listener
 * snaps the row fully open or closed and keeps the single open row in openedItem. A press on
 * another row while one is open raises touchLocked. Deleting removes the entry from the list
 * passed to the constructor, saves that list through AppUtils, closes the open row and refreshes
 * the rows.
 */
package com.renreto.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.renreto.app.R;
import com.renreto.app.bean.SchoolItemData;
import com.renreto.app.util.AppUtils;

import java.util.List;

/**
 * Rows of the followed schools (name and whether the user is verified there). A row slides left
 * to show its delete button; touching another row first closes the open one
 * (HorizontalSlideDeleteListView reads touchLocked and openedItem).
 */
public class SchoolListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SchoolItemData> schools;
    /**
     * This class only ever sets it to true, on a press that lands on a row other than the open
     * one.
     */
    boolean touchLocked = false;
    /**
     * The row currently scrolled open, or null when every row is closed.
     */
    HorizontalScrollView openedItem;

    public SchoolListAdapter(Context context, List<SchoolItemData> schools) {
        this.context = context;
        this.schools = schools;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids of later rows shift down after a delete.
        return position;
    }

    /**
     * Scrolls the row back, direction as for HorizontalScrollView.fullScroll (View.FOCUS_LEFT: to
     * the left).
     */
    void closeItem(HorizontalScrollView item, int direction) {
        item.fullScroll(direction);
    }

    void deleteSchool(SchoolItemData school) {
        // Removes the first entry equal to the given school, changing the caller's list in place
        // before it is saved.
        schools.remove(school);
        AppUtils.saveSchoolList(schools);
        // Clearing openedItem keeps the touch listener from treating a recycled view as the open
        // row.
        if (openedItem != null) {
            openedItem.scrollTo(0, 0);
            openedItem = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The touch listener is attached only when a view is inflated; a recycled view keeps its
        // listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school_list, parent, false);
            convertView.setOnTouchListener(new RowTouchListener());
        }
        HorizontalScrollView row = (HorizontalScrollView) convertView;
        // A recycled view may come back scrolled open, so every bound position starts closed.
        row.scrollTo(0, 0);
        // the row's content is as wide as the list, the delete button lies beyond it
        View content = row.findViewById(R.id.school_content);
        // Before the first layout the parent is 0 wide, so the screen width is used instead; for
        // example, 720 px on a 360 dp xhdpi screen.
        int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        content.getLayoutParams().width = width;

        final SchoolItemData item = schools.get(position);
        TextView nameView = (TextView) row.findViewById(R.id.school_name);
        nameView.setText(item.school == null ? "" : item.school.name);
        TextView identifyView = (TextView) row.findViewById(R.id.school_identify);
        // Only an identify value of 1 counts as verified; any other value shows the unverified
        // text.
        identifyView.setText(item.identify == 1 ? "已认证" : "未认证");
        // A new listener is set on each bind, so delete acts on the item bound now, not on the one
        // the recycled view showed before.
        row.findViewById(R.id.school_delete).setOnClickListener(new DeleteClickListener(item));
        return row;
    }

    class DeleteClickListener implements View.OnClickListener {
        final SchoolItemData school;

        DeleteClickListener(SchoolItemData school) {
            this.school = school;
        }

        @Override
        public void onClick(View v) {
            deleteSchool(school);
        }
    }

    class RowTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView row = (HorizontalScrollView) v;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Does not consume the press; it returns false and only raises the flag.
                    if (openedItem != null && openedItem != row) {
                        touchLocked = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int deleteWidth = row.findViewById(R.id.school_delete).getWidth();
                    // With a 160 px delete button, a release at scrollX 90 (more than 80) snaps
                    // the row open to 160, and a release at 70 closes it.
                    if (row.getScrollX() > deleteWidth / 2) {
                        row.smoothScrollTo(deleteWidth, 0);
                        // Replaces any earlier open row without scrolling that row back here.
                        openedItem = row;
                    } else {
                        row.smoothScrollTo(0, 0);
                        if (openedItem == row) {
                            openedItem = null;
                        }
                    }
                    // the row settles here instead of flinging
                    return true;
                default:
                    break;
            }
            return false;
        }
    }
}
