package com.cyralin.common.utils;

import rx.Observable;

/** The usual request options: run the call on an io thread. */
public class RxHelper {
    public static <T> Observable.Transformer<T, T> requestOption() {
        return SchedulerUtils.applySchedulers();
    }
}
