package com.cyralin.eastfirst.common.network.http;

/** Receives a request's HTTP status code and its parsed result. */
public interface ResultCallback<T> {
    void onResult(int code, T result);
}
