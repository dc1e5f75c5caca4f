/*
 * Static helpers around the WebView CookieManager store and opening pages. Cookies are written one
 * name at a time into the shared store and then flushed, while reads come from the store for the
 * fixed site URL and are split by hand. A page opens in the trade app through a rewritten URI, in
 * a given WebView, or in whatever activity handles ACTION_VIEW. Device fields for the convert
 * request come from the DeviceInfo held by NetManager.
 */
package com.telnenor.tunion.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.trade.ConvertRequest;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** Cookies of the trade site, user agent, and opening a page in the trade app, a WebView or a browser. */
public class CookieHelper {
    static final String SITE_URL = "https://www.taobao.com";
    static final String TRADE_APP = "com.taobao.taobao";

    /** Sets each name/value of cookies on the domain; null just syncs the store. */
    public static void setCookies(Context context, String domain, JSONObject cookies) {
        if (cookies != null) {
            String url = "https://" + (domain.startsWith(".") ? domain.substring(1) : domain);
            for (Iterator<String> it = cookies.keys(); it.hasNext(); ) {
                String name = it.next();
                setCookie(url, name + "=" + cookies.optString(name) + "; domain=" + domain + "; path=/");
            }
        }
        refreshCookies(context);
    }

    /** Opens the page in the trade app; false when it is not installed. */
    public static boolean jumpTaobao(Context context, String url, String scheme) throws com.taobao.applink.g.a_2 {
        int at = url.indexOf("://");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://" + (at < 0 ? url : url.substring(at + 3))));
        intent.setPackage(TRADE_APP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(scheme)) {
            intent.putExtra("backURL", scheme);
        }
        // Checking resolveActivity first returns false without throwing when the trade app is
        // absent; an ActivityNotFoundException raised on start anyway is rethrown as the declared
        // exception with its message.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            throw new com.taobao.applink.g.a_2(e.getMessage());
        }
    }

    /** 0 = loaded in the given WebView, 2 = handed to a browser, -1 = nothing could open it. */
    public static <T> int openByWebViewOrBrowser(Context context, String url, T target) {
        // Any target that is not a WebView, including null, falls through to the browser intent.
        if (target instanceof WebView) {
            ((WebView) target).loadUrl(url);
            return 0;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 2;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }

    public static <T> void setUserAgent(T view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.getSettings().setUserAgentString(WebViewUtil.formatUserAgent(WebViewUtil.getRawUserAgent(webView)));
        }
    }

    /** Sign-in and sign-out pages are never converted. */
    public static boolean isExcludedUrl(String url) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // Without a registered login service, no URL is excluded.
        return loginService != null && (loginService.isLoginUrl(url) || loginService.isLogoutUrl(url));
    }

    /** Puts only a named, non-empty value. */
    public static void putParam(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static void refreshCookies(Context context) {
        CookieManager.getInstance().flush();
    }

    public static String getCookies(Context context) {
        return CookieManager.getInstance().getCookie(SITE_URL);
    }

    static String getCookieValue(Context context, String name) {
        String cookies = getCookies(context);
        if (cookies != null) {
            for (String item : cookies.split(";")) {
                // Split with limit 2 so a value containing '=' stays whole; the name is trimmed
                // because entries come as "a=1; b=2".
                String[] pair = item.split("=", 2);
                if (pair.length == 2 && pair[0].trim().equals(name)) {
                    return pair[1].trim();
                }
            }
        }
        return null;
    }

    public static void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    /** The device fields the convert request sends, as JSON text; null before init. */
    public static String getDeviceInfo() {
        DeviceInfo info = NetManager.getInstance().getDeviceInfo();
        return info == null ? null : ConvertRequest.buildParams(info, null).toString();
    }
}
