package com.cyralin.eastfirst.business.thirdplatform.login;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Hands SinaLoginActivity's result (1 cancelled, 2 failed, or the token) to the waiting listener. */
public class SinaLoginNotifier {
    public interface Listener {
        void onResult(int code);

        void onToken(Oauth2AccessToken token);
    }

    private static final SinaLoginNotifier INSTANCE = new SinaLoginNotifier();
    private Listener listener;

    public static SinaLoginNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyResult(int code) {
        if (listener != null) {
            listener.onResult(code);
        }
    }

    public void notifyToken(Oauth2AccessToken token) {
        if (listener != null) {
            listener.onToken(token);
        }
    }
}
