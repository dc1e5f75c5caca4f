package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Channel grid of the channel manager. The leading channels that cannot be moved or deleted are
 * counted by GetStartCannotInsert; nothing may be inserted before them.
 */
public class DragGrid extends GridView {

    public interface GetStartCannotInsert {
        int getCountEditOrDeleteCount();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
