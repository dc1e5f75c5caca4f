/*
 * Reports how a logout ended: success, or a failure code with its message.
 */
package com.telnenor.tunion.sdk;

public interface TUnionLogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
