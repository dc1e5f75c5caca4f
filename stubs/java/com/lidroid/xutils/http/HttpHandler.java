package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's handle of a running request. Cancelling stops it with no more callbacks. */
public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
