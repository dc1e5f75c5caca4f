/*
 * Routes a JSON request's listener calls through two overridable steps: onResponse goes to
 * deliverResponse and then onSuccess, and onErrorResponse goes to deliverError and then onError.
 * Subclasses can override a deliver step to intercept a result or an on step just to handle it;
 * all default handlers do nothing.
 */
package com.telnenor.tunion.core.coreservice.net.callback;

import com.telnenor.tunion.core.coreservice.net.base.NetException;
import com.telnenor.tunion.core.coreservice.net.base.NetResponse;

import org.json.JSONObject;

/** Answer and error listener of a JSON request; by default hands on to onSuccess / onError. */
public abstract class JsonResponseCallback implements NetResponse.ResponseListener<JSONObject>, NetResponse.ErrorListener {

    @Override
    public void onResponse(JSONObject response) {
        deliverResponse(response);
    }

    @Override
    public void onErrorResponse(NetException error) {
        deliverError(error);
    }

    public void deliverResponse(JSONObject response) {
        onSuccess(response);
    }

    public void deliverError(NetException error) {
        onError(error);
    }

    public void onSuccess(JSONObject response) {
    }

    public void onError(NetException error) {
    }
}
