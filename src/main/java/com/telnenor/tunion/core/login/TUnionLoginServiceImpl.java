/*
 * Wraps a member login SDK behind ITUnionLoginService, querying the SDK's LoginService for auth,
 * logout and session state. initSdk sets up the SDK and stores the application context, which
 * cookie refreshes and getMunbValue need. Login and logout results refresh cookies through
 * CookieHelper and are reported to the caller and to InitTracker. Login results are posted to the
 * main thread, while logout results are passed on directly from the SDK callback. requestToken
 * sends the munb cookie value in a TokenRequest after cancelling any earlier one. setWebViewProxy
 * routes the SDK's cookie operations to a caller-supplied proxy, or to the platform CookieManager
 * when none is set.
 */
package com.telnenor.tunion.core.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.WebViewProxy;
import com.ali.auth.third.core.callback.InitResultCallback;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.config.AuthOption;
import com.ali.auth.third.core.config.Environment;
import com.ali.auth.third.core.model.RpcResponse;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginComponent;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.ali.auth.third.ui.context.CallbackContext;
import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.config.EnvUtil;
import com.telnenor.tunion.core.thread.ExecutorHolder;
import com.telnenor.tunion.core.util.CookieHelper;
import com.telnenor.tunion.core.util.InitTracker;
import com.telnenor.tunion.core.util.TUnionLog;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionWebViewProxy;

/**
 * 默认登录服务
 */
public class TUnionLoginServiceImpl implements ITUnionLoginService {

    public String logTag = TUnionLog.TAG;
    public TUnionWebViewProxy webViewProxy;
    /**
     * Becomes true only in the SDK init success callback.
     */
    private boolean initialized = false;
    /**
     * Holds the application context, so it outlives any activity. It is null before initSdk and
     * after release, and while null, cookie refreshes are skipped and getMunbValue returns null.
     */
    private Context appContext;
    /**
     * Latest token request, kept so that a new request or release can cancel it.
     */
    private TokenRequest tokenRequest;

    /**
     * Does nothing; SDK setup happens in initSdk instead.
     */
    @Override
    public void init(Context context) {
    }


    public void initSdk(Context context, final TUnionLoginCallback loginCallback) {
        //init sdk
        MemberSDK.setEnvironment(Environment.ONLINE);
        MemberSDK.turnOnDebug();
        // Init reports its result through this callback. The initialized flag and the caller's
        // callback change only there, and the callback is not posted through
        // ExecutorHolder.mainThread the way login results are.
        MemberSDK.init(context, new InitResultCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                TUnionLog.error(logTag, "onFailure:" + code + "," + message);
                if (loginCallback != null) {
                    loginCallback.onFailure(code, message);
                }
            }
        });
        // Stored after init has been started, so the context is kept whether or not initialization
        // later succeeds.
        appContext = context.getApplicationContext();
        return;
    }

    @Override
    public void showLogin(Activity activity, TUnionLoginCallback callback) {
        // Starts the auth flow and discards login's boolean result. The outcome reaches the caller
        // only through the callback.
        login(activity, null, callback);
    }


    /**
     * Returns false when the SDK has no LoginService, and true once auth has been called; the
     * result itself arrives later through resultCallback. The lock on the class object serializes
     * this setup with other logins and with logout across all instances.
     */
    private boolean login(final Activity activity, final String userName, final TUnionLoginCallback resultCallback) {
        synchronized (TUnionLoginServiceImpl.class) {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            String msgOfLoginTypeForProtocol = "";
            // The auth option is set globally on the SDK before auth starts: H5-only when the
            // environment does not support normal auth, otherwise normal.
            if (!EnvUtil.isNormalAuthSupported()) {
                MemberSDK.setAuthOption(AuthOption.H5ONLY);
                msgOfLoginTypeForProtocol = "";
            } else {
                MemberSDK.setAuthOption(AuthOption.NORMAL);
                msgOfLoginTypeForProtocol = "";
            }


            // Without a service, the failure is still posted to the main thread with the fixed
            // code -1001, so the caller is notified asynchronously either way.
            if (loginService == null) {
                if (resultCallback != null) {
                    final TUnionLoginCallback callback = resultCallback;
                    TUnionLog.info("");
                    ExecutorHolder.mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1001, "");
                        }
                    });
                }
                InitTracker.loginTracker.trackLoginFailure("loginService == null");
                return false;
            }

            // Hands the activity to the SDK's CallbackContext, which onActivityResult later
            // forwards results to.
            CallbackContext.setActivity(activity);
            final TUnionLoginCallback callback = resultCallback;
            // On success, cookies are refreshed first, then the caller is notified on the main
            // thread, and then success is tracked.
            final LoginCallback loginCallback = new LoginCallback() {
                @Override
                public void onSuccess(Session session) {
                    TUnionLog.info("" + session.nick + session.avatarUrl);
                    if (TUnionLoginServiceImpl.this.appContext != null) {
                        CookieHelper.refreshCookies(TUnionLoginServiceImpl.this.appContext.getApplicationContext());
                    }
                    if (callback != null) {
                        final TUnionLoginCallback successCallback = callback;
                        ExecutorHolder.mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                successCallback.onSuccess();
                            }
                        });
                    }
                    InitTracker.loginTracker.trackLoginSuccess();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        TUnionLog.info("" + code + msg);
                    }
                    // Cookies are refreshed on failure as well as on success.
                    if (TUnionLoginServiceImpl.this.appContext != null) {
                        CookieHelper.refreshCookies(TUnionLoginServiceImpl.this.appContext.getApplicationContext());
                    }
                    if (callback != null) {
                        final TUnionLoginCallback failureCallback = callback;
                        // Code and message are copied into finals so the posted Runnable can
                        // capture them.
                        final int mCode = code;
                        final String mMsg = msg;
                        ExecutorHolder.mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                failureCallback.onFailure(mCode, mMsg);
                            }
                        });
                    }
                    // Code 10004 is tracked without a reason. Code 10005 and every other code are
                    // tracked with the same reason string.
                    if (10005 == code) {
                        InitTracker.loginTracker.trackLoginFailure("Member SDK auth failed");
                    } else if (10004 == code) {
                        InitTracker.loginTracker.trackLoginFailure();
                    } else {
                        InitTracker.loginTracker.trackLoginFailure("Member SDK auth failed");
                    }
                }
            };

            // Start is tracked before auth is called, so a start is always recorded ahead of its
            // success or failure.
            InitTracker.loginTracker.trackLoginStart(msgOfLoginTypeForProtocol);
            loginService.auth(loginCallback);
            return true;
        }
    }

    /**
     * Tries to restore the session from a stored refresh token. The result is only logged, any
     * exception is printed and swallowed, and the callback argument is not used.
     */
    public void autoLogin(final TUnionLoginCallback callback) {
        try {
            RpcResponse loginByRefreshTokenR = LoginComponent.loginByRefreshToken();
            if (loginByRefreshTokenR != null) {
                TUnionLog.info("autoLoginR = " + loginByRefreshTokenR.returnValue);
            } else {
                TUnionLog.info("autoLoginR=empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logoutWithoutCallback(Activity activity) {
        // Logs out without notifying anyone. Cookies are still refreshed when the SDK reports the
        // result.
        logout(activity, null);
    }

    /**
     * 退出登录
     *
     * @param activity 退出登录界面的上下文.
     * @param callback 退出登录结果回调
     */
    @Override
    public void logout(Activity activity, TUnionLogoutCallback callback) {
        logoutInternal(activity, callback);
    }

    /**
     * Returns false without tracking or notifying the caller when the SDK has no LoginService.
     * Otherwise logout is tracked once here and again on success.
     */
    private boolean logoutInternal(final Activity activity, final TUnionLogoutCallback logoutCallback) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        if (null == loginService) {
            return false;
        }
        InitTracker.loginTracker.trackLogout();

        final TUnionLogoutCallback callback = logoutCallback;
        synchronized (TUnionLoginServiceImpl.class) {
            // Unlike login, the caller is called directly inside the SDK callback rather than
            // posted to the main thread, and cookies are refreshed after the caller has been
            // notified.
            loginService.logout(activity, new LogoutCallback() {
                @Override
                public void onSuccess() {
                    TUnionLog.info("loginService.logout onSuccess");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (TUnionLoginServiceImpl.this.appContext != null) {
                        CookieHelper.refreshCookies(TUnionLoginServiceImpl.this.appContext.getApplicationContext());
                    }
                    InitTracker.loginTracker.trackLogout();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                    if (TUnionLoginServiceImpl.this.appContext != null) {
                        CookieHelper.refreshCookies(TUnionLoginServiceImpl.this.appContext.getApplicationContext());
                    }
                }
            });
            return true;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results so the SDK can finish a flow started after
        // CallbackContext.setActivity.
        return CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户名.
     *
     * @return 用户登录后返回昵称，未登录返回 null .
     */
    @Override
    public String getNick() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        String nick = null;
        // isLogin confirms a non-null service with a valid session before the nick is read.
        if (isLogin()) {
            nick = loginService.getSession().nick;
        }
        return nick;
    }

    /**
     * Splits the stored cookie string on ';' and each part on '='. It returns the raw value of the
     * cookie whose trimmed, lower-cased name is munb. For example, "a=1; MUNB=42" gives "42". It
     * returns null when there is no context, no cookies or no match, and a value containing '=' is
     * cut at its first '='.
     */
    public String getMunbValue() {
        String munbValue = null;
        if (appContext != null) {
            String mCookies = CookieHelper.getCookies(appContext);
            if (!TextUtils.isEmpty(mCookies)) {
                String[] mKeyValues = mCookies.split(";");
                for (String item : mKeyValues) {
                    String[] mKeyValue = item.split("=");
                    if (mKeyValue.length > 1) {
                        if (TextUtils.equals(mKeyValue[0].trim().toLowerCase(), "")) {
                            munbValue = mKeyValue[1];
                            break;
                        } else if (TextUtils.equals(mKeyValue[0].trim().toLowerCase(), "munb")) {
                            munbValue = mKeyValue[1];
                            break;
                        }
                    }
                }
            }
        }
        return munbValue;
    }

    /**
     * Cancelling the previous request clears its callback, so the earlier caller is not notified
     * by its listener.
     */
    public void requestToken(TUnionGetTokenCallBack callBack) {
        LoginService loginService = MemberSDK.getService(LoginService.class);

        if (tokenRequest != null) {
            tokenRequest.cancel();
        }

        // The token endpoint is built from a host constant defined in the app's constants.
        String url = "https://" + com.cyralin.eastfirst.api.AppConstants.unionApiHost + "/token";

        // The munb value is sent as userId when it is present, and is left out of the body when it
        // is null or empty.
        tokenRequest = new TokenRequest(url, TokenRequest.buildTokenParams(getMunbValue()), callBack);
        NetManager.getInstance().getRequestQueue().add(tokenRequest);
        InitTracker.tokenTracker.trackTokenRequest();
    }

    /**
     * 获取用户头像.
     *
     * @return 用户登录后返回头像地址，未登录返回 null
     */
    @Override
    public String getAvatarUrl() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // Returns null when not logged in.
        return isLogin() ? loginService.getSession().avatarUrl : null;
    }

    /**
     * 判断用户是否登录.
     *
     * @return true 已登录. false 未登录
     */
    @Override
    public boolean isLogin() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // All three must hold: a service, a session object, and the SDK's own validity check.
        // checkSessionValid is reached only when the first two hold.
        return (loginService != null) && loginService.getSession() != null && loginService.checkSessionValid();
    }


    /**
     * Drops the held references and cancels any pending token request. Until initSdk runs again,
     * cookie refreshes stop and getMunbValue returns null.
     */
    public void release() {
        webViewProxy = null;
        appContext = null;
        if (tokenRequest != null) {
            tokenRequest.cancel();
            tokenRequest = null;
        }
    }

    /**
     * The proxy field is stored before the adapter is installed. The adapter reads the field at
     * call time, so a later setWebViewProxy or release changes where cookie calls go. If the SDK
     * has no LoginService, only the field is set.
     */
    public void setWebViewProxy(TUnionWebViewProxy webViewProxy) {
        TUnionLog.info("setWebViewCookieProxy start");
        this.webViewProxy = webViewProxy;
        LoginService loginService = MemberSDK.getService(LoginService.class);
        if (loginService != null) {
            TUnionLog.info("LoginService to setWebViewProxy");
            // Each method uses the caller's proxy when one is set, and otherwise uses
            // CookieManager. Exceptions from CookieManager are printed and ignored, and getCookie
            // returns null in that case.
            loginService.setWebViewProxy(new WebViewProxy() {
                @Override
                public void setAcceptCookie(boolean accept) {
                    TUnionLog.info("setAcceptCookie");
                    if (TUnionLoginServiceImpl.this.webViewProxy != null) {
                        TUnionLoginServiceImpl.this.webViewProxy.setAcceptCookie(accept);
                        TUnionLog.info("setAcceptCookie finish");
                    } else {
                        try {
                            CookieManager.getInstance().setAcceptCookie(accept);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void setCookie(String url, String value) {
                    TUnionLog.info("setCookie url:" + url);
                    // setCookie always goes through CookieHelper, even when a proxy is set.
                    CookieHelper.setCookie(url, value);
                }

                @Override
                public String getCookie(String url) {
                    TUnionLog.info("getCookie");
                    if (TUnionLoginServiceImpl.this.webViewProxy != null) {
                        TUnionLog.info("getCookie finish");
                        String _cookie = TUnionLoginServiceImpl.this.webViewProxy.getCookie(url);
                        return _cookie;
                    } else {
                        try {
                            return CookieManager.getInstance().getCookie(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }

                @Override
                public void flush() {
                    TUnionLog.info("flush");
                    if (TUnionLoginServiceImpl.this.webViewProxy != null) {
                        TUnionLoginServiceImpl.this.webViewProxy.flush();
                        TUnionLog.info("flush finish");
                    } else {
                        try {
                            CookieManager cookieManager = CookieManager.getInstance();
                            // CookieManager.flush exists only from API level 21 (LOLLIPOP), so on
                            // older releases the fallback does nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cookieManager.flush();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void removeSessionCookie() {
                    if (TUnionLoginServiceImpl.this.webViewProxy != null) {
                        TUnionLoginServiceImpl.this.webViewProxy.removeSessionCookie();
                    } else {
                        try {
                            CookieManager.getInstance().removeSessionCookie();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void removeAllCookie() {
                    if (TUnionLoginServiceImpl.this.webViewProxy != null) {
                        TUnionLoginServiceImpl.this.webViewProxy.removeAllCookie();
                    } else {
                        try {
                            CookieManager.getInstance().removeAllCookie();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void removeExpiredCookie() {
                    if (TUnionLoginServiceImpl.this.webViewProxy != null) {
                        TUnionLoginServiceImpl.this.webViewProxy.removeExpiredCookie();
                    } else {
                        try {
                            CookieManager.getInstance().removeExpiredCookie();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            TUnionLog.info("LoginService setWebViewProxy finish");
        }
    }

    public String getDeviceInfo() {
        return CookieHelper.getDeviceInfo();
    }

    public String getVersion() {
        // Fixed version string reported by this service.
        return "0.2.15";
    }


}
