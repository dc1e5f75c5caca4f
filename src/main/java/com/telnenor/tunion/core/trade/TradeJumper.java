/*
 * Opens a trade page URL: open queues a conversion request, and JumpCallback then opens the URL
 * the server returned or, on error or a missing URL, the caller's own. Opening goes through
 * CookieHelper.jumpTaobao when conversion is enabled and falls back to
 * CookieHelper.openByWebViewOrBrowser when that returns false or throws, with the result code
 * reaching the caller's onShowSuccess. isOpenable decides beforehand whether a URL takes this
 * route, and cancel releases the pending callback so a late reply opens nothing.
 */
package com.telnenor.tunion.core.trade;

import android.content.Context;
import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.coreservice.net.callback.JsonResponseCallback;
import com.telnenor.tunion.core.coreservice.net.base.NetException;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.util.CookieHelper;
import com.telnenor.tunion.core.util.DeviceInfo;
import com.telnenor.tunion.core.util.InitTracker;
import com.telnenor.tunion.core.util.TUnionLog;
import com.telnenor.tunion.core.util.WebViewUtil;
import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TradeJumper {
    public boolean convertEnabled;
    public Context context;
    /**
     * Only the callback of the latest open is kept, so cancel releases just that one.
     */
    JumpCallback pendingCallback;

    public TradeJumper(Context ctx, boolean convertEnabled) {
        this.context = ctx;
        this.convertEnabled = convertEnabled;
    }

    public static <T> boolean canOpen(String url, T target) {
        String userAgent = null;
        // A null target leaves the user agent null, and that null is what UrlChecker is asked
        // about.
        if (target != null) {
            userAgent = WebViewUtil.getUserAgent(target);
        }
        return isOpenable(url, userAgent);
    }

    public static boolean isOpenable(String url, String userAgent) {
        // Every check must pass in order: non-empty URL, not excluded by CookieHelper, convertible
        // per UrlChecker, and user agent not blocked.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (CookieHelper.isExcludedUrl(url)) return false;
        if (!UrlChecker.isConvertible(url)) return false;
        if (UrlChecker.isBlockedUserAgent(userAgent)) return false;
        return true;
    }

    public void cancel() {
        if (pendingCallback != null) {
            // release nulls the callback's context, so onSuccess and jump return at once when the
            // reply arrives later.
            pendingCallback.release();
            pendingCallback = null;
        }
    }

    public <T> boolean open(String url, String outerCode, T target, TUnionTradeShowParams params, DeviceInfo deviceInfo, final TUnionTradeServiceCallBack tradeCallback) {
        // The application context keeps the activity out of the callback while the request is in
        // flight.
        JumpCallback<T> callback = new JumpCallback<>(context.getApplicationContext(), tradeCallback);
        callback.convertEnabled = convertEnabled;
        callback.target = target;
        // outerCode becomes the scheme handed to jumpTaobao.
        callback.scheme = outerCode;
        callback.url = url;
        pendingCallback = callback;
        AliMMEntity entity = null;
        // With params the original url is added as an extra parameter; without them buildParams
        // gets a null entity and sends device fields only.
        if (params != null) {
            entity = new AliMMEntity(params);
            Map<String,String> map = new HashMap<>();
            map.put("url", url);
            entity.addExtraParams(map);
        }
        final ConvertRequest request = new ConvertRequest(deviceInfo, "https://" + com.cyralin.eastfirst.api.AppConstants.unionApiHost + "/convert", ConvertRequest.buildParams(deviceInfo, entity), callback);
        // The request is queued, so returning true means only that it was sent, not that a page
        // opened.
        NetManager.getInstance().getRequestQueue().add(request);
        InitTracker.Logger.onConvert();
        return true;
    }

    /**
     * Carries what is needed to open the page once the conversion reply arrives; release clears
     * context, callback and target but keeps the URL and flags.
     */
    public static class JumpCallback<T> extends JsonResponseCallback {
        public Context context;
        public TUnionTradeServiceCallBack callback;
        public boolean convertEnabled;
        public T target;
        public String url;
        public String scheme;

        public JumpCallback(Context ctx, TUnionTradeServiceCallBack callback) {
            this.context = ctx;
            this.callback = callback;
        }

        public void release() {
            this.callback = null;
            this.context = null;
            this.target = null;
        }

        @Override
        public void onSuccess(JSONObject response) {
            if (context == null) {
                return;
            }
            String useUrl = response.optString("url");
            // A server URL is used only if it has at least 6 characters; otherwise the client URL
            // is opened unchanged.
            if (!TextUtils.isEmpty(useUrl) && useUrl.length() >= 6) {
                // assign with url from server
                int retCode;
                // retCode is 1 when jumpTaobao succeeds, otherwise the code returned by
                // openByWebViewOrBrowser, including after a jump exception.
                try {
                    if (convertEnabled &&
                            CookieHelper.jumpTaobao(context, useUrl, scheme)) {
                        retCode = 1;
                        TUnionLog.log("");
                    } else {
                        retCode = CookieHelper.openByWebViewOrBrowser(context, useUrl, target);
                        TUnionLog.log("TUnionUtils.jumpTaobao error");
                    }
                } catch (com.taobao.applink.g.a_2 g) {
                    g.printStackTrace();
                    retCode = CookieHelper.openByWebViewOrBrowser(context, useUrl, target);
                    TUnionLog.log("TUnionUtils.jumpTaobao exception");
                }
                // The caller gets onShowSuccess for the fallback route as well.
                if (callback != null) {
                    callback.onShowSuccess(retCode);
                }
            } else {
                // assign with url from client
                jump();
            }
        }

        @Override
        public void onError(NetException error) {
            // A network failure still opens the original URL before the error message is reported
            // to InitTracker.
            jump();
            InitTracker.Logger.onError(error.getLocalizedMessage());
        }

        private void jump() {
            if (context == null) {
                return;
            }
            int retCode;
            try {
                // An empty client URL reports onFailure with -100 and opens nothing.
                if (TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        callback.onFailure(-100, "url should not be empty");
                    }
                    return;
                }
                if (convertEnabled &&
                        CookieHelper.jumpTaobao(context, url, scheme)) {
                    retCode = 1;
                } else {
                    retCode = CookieHelper.openByWebViewOrBrowser(context, url, target);
                }
            } catch (com.taobao.applink.g.a_2 g) {
                g.printStackTrace();
                retCode = CookieHelper.openByWebViewOrBrowser(context, url, target);
            }
            if (callback != null) {
                callback.onShowSuccess(retCode);
            }
        }
    }

}
