/*
 * Provides the schedulers and executor for background work. Every Scheduler getter returns
 * Schedulers.io(). applySchedulers moves an Observable's subscription onto io threads. Every
 * Executor getter here, and ThreadPoolManager too, returns one cached thread pool created when the
 * class loads.
 */
package com.cyralin.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/** Threads for requests and background work. */
public class SchedulerUtils {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so there is no fixed cap on
     * threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getWorkScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler backgroundScheduler() {
        return Schedulers.io();
    }

    /** Subscribes the request on an io thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Only the subscription moves to io; without a later observeOn, results reach the
                // subscriber on that io thread.
                return observable.subscribeOn(Schedulers.io());
            }
        };
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static Executor getInstance() {
        return EXECUTOR;
    }
}
