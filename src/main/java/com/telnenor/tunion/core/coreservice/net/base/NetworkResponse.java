package com.telnenor.tunion.core.coreservice.net.base;

import java.util.Map;

/** Raw HTTP answer: body bytes and headers. */
public class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
