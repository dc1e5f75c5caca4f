/*
 * Posts a token request as JSON and turns the reply into a callback. A non-empty token string goes
 * to onSuccess. A missing, null or empty token gives onFailure with -100, and a network error
 * gives onFailure with -1. Failures are also recorded by InitTracker. cancel clears the listener's
 * callback so that listener reports nothing more.
 */
package com.telnenor.tunion.core.login;

import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.coreservice.net.base.NetException;
import com.telnenor.tunion.core.coreservice.net.callback.JsonResponseCallback;
import com.telnenor.tunion.core.coreservice.net.request.JsonObjectRequest;
import com.telnenor.tunion.core.util.InitTracker;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * token request
 * <p/>
 */
public class TokenRequest extends JsonObjectRequest {

    public TokenRequest(String url, JSONObject requestBody, TUnionGetTokenCallBack callBack) {
        // The listener is used as both the success and the error handler through
        // JsonObjectRequest's callback constructor, with method code 1.
        super(1, url, requestBody, new TokenResponseListener(callBack));
    }

    public void cancel() {
        // The instanceof test also rejects null. Once the field is cleared, the parent's
        // deliverResponse falls back to the base listener path.
        if (responseCallback != null && responseCallback instanceof TokenResponseListener) {
            ((TokenResponseListener) responseCallback).clearCallback();
        }
        responseCallback = null;
    }

    /**
     * Keys with null or empty values are left out, so an empty JSON object is sent when neither
     * userId nor appkey is known.
     */
    public static JSONObject buildTokenParams(String munb) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(munb)) {
            params.put("userId", munb);
        }
        if (!TextUtils.isEmpty(NetManager.getInstance().getAppKey())) {
            params.put("appkey", NetManager.getInstance().getAppKey());
        }
        return new JSONObject(params);
    }

    private static class TokenResponseListener extends JsonResponseCallback {
        TUnionGetTokenCallBack callback;

        public TokenResponseListener(TUnionGetTokenCallBack callBack) {
            this.callback = callBack;
        }

        @Override
        public void deliverResponse(JSONObject result) {
            // isNull is true both for a missing key and for a JSON null, so both fail before the
            // value is read.
            if (result.isNull("token")) {
                if (callback != null) {
                    callback.onFailure(-100, "Get Token error");
                }
                InitTracker.tokenTracker.trackTokenError("token is null");
                return;
            }
            // optString turns a non-string token into its string form. An empty result still fails
            // below.
            String token = result.optString("token", null);
            if (TextUtils.isEmpty(token)) {
                if (callback != null) {
                    callback.onFailure(-100, "Get Token error");
                }
                InitTracker.tokenTracker.trackTokenError("token is null");
            } else {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        }

        @Override
        public void deliverError(NetException error) {
            if (callback != null) {
                callback.onFailure(-1, "NETWORK error,try latter");
            }
            // The tracker receives the exception's localized message.
            InitTracker.tokenTracker.trackTokenNetworkError(error.getLocalizedMessage());
        }

        /**
         * Called by TokenRequest.cancel, so a reply that arrives later reaches no caller.
         */
        public void clearCallback() {
            callback = null;
        }
    }
}
