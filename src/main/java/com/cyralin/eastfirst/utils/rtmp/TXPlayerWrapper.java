package com.cyralin.eastfirst.utils.rtmp;

import android.content.Context;

import com.tencent.rtmp.TXLivePlayer;

/** The live player the app uses: the player SDK's TXLivePlayer (a stand-in here). */
public class TXPlayerWrapper extends TXLivePlayer {
    public TXPlayerWrapper(Context context) {
        super(context);
    }
}
