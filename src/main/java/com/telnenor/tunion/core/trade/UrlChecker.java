package com.telnenor.tunion.core.trade;

import android.net.Uri;

/** Which URLs go through the convert request. */
public class UrlChecker {
    private static final String[] TRADE_DOMAINS = {"taobao.com", "tmall.com"};

    /** http(s) pages of the trade sites. */
    public static boolean isConvertible(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return false;
        }
        for (String domain : TRADE_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /** Inside the trade app's own WebView no conversion is done. */
    public static boolean isBlockedUserAgent(String userAgent) {
        return userAgent != null && userAgent.contains("AliApp(");
    }
}
