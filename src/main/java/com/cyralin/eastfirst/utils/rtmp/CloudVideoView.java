package com.cyralin.eastfirst.utils.rtmp;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** The live video surface: the player SDK's TXCloudVideoView (a stand-in here). */
public class CloudVideoView extends TXCloudVideoView {
    public CloudVideoView(Context context) {
        super(context);
    }

    public CloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
