/*
 * Reports how SDK init ended: success, or a failure code with its message.
 */
package com.telnenor.tunion.sdk;

public interface TUnionSDKInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
