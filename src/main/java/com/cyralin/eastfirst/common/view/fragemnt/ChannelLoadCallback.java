package com.cyralin.eastfirst.common.view.fragemnt;

/**
 * Result of loading a channel list.
 */
public interface ChannelLoadCallback {
    void onChannelsLoaded();

    void onChannelsFailed();
}
