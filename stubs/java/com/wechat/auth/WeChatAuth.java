package com.wechat.auth;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for WeChat's sign-in SDK. No WeChat app or server: authorize() answers, on the main
 * thread, with a local test identity (openid "wechat_test_openid", a local token, nickname 微信测试用户).
 */
public class WeChatAuth {
    public interface Listener {
        void onComplete(String openId, String accessToken, String nickname);
    }

    public static void authorize(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("wechat_test_openid", "wechat_local_test_token", "微信测试用户");
            }
        });
    }
}
