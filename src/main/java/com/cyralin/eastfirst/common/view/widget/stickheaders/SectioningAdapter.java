/*
 * Flattens a subclass's sections into one RecyclerView list. notifyAllSectionsDataSetChanged asks
 * the subclass for the section count, the header flags and the item counts, and rebuilds a table
 * of {section, item} rows. Every RecyclerView callback (count, view type, create, bind) reads that
 * table, and binding hands the subclass indices relative to the section. The table stays empty
 * until notifyAllSectionsDataSetChanged runs, so it must be called after the adapter is set and
 * after each change in the subclass's data.
 */
package com.cyralin.eastfirst.common.view.widget.stickheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter over sections: each section is an optional header followed by its items.
 * Subclasses give the section sizes and create / bind the header and item holders.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int section;
        int item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** One row per header or item: {section, item}, item -1 for a header. */
    private List<int[]> rows = new ArrayList<int[]>();
    /**
     * Keys are "section:item" text, with -1 as the item of a header; for example, item 5 of
     * section 2 is "2:5" and section 2's header is "2:-1".
     */
    private Set<String> selected = new HashSet<String>();

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract boolean doesSectionHaveFooter(int sectionIndex);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType);

    public boolean isSectionItemSelected(int sectionIndex, int itemIndex) {
        return selected.contains(sectionIndex + ":" + itemIndex);
    }

    public boolean isSectionSelected(int sectionIndex) {
        return selected.contains(sectionIndex + ":-1");
    }

    /**
     * Scans the whole row table for the matching pair, so each call costs one pass. A pair not in
     * the table, as before the first rebuild, notifies nothing.
     */
    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[0] == sectionIndex && rows.get(i)[1] == itemIndex) {
                notifyItemChanged(i);
            }
        }
    }

    public void notifyAllSectionsDataSetChanged() {
        // Example: section 0 with a header and 2 items, then section 1 with no header and 1 item,
        // gives rows {0,-1},{0,0},{0,1},{1,0}, so adapter position 2 is item 1 of section 0.
        rows.clear();
        for (int s = 0; s < getNumberOfSections(); s++) {
            if (doesSectionHaveHeader(s)) {
                rows.add(new int[]{s, -1});
            }
            for (int i = 0; i < getNumberOfItemsInSection(s); i++) {
                rows.add(new int[]{s, i});
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative item marks a header row, so the view type alone decides which subclass
        // factory builds the holder.
        return rows.get(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass's header and item types are always passed as 0 here, giving one view type
        // per kind.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] row = rows.get(position);
        // Section and item are stored on the holder at bind time, so code that holds only a
        // ViewHolder can find its place.
        holder.section = row[0];
        holder.item = row[1];
        if (row[1] < 0) {
            // These casts hold only while the subclass factories return a header holder and an
            // item holder for their kinds; a mismatch throws ClassCastException here.
            onBindHeaderViewHolder((HeaderViewHolder) holder, row[0], 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, row[0], row[1], 0);
        }
    }
}
