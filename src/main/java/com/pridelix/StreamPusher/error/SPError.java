package com.pridelix.StreamPusher.error;

import android.util.Log;

/** An error of the stream pusher (code + message). */
public class SPError {
    public final int code;
    public String message;

    SPError(int code) {
        this.code = code;
    }

    public void report() {
        Log.e("SPError", code + ": " + message);
        ErrorFactory.last = this;
    }
}
