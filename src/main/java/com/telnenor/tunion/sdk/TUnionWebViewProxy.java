package com.telnenor.tunion.sdk;

/** Cookie store of the host's own WebView, used instead of android's CookieManager when set. */
public interface TUnionWebViewProxy {
    void setAcceptCookie(boolean accept);

    String getCookie(String url);

    void flush();

    void removeSessionCookie();

    void removeAllCookie();

    void removeExpiredCookie();
}
