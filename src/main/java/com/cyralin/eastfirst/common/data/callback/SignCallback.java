package com.cyralin.eastfirst.common.data.callback;

/** Receives the sign info answer (null when it could not be fetched). */
public interface SignCallback<T> {
    void onResult(T result);
}
