/*
 * Keeps one process-wide instance, created lazily by getInstance, that wraps a DspAdHelper built
 * on the application context. It also holds a fixed list key and a request timestamp that starts
 * at zero.
 */
package com.cyralin.eastfirst.business.newdspad;

import android.content.Context;

import com.cyralin.eastfirst.business.newdspad.net.DspAdHelper;

/**
 * DspAdHelper的封装类
 */

public class DspAdListManager {
    private static volatile DspAdListManager instance;
    private Context context;
    private DspAdHelper helper;
    private String listKey;
    private long lastRequestTime = 0L;


    public static DspAdListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DspAdListManager.class) {
                if (instance == null) {
                    // Storing the application context, not the caller's, keeps the singleton from
                    // holding on to an Activity.
                    instance = new DspAdListManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DspAdListManager(Context context) {
        this.context = context;
        this.helper = new DspAdHelper(this.context);
        listKey = "ALIST";
    }

    private DspAdHelper.Listener listener = new DspAdHelper.Listener() {
    };
}
