package com.ali.auth.third.login.callback;

/** Stand-in for the auth SDK's sign-out callback. */
public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
