package com.cyralin.eastfirst.utils;

import android.app.Activity;

/** DialogHelper under the name the author detail page uses. */
public class PageExitHelper extends DialogHelper {
    public void onPullExit(Activity activity, boolean byPull) {
        setClosedByPull(activity, byPull);
    }
}
