package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's sign-in. No Weibo app or server: authorize() answers, on the main
 * thread, with a local test identity (uid "weibo_test_uid", a local token valid 90 days).
 */
public class SsoHandler {
    final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("uid", "weibo_test_uid");
                values.putString("access_token", "weibo_local_test_token");
                values.putString("expires_in", "7776000");
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in opens no screen, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
