package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Vertical list without scrolling of its own (inside a scrolling page): one child per adapter row.
 */
public class LinearLayoutListView extends LinearLayout {

    private Adapter adapter;

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        fill();
    }

    public void notifyDataSetChanged(Adapter adapter) {
        this.adapter = adapter;
        fill();
    }

    /** Rows are rebuilt, so they take the current day / night colours. */
    public void updateNightView() {
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
