package com.httpcore.net;

/** Stand-in for the live SDK's HTTP request type reported with errors: the request sent. */
public class HttpRequest {
    public final okhttp3.Request request;

    public HttpRequest(okhttp3.Request request) {
        this.request = request;
    }
}
