/*
 * Abstract base over the framework AdapterView that adds its own item click listener type and a
 * field that subclasses call.
 */
package com.cyralin.eastfirst.common.view.widget.horizontalListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * Base of the horizontal list, with its own item click listener type.
 */
public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    protected OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parameter type differs, so this overloads rather than overrides the framework's
     * setOnItemClickListener; HListView reports taps only to the listener given here.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
