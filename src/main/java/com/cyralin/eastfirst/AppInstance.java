/*
 * Keeps one shared holder of the application context. Both getInstance and get return it, and
 * getContext yields null until init runs.
 */
package com.cyralin.eastfirst;

import android.content.Context;

/** Holds the application context; set up by EastNewsApplication.onCreate. */
public class AppInstance {
    private static final AppInstance INSTANCE = new AppInstance();
    private Context context;

    public static AppInstance getInstance() {
        return INSTANCE;
    }

    public static AppInstance get() {
        return INSTANCE;
    }

    /**
     * Uses ctx itself when it gives no application context.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public Context getContext() {
        return context;
    }
}
