package com.cyralin.eastfirst.common.view.fragemnt;

/**
 * A second-level channel was picked.
 */
public interface ChannelClickListener {
    void onChannelClick(String type, String name);
}
