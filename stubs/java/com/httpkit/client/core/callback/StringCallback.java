package com.httpkit.client.core.callback;

import com.httpcore.net.HttpRequest;

/** Stand-in for the live SDK's string callback (main thread). */
public abstract class StringCallback {
    public abstract void onResponse(String response);

    public abstract void onError(HttpRequest request, Exception exception);
}
