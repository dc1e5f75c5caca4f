package com.cyralin.eastfirst.utils;

import android.app.Activity;

/** Remembers that a detail page was closed by pulling it down. */
public class DialogHelper {
    private boolean closedByPull;

    public void setClosedByPull(Activity activity, boolean byPull) {
        closedByPull = byPull;
    }
}
