package com.ali.auth.third.core;

import android.content.Context;

import com.ali.auth.third.core.callback.InitResultCallback;
import com.ali.auth.third.core.config.AuthOption;
import com.ali.auth.third.core.config.Environment;
import com.ali.auth.third.core.context.KernelContext;
import com.ali.auth.third.login.LoginService;

/**
 * Stand-in for the Alibaba member (auth) SDK entry. init keeps the app Context and succeeds; it
 * holds no app key, so KernelContext.getAppKey() stays null. getService(LoginService) gives the
 * local sign-in stand-in once initialised.
 */
public class MemberSDK {
    static Environment environment;
    static AuthOption authOption;
    static boolean debug;
    private static LoginService loginService;

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void turnOnDebug() {
        debug = true;
    }

    public static void turnOffDebug() {
        debug = false;
    }

    public static void setAuthOption(AuthOption option) {
        authOption = option;
    }

    public static synchronized void init(Context context, InitResultCallback callback) {
        KernelContext.context = context.getApplicationContext();
        if (loginService == null) {
            loginService = new LoginService.Local();
        }
        callback.onSuccess();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return type == LoginService.class ? (T) loginService : null;
    }
}
