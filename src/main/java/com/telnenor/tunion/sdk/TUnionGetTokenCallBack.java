/*
 * Receives a token on success, or a failure code with its message.
 */
package com.telnenor.tunion.sdk;

public interface TUnionGetTokenCallBack {
    void onSuccess(String token);

    void onFailure(int code, String msg);
}
