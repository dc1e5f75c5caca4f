/*
 * Sends a JSON object as the request body and parses the reply bytes into a JSONObject. The bytes
 * are decoded with the charset named in the response headers, and cache metadata from those
 * headers is attached. When a JsonResponseCallback is held, deliverResponse hands the parsed
 * object to it instead of to the base listener path. The body content type defaults to JSON in
 * UTF-8 and can be replaced through setContentType.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import com.telnenor.tunion.core.coreservice.net.base.AuthFailureException;
import com.telnenor.tunion.core.coreservice.net.base.NetResponse;
import com.telnenor.tunion.core.coreservice.net.base.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.base.ParseError;
import com.telnenor.tunion.core.coreservice.net.base.tools.BaseRequest;
import com.telnenor.tunion.core.coreservice.net.base.tools.HttpHeaderParser;
import com.telnenor.tunion.core.coreservice.net.callback.JsonResponseCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link org.json.JSONObject} response body at a given URL, allowing for an
 * optional {@link org.json.JSONObject} to be passed in as part of the request body.
 */
public class JsonObjectRequest extends BaseRequest {
    private static final String CHARSET_UTF8 = "utf-8";
    private static final String JSON_CONTENT_TYPE = String.format("application/json; charset=%s",
            CHARSET_UTF8);

    /**
     * Read by both getContentType and getBodyContentType, so changing it changes the content type
     * the body is sent with.
     */
    private String contentType = JSON_CONTENT_TYPE;
    /**
     * Set only by the callback constructor. When it is null, deliverResponse falls back to the
     * base class, and subclasses may clear it to stop their own delivery.
     */
    protected JsonResponseCallback responseCallback;

    /**
     * Creates a new request with the given method.
     */
    public JsonObjectRequest(int method, String url, JSONObject requestBody, JsonResponseCallback listener) {
        // The same callback object is passed as both the success and the error listener, so it
        // receives both outcomes from the base request.
        super(method, url, requestBody, listener, listener);
        this.responseCallback = listener;
    }

    /**
     * Creates a new request with the given method.
     */
    public JsonObjectRequest(int method, String url, JSONObject requestBody, NetResponse.ResponseListener<JSONObject> listener, NetResponse.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public JsonObjectRequest(String url, JSONObject requestBody, NetResponse.ResponseListener<JSONObject> listener,
                             NetResponse.ErrorListener errorListener) {
        // Uses the fixed method code 1, the same code TokenRequest passes to the callback
        // constructor.
        super(1, url, requestBody, listener,
                errorListener);
    }

    @Override
    protected NetResponse<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset and malformed JSON are both returned as a ParseError result
            // rather than thrown, so callers see them on the error path.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return NetResponse.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return NetResponse.error(new ParseError(e));
        } catch (JSONException je) {
            return NetResponse.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A subclass may null the callback after the request was queued. In that case the reply
        // goes to the listener given to the base constructor.
        if (responseCallback != null)
        {
            responseCallback.deliverResponse(response);
        } else {
            super.deliverResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureException {
        // A fresh map is built on each call and the base class headers are not merged in, so
        // Accept is the only header added here.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return getContentType();
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureException {
        return super.getBody();
    }
}
