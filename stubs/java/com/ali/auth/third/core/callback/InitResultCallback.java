package com.ali.auth.third.core.callback;

/** Stand-in for the auth SDK's init result callback. */
public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
