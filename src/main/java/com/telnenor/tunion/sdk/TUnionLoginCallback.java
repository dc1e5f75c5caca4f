/*
 * Reports how a login ended: success, or a failure code with its message.
 */
package com.telnenor.tunion.sdk;

public interface TUnionLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
