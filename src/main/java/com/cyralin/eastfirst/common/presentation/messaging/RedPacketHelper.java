package com.cyralin.eastfirst.common.presentation.messaging;

import android.content.Context;

import com.cyralin.eastfirst.utils.helper.NotifyCenter;

/**
 * Tells the mine page (code 157) that the red packet state changed, so it reloads it.
 */
public class RedPacketHelper {

    public RedPacketHelper(Context context) {
    }

    public void refresh() {
        NotifyCenter.getInstance().notifyCode(157);
    }
}
