package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.util.Log;

/**
 * Records a failed step of opening pushed news (event, status, reason) in the log.
 */
public class PushHelper {

    public static void reportFailure(String event, String status, String reason) {
        Log.w("PushHelper", event + " " + status + ": " + reason);
    }
}
