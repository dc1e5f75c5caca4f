package com.cyralin.common.base;

import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Subscriber the request helpers hand results to. A helper runs the subscriber's check hook on the
 * response before delivery (the subclasses give it under several names) and hands the verdict back
 * through a setter. Also runs a background task: execute -> doInBackground -> deliverResult.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private boolean handled;
    private T result;

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    public boolean handleResult(T t) {
        return false;
    }

    public boolean handleResponse(T t) {
        return false;
    }

    public boolean handleData(T t) {
        return false;
    }

    public boolean handleNext(T t) {
        return false;
    }

    public boolean onResult(T t) {
        return false;
    }

    public boolean parseResponse(T t) {
        return false;
    }

    public boolean filterData(T t) {
        return false;
    }

    public boolean filter(T t) {
        return false;
    }

    public boolean shouldSkip(T t) {
        return false;
    }

    public boolean processResult(T t) {
        return false;
    }

    public boolean shouldAccept(T t) {
        return false;
    }

    public boolean check(T t) {
        return false;
    }

    public boolean checkResponse(T t) {
        return false;
    }

    /** Runs every check hook on a response; each subclass overrides the one name it uses. */
    public boolean runHooks(T t) {
        boolean r = handleResult(t) | handleResponse(t) | handleData(t) | handleNext(t) | onResult(t)
                | parseResponse(t) | filterData(t) | filter(t) | shouldSkip(t) | processResult(t)
                | shouldAccept(t) | check(t) | checkResponse(t);
        setHandleResult(r);
        return r;
    }

    public void setHandled(boolean value) {
        handled = value;
    }

    public void setHandleResult(boolean value) {
        handled = value;
    }

    public void setSkipped(boolean value) {
        handled = value;
    }

    public void afterHandle(boolean value) {
        handled = value;
    }

    public void setDataHandled(boolean value) {
        handled = value;
    }

    public void setResult(T value) {
        result = value;
    }

    public boolean doInBackground(Void param) {
        return false;
    }

    /** Runs doInBackground on an io thread, which goes back to the pool afterwards. */
    public void execute(final Void param) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    doInBackground(param);
                } catch (final Throwable e) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                        @Override
                        public void call() {
                            onError(e);
                        }
                    });
                } finally {
                    worker.unsubscribe();
                }
            }
        });
    }

    /** Hands a background result to onNext and onCompleted on the main thread. */
    public void deliverResult(final T value) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                onNext(value);
                onCompleted();
            }
        });
    }
}
