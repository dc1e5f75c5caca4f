package com.cyralin.eastfirst.common.view.fragemnt;

/**
 * Told how many news places a page has, so that ads can be requested for them.
 */
public interface OnNewsTypeSelectedListener {
    void onNewsTypeSelected(int newsType);
}
