/*
 * Holds the method, URL, JSON body and two listeners of a request. RequestQueue reads getMethod,
 * getUrl, getHeaders, getBody and getBodyContentType on a worker thread, then calls deliver or
 * deliverError on the main thread. Subclasses supply parseNetworkResponse to turn raw bytes and
 * headers into a NetResponse, and deliver routes that to a listener. Either listener may be null,
 * in which case that outcome is dropped.
 */
package com.telnenor.tunion.core.coreservice.net.base.tools;

import com.telnenor.tunion.core.coreservice.net.base.AuthFailureException;
import com.telnenor.tunion.core.coreservice.net.base.NetException;
import com.telnenor.tunion.core.coreservice.net.base.NetResponse;
import com.telnenor.tunion.core.coreservice.net.base.NetworkResponse;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/** One HTTP request with a JSON body; the request queue sends it and hands the answer back here. */
public abstract class BaseRequest {
    private final int method;
    private final String url;
    private final JSONObject body;
    private final NetResponse.ResponseListener<JSONObject> listener;
    private final NetResponse.ErrorListener errorListener;

    /** method: 0 GET, 1 POST. */
    public BaseRequest(int method, String url, JSONObject body, NetResponse.ResponseListener<JSONObject> listener,
                       NetResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected abstract NetResponse<JSONObject> parseNetworkResponse(NetworkResponse response);

    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void deliverError(NetException error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** Parses the raw answer and hands the result or the error on. */
    public void deliver(NetworkResponse response) {
        NetResponse<JSONObject> parsed = parseNetworkResponse(response);
        // A parse error goes to the same error listener as transport failures, so callers see one
        // error path.
        if (parsed.isSuccess()) {
            deliverResponse(parsed.result);
        } else {
            deliverError(parsed.error);
        }
    }

    public Map<String, String> getHeaders() throws AuthFailureException {
        // Returns a fresh mutable map on each call; a subclass that overrides it may throw
        // AuthFailureException, which the queue passes to deliverError unchanged.
        return new HashMap<>();
    }

    protected Map<String, String> getParams() throws AuthFailureException {
        return null;
    }

    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    public String getBodyContentType() {
        return getContentType();
    }

    public byte[] getBody() throws AuthFailureException {
        // The JSON is serialized when the queue asks for the body, not at construction, so changes
        // made to the object before sending are included; UTF-8 matches the declared content type.
        return body == null ? null : body.toString().getBytes(Charset.forName("UTF-8"));
    }
}
