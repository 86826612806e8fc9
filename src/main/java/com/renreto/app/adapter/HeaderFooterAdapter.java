/*
 * RecyclerView adapter that puts a list of header views before the rows of a wrapped adapter and
 * footer views after them. Positions map to three bands. Headers get view types counting up from
 * -1000. Wrapped rows keep the wrapped adapter's own types, with the header count subtracted from
 * the position. Footers get types counting up from -2000. onCreateViewHolder turns those negative
 * types back into list indexes. Only wrapped rows are bound, and header and footer views are shown
 * as they were added.
 */
package com.renreto.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renreto.app.util.AppConfig;
import com.renreto.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();

    private final T wrappedAdapter;

    public HeaderFooterAdapter(final T wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Header types fill [-1000, headers - 1000); with 3 headers that is -1000 to -998.
     */
    private boolean isHeaderViewType(final int viewType) {
        return (viewType >= -1000) && (viewType < (headerViews.size() - 1000));
    }

    private boolean isFooterViewType(final int viewType) {
        return (viewType >= -2000) && (viewType < (footerViews.size() - 2000));
    }

    public void addHeader(final View header) {
        if (header == null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }
        headerViews.add(header);

    }

    @Override
    public int getItemCount() {
        return headerViews.size() +
                wrappedAdapter.getItemCount() +
                footerViews.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // With 2 headers, 5 wrapped rows and 1 footer: positions 0 and 1 give -1000 and -999,
        // positions 2 to 6 ask the wrapped adapter about rows 0 to 4, and position 7 gives -2000.
        return position < headerViews.size() ? position - 1000 :
                position < headerViews.size() + wrappedAdapter.getItemCount() ?
                        wrappedAdapter.getItemViewType(position - headerViews.size()) :
                        position - 2000 - headerViews.size() - wrappedAdapter.getItemCount();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position >= headerViews.size() && position < headerViews.size() + wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        ViewUtils.applyStyle(parent.getContext(),parent, AppConfig.STYLE);
        final RecyclerView.ViewHolder vh;

        // A wrapped view type that falls inside either negative band would be taken for a header
        // or footer here.
        if (isHeaderViewType(viewType)) {
            // Type -999 gives index 1, the second header.
            int i = Math.abs(viewType+1000);

            final View headerView = headerViews.get(i);
            vh = new ParentHolder(this,headerView);
        } else if (isFooterViewType(viewType)) {
            int i = Math.abs(viewType+2000);
            final View footerView = footerViews.get(i);
            vh = new ChildHolder(this,footerView);
        } else {
            vh = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }
}
