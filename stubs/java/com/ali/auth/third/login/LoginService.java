package com.ali.auth.third.login;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;

import com.ali.auth.third.core.WebViewProxy;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;

/**
 * Stand-in for the auth SDK's sign-in service. Local is the only implementation: auth() signs in
 * a local test identity (no server, no real account) and sets its user number as the site's
 * "munb" cookie, as the SDK's sign-in does; logout clears both.
 */
public interface LoginService {
    void auth(LoginCallback callback);

    void logout(Activity activity, LogoutCallback callback);

    Session getSession();

    boolean checkSessionValid();

    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);

    void setWebViewProxy(WebViewProxy proxy);

    class Local implements LoginService {
        /** The trade site, whose cookies the trade SDK reads (its CookieHelper.SITE_URL). */
        static final String SITE = "https://www.taobao.com";
        static final String TEST_USER = "2200000001";
        private Session session;
        WebViewProxy proxy;

        @Override
        public void auth(LoginCallback callback) {
            Session s = new Session();
            s.nick = "tunion_test_user";
            s.avatarUrl = "";
            session = s;
            CookieManager.getInstance().setCookie(SITE, "munb=" + TEST_USER);
            callback.onSuccess(s);
        }

        @Override
        public void logout(Activity activity, LogoutCallback callback) {
            session = null;
            CookieManager.getInstance().setCookie(SITE, "munb=; expires=Thu, 01 Jan 1970 00:00:00 GMT");
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public Session getSession() {
            return session;
        }

        @Override
        public boolean checkSessionValid() {
            return session != null;
        }

        /** Sign-in pages live on the "login." host of the trade site. */
        @Override
        public boolean isLoginUrl(String url) {
            String host = url == null ? null : Uri.parse(url).getHost();
            return host != null && host.startsWith("login.") && !isLogoutUrl(url);
        }

        @Override
        public boolean isLogoutUrl(String url) {
            String host = url == null ? null : Uri.parse(url).getHost();
            return host != null && host.startsWith("login.") && url.contains("logout");
        }

        @Override
        public void setWebViewProxy(WebViewProxy proxy) {
            this.proxy = proxy;
        }
    }
}
