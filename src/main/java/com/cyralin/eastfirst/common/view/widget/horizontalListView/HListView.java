/*
 * Lays out every adapter item in one row, shifted left by a pixel offset that drags change and
 * each layout clamps. On every layout all children are removed and rebuilt from the adapter with
 * no view reuse, and their widths are summed into left edges. A GestureDetector that receives all
 * touches turns drags into offset changes and taps into item clicks. Data changes, setAdapter and
 * setSelection only request a layout, and onLayout does the work.
 */
package com.cyralin.eastfirst.common.view.widget.horizontalListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Horizontal list: the adapter's views side by side, scrolled sideways by dragging; a tap on a
 * view reports its item to the click listener.
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Scroll position in pixels from the start of the row; onLayout keeps it between 0 and content
     * width minus view width.
     */
    private int offset;
    /**
     * Pending position from setSelection, with -1 meaning none. onLayout applies it and resets it
     * to -1, so getSelectedView returns a view only until that layout runs.
     */
    private int selection = -1;
    private GestureDetector gestures;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep the gesture, so later scroll
                // and tap callbacks arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x, so dragging the finger left by 30 px
                // adds 30 and brings items further right into view.
                offset += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index equals adapter position because onLayout adds one child per item in
                // order. The edges are half-open, so an x on a boundary belongs to the right-hand
                // item.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && onItemClickListener != null) {
                        onItemClickListener.onItemClick(HListView.this, child, i, adapter.getItemId(i));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching the observer from the old adapter stops that adapter's data changes from
        // triggering layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to its beginning.
        offset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return selection >= 0 && selection < getChildCount() ? getChildAt(selection) : null;
    }

    /** Scrolls so that the item at position is at the left edge. */
    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    /** Without an exact height the row is as tall as its tallest item. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Items are built and measured without limits to find the tallest, and under AT_MOST the
        // spec size caps it. Items 40 and 60 px tall give 50 under AT_MOST 50 and 60 under
        // UNSPECIFIED, and a null adapter gives 0. The width always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int tallest = 0;
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // Prefix sums of item widths: widths 100, 150 and 120 give {0, 100, 250, 370}, and the
        // last entry is the total content width.
        int[] lefts = new int[adapter.getCount() + 1];
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            // Each child is forced to the row height and measured at its natural width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            lefts[i + 1] = lefts[i] + child.getMeasuredWidth();
        }
        if (selection >= 0 && selection < adapter.getCount()) {
            offset = lefts[selection];
            selection = -1;
        }
        // With content 370 wide and a view 200 wide, offset stays within 0..170, so
        // setSelection(2) asks for 250 and ends at 170. Content narrower than the view gives a
        // negative upper bound, so offset becomes 0.
        offset = Math.max(0, Math.min(offset, lefts[adapter.getCount()] - (right - left)));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(lefts[i] - offset, 0, lefts[i + 1] - offset, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch away from the children, so items never receive touch events themselves
        // and taps reach them only as onItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
