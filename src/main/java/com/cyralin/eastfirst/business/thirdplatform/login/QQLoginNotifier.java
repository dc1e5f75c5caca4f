package com.cyralin.eastfirst.business.thirdplatform.login;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/** Hands QQLoginActivity's result (1 cancelled, 2 failed, or the user) to the waiting listener. */
public class QQLoginNotifier {
    public interface Listener {
        void onResult(int code);

        void onLoginInfo(LoginInfo loginInfo);
    }

    private static final QQLoginNotifier INSTANCE = new QQLoginNotifier();
    private Listener listener;

    public static QQLoginNotifier getInstance() {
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

    public void notifyLoginInfo(LoginInfo loginInfo) {
        if (listener != null) {
            listener.onLoginInfo(loginInfo);
        }
    }
}
