package com.ali.auth.third.core;

/** Stand-in for the auth SDK's cookie store hook. */
public interface WebViewProxy {
    void setAcceptCookie(boolean accept);

    void setCookie(String url, String value);

    String getCookie(String url);

    void flush();

    void removeSessionCookie();

    void removeAllCookie();

    void removeExpiredCookie();
}
