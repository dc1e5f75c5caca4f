package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.app.Activity;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;

/**
 * Account search results: name and a subscribe / cancel toggle.
 */
public class ChannelListAdapter extends ContentAdapter {

    public ChannelListAdapter(Activity activity) {
        super(activity, null);
    }

    /** Search results are in none of the manager's lists: this toggle's observer sets the row's own state. */
    @Override
    protected void toggle(DongFangHaoSubscribeSecondLevelInfo info) {
        DongFangHaoSubscribeManager.getInstance().toggleSubscribeWithDialog(info, (Activity) context, info.getIsdy() == 1, null, this, context);
    }
}
