package com.pridelix.StreamPusher.error;

/** Makes SPErrors and keeps the last one reported. */
public class ErrorFactory {
    public static volatile SPError last;

    public static SPError create(int code) {
        return new SPError(code);
    }
}
