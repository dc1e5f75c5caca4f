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
        pinHeader(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        pinHeader(recycler);
        return scrolled;
    }

    @Override
    public void removeAndRecycleViewAt(int index, RecyclerView.Recycler recycler) {
        // A row scrolled off the top stays attached until the next header reaches it, so the first visible
        // section's header and the rows after it are kept (in adapter order) for pinning.
        if (index + 1 >= getChildCount()
                || getHolder(getChildAt(index + 1)) instanceof SectioningAdapter.HeaderViewHolder) {
            super.removeAndRecycleViewAt(index, recycler);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // The predictive pass would lay the rows kept above the top out again as disappearing, animating the
        // pinned header away.
        return false;
    }

    private void pinHeader(RecyclerView.Recycler recycler) {
        // LinearLayoutManager lays out only the rows on screen: lay out the rows above the first one back to its
        // header, so the header of the first visible section is a child to pin.
        while (getChildCount() > 0 && getPosition(getChildAt(0)) > 0
                && !(getHolder(getChildAt(0)) instanceof SectioningAdapter.HeaderViewHolder)) {
            View above = recycler.getViewForPosition(getPosition(getChildAt(0)) - 1);
            int bottom = getDecoratedTop(getChildAt(0));
            addView(above, 0);
            measureChildWithMargins(above, 0, 0);
            layoutDecorated(above, getPaddingLeft(), bottom - getDecoratedMeasuredHeight(above),
                    getPaddingLeft() + getDecoratedMeasuredWidth(above), bottom);
        }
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
