package com.telnenor.tunion.core.track;

import com.telnenor.tunion.core.util.TUnionLog;

/** Named SDK events, written to the SDK log. */
public class TrackEvent {
    public static void record(String event) {
        TUnionLog.log("event:" + event);
    }
}
