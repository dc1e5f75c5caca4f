package com.cyralin.common.base;

import rx.Subscriber;

/** Subscriber for session refresh and background calls: users override only the callbacks they need. */
public abstract class RetrySubscriber<T> extends Subscriber<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
