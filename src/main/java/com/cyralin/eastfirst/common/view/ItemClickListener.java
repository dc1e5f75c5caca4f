package com.cyralin.eastfirst.common.view;

import android.view.View;

/**
 * Click on a list item, with the item's data.
 */
public interface ItemClickListener {
    void onClick(View view, Object item);
}
