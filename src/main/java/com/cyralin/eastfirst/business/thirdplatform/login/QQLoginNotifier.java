/*
 * Single shared notifier for QQ sign-in results. notifyLoginInfo passes the user to the current
 * listener, and nothing happens when no listener is set.
 */
package com.cyralin.eastfirst.business.thirdplatform.login;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/** QQLoginActivity's result: 1 cancelled, 2 failed, or the user. */
public class QQLoginNotifier extends LoginNotifier<LoginInfo> {
    /**
     * Created eagerly and holds one listener at a time; setting a new listener replaces the
     * previous one.
     */
    private static final QQLoginNotifier INSTANCE = new QQLoginNotifier();

    public static QQLoginNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLoginInfo(LoginInfo loginInfo) {
        notifySuccess(loginInfo);
    }
}
