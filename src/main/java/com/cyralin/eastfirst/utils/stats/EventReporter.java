package com.cyralin.eastfirst.utils.stats;

import android.util.Log;

/** Click / page event log: an event id and an optional extra value. */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void report(String eventId, String extra) {
        Log.d(TAG, eventId + (extra == null ? "" : " " + extra));
    }

    public static void onEvent(String eventId, String extra) {
        report(eventId, extra);
    }
}
