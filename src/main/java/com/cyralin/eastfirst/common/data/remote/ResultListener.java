package com.cyralin.eastfirst.common.data.remote;

/** Receives a loaded result, or that loading failed. */
public interface ResultListener<T> {
    void onSuccess(T result);

    void onFailure();
}
