package com.cyralin.eastfirst.common.view.widget.stickheaders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list layout for a SectioningAdapter whose current section header stays pinned at the
 * top: the header row of the first visible section is drawn over the top edge until the next
 * header pushes it up.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        pinHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        pinHeader();
        return scrolled;
    }

    private void pinHeader() {
        View pinned = null;
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            child.setTranslationZ(0);
            RecyclerView.ViewHolder holder = getHolder(child);
            if (holder instanceof SectioningAdapter.HeaderViewHolder) {
                if (getDecoratedTop(child) <= 0) {
                    pinned = child;
                } else if (pinned != null && nextHeaderTop == Integer.MAX_VALUE) {
                    nextHeaderTop = getDecoratedTop(child);
                }
            }
        }
        if (pinned != null) {
            int offset = -getDecoratedTop(pinned);
            if (nextHeaderTop < pinned.getHeight()) {
                offset -= pinned.getHeight() - nextHeaderTop;
            }
            pinned.setTranslationY(offset);
            pinned.setTranslationZ(1);
        }
    }

    private RecyclerView.ViewHolder getHolder(View child) {
        RecyclerView parent = (RecyclerView) child.getParent();
        return parent == null ? null : parent.getChildViewHolder(child);
    }
}
