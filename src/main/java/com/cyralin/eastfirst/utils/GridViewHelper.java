package com.cyralin.eastfirst.utils;

import android.widget.GridView;

/** Holds the gallery's recommend grid; the grid shows all its rows and leaves scrolling to the page. */
public class GridViewHelper {
    private final GridView grid;

    public GridViewHelper(GridView grid) {
        this.grid = grid;
        grid.setVerticalScrollBarEnabled(false);
    }
}
