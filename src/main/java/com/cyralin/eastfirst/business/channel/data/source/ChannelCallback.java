/*
 * Declares two callbacks: onResult receives a list of first-level subscription entries, and
 * onFinished carries no data.
 */
package com.cyralin.eastfirst.business.channel.data.source;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;

import java.util.ArrayList;

public interface ChannelCallback {
    public void onResult(ArrayList<DongFangHaoSubscribeFirstLevelInfo> array);

    public void onFinished();
}
