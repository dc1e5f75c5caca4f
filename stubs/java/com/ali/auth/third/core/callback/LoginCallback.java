package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

/** Stand-in for the auth SDK's sign-in result callback. */
public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
