package com.cyralin.eastfirst.common.view;

/**
 * Click on a view with its data; the same callback as ItemClickListener.
 */
public interface OnViewClickListener extends ItemClickListener {
}
