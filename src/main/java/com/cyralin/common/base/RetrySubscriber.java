package com.cyralin.common.base;

/** Subscriber for session refresh and background calls: users override only the callbacks they need. */
public abstract class RetrySubscriber<T> extends BaseSubscriber<T> {
}
