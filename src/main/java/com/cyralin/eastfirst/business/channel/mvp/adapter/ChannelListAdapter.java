package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.app.Activity;

/**
 * Account search results: name and a subscribe / cancel toggle.
 */
public class ChannelListAdapter extends ContentAdapter {

    public ChannelListAdapter(Activity activity) {
        super(activity, null);
    }
}
