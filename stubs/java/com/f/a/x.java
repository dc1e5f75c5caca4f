package com.f.a;

/** Stand-in for the (obfuscated) HTTP request type the live SDK callbacks report: the request sent. */
public class x {
    public final okhttp3.Request request;

    public x(okhttp3.Request request) {
        this.request = request;
    }
}
