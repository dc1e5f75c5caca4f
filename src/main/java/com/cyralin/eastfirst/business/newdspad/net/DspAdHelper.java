/*
 * Holds the context given at construction and declares an empty Listener interface.
 */
package com.cyralin.eastfirst.business.newdspad.net;

import android.content.Context;

/**
 * DSP第三方广告
 */
public class DspAdHelper {
    private Context context;

    public DspAdHelper(Context context) {
        this.context = context;
    }

    public interface Listener {

    }
}
