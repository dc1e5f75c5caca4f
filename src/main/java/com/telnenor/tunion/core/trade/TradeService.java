/*
 * Implements the trade service: show checks its inputs, fills a default ad-zone id, prepares the
 * given WebView or browser object (user agent once per object, third-party cookies on API 21 and
 * later), builds the page URL, and either passes it to TradeJumper for server conversion or opens
 * it directly. The WebView hooks log, set the user agent when a page starts and answer two
 * specific JS prompts. isLoginUrl and isLogoutUrl ask the MemberSDK login service only when login
 * is enabled.
 */
package com.telnenor.tunion.core.trade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.telnenor.tunion.core.cache.CacheStore;
import com.telnenor.tunion.core.config.EnvUtil;
import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.login.TUnionLoginServiceImpl;
import com.telnenor.tunion.core.thread.ExecutorHolder;
import com.telnenor.tunion.core.util.CookieHelper;
import com.telnenor.tunion.core.util.InitTracker;
import com.telnenor.tunion.core.util.TUnionLog;
import com.telnenor.tunion.core.util.WebViewUtil;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

import java.util.Map;

public class TradeService implements ITUnionTradeService {
    private Context context;
    private boolean applinkReady = false;
    private TUnionTradeShowParams params;

    @Override
    public void init(Context context) {
        // Keeps the application context so no activity is retained.
        this.context = context.getApplicationContext();
    }

    public void initAppLink(Context context, String appKey, String appSecret, String TTID) {
        // Runs under the same class lock as show, so a show call waits for a configuration in
        // progress.
        synchronized (TradeService.class) {
            init(context);
            com.taobao.applink.a_2 appLinkConfigParams = new com.taobao.applink.a_2(appKey, appSecret, "", "2");
            com.taobao.applink.b_2.a().a(context, appLinkConfigParams);
            com.taobao.applink.b_2.a().a(com.taobao.applink.b_2.a_2.NONE);
            applinkReady = true;
        }
    }

    public void reset() {
        NetManager.getInstance().reset();
    }

    @Override
    public <T> int show(Activity activity, boolean isShowInSdk, T webViewOrBrower, TUnionTradeBasePage tradePage, TUnionTradeShowParams params, String reserveText, final TUnionTradeServiceCallBack tradeCallback) {
        // Return codes: -1 for a missing activity or page, -10 without device info in NetManager,
        // -100 for an empty page URL, 0 otherwise; the open's outcome arrives through
        // tradeCallback.
        if (activity == null || tradePage == null) {
            return -1;
        }
        InitTracker.Logger.onShow();
        synchronized (TradeService.class) {
            // The caller's params object is stored and its adzoneid filled in place, so the caller
            // sees that change.
            this.params = params;
            if (this.params == null) {
                this.params = new TUnionTradeShowParams();
            }
            if (TextUtils.isEmpty(this.params.adzoneid)) {
                this.params.adzoneid = NetManager.getInstance().getAdzoneId();
            }
            if (NetManager.getInstance().getDeviceInfo() == null) {
                return -10;
            }
            if(webViewOrBrower!=null){
            	// Keyed by the object's hashCode in CacheStore, so the user agent is set only once
            	// for each object.
            	final String cacheKey = String.valueOf(webViewOrBrower.hashCode());
                Map<?, ?> setUserAgentCache = CacheStore.getInstance().getCache();
                Boolean hasSetUserAgent = (Boolean) setUserAgentCache.get(cacheKey);
                if(hasSetUserAgent==null||!hasSetUserAgent){
                	CookieHelper.setUserAgent(webViewOrBrower);
                	CacheStore.getInstance().put(cacheKey, true);
                }
            }
            if (webViewOrBrower instanceof WebView) {
                // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptThirdPartyCookies((WebView) webViewOrBrower, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            final boolean convertEnabled = EnvUtil.shouldJumpTaobao(isShowInSdk);
            final String url = tradePage.genOpenUrl();
            if (TextUtils.isEmpty(url)) {
                return  -100;
            }
            // Convertible URLs go to TradeJumper, whose callback reports later; show returns 0
            // right after queuing.
            if (TradeJumper.canOpen(url, webViewOrBrower)) {
                TUnionLog.log("needConvert");
                TradeJumper jumper = new TradeJumper(activity.getApplicationContext(), convertEnabled);
                jumper.open(url, reserveText, webViewOrBrower, this.params, NetManager.getInstance().getDeviceInfo(), tradeCallback);
                return 0;
            } else {
                int ret = -1;
                // Same fallback rule as TradeJumper: 1 when jumpTaobao succeeds, otherwise
                // openByWebViewOrBrowser's code, also after an exception.
                if (convertEnabled) {
                    try {
                        TUnionLog.log("TUnionUtils.jumpTaobao to shoutao");
                        if (CookieHelper.jumpTaobao(activity.getApplicationContext(), url, reserveText)) {
                            ret = 1;
                        } else {
                            TUnionLog.log("TUnionUtils.jumpTaobao failed");
                            ret = CookieHelper.openByWebViewOrBrowser(activity.getApplicationContext(), url, webViewOrBrower);
                        }
                    } catch (com.taobao.applink.g.a_2 e) {
                        TUnionLog.log("TUnionUtils.jumpTaobao exception");
                        ret = CookieHelper.openByWebViewOrBrowser(activity.getApplicationContext(), url, webViewOrBrower);
                    }
                } else {
                    TUnionLog.log("TUnionUtils.jumpTaobao by ByWebViewOrBrowser");
                    ret = CookieHelper.openByWebViewOrBrowser(activity.getApplicationContext(), url,  webViewOrBrower);
                }
                if (tradeCallback != null) {
                    final int code = ret;
                    // The result is delivered through ExecutorHolder.executor.post rather than
                    // called inline.
                    ExecutorHolder.executor.post(new Runnable() {
                    	public void run() {
                    		tradeCallback.onShowSuccess(code);
                    	};
					});
                }
            }
        }
        return 0;
    }

    /**
     * 设置UserAgent
     */
    private <T> void setUserAgent(T userAgentObj) {
        TUnionLog.log("setWebViewUserAgent start");
        if (userAgentObj == null) {
            return;
        }
        // Synchronizes on TUnionLoginServiceImpl's class, a different monitor from the one show
        // holds for the same cache check.
        synchronized (TUnionLoginServiceImpl.class) {
            final String cacheKey = String.valueOf(userAgentObj.hashCode());
            Map<?, ?> setUserAgentCache = CacheStore.getInstance().getCache();
            Boolean hasSetUserAgent = (Boolean) setUserAgentCache.get(cacheKey);
            if(hasSetUserAgent==null||!hasSetUserAgent){
            	CookieHelper.setUserAgent(userAgentObj);
            	CacheStore.getInstance().put(cacheKey, true);
            	TUnionLog.log("setWebViewUserAgent finished");
            }
        }
        // Reading back the final user agent happens only with debug logging on.
        if (TUnionLog.debug) {
            TUnionLog.log("finalua:" + WebViewUtil.formatUserAgent(WebViewUtil.getRawUserAgent(userAgentObj)));
        }
    }

    /**
     * 回调需要WebView初始化的接口
     */
    private <T> void prepareWebView(T userAgentObj) {
        setUserAgent(userAgentObj);
    }

    @Override
    public <T> void onPageStarted(T view, String url, Bitmap favicon) {
        TUnionLog.log("onPageStarted");
        // Runs on every page start; the cache makes repeat calls for the same view do nothing
        // beyond logging.
        prepareWebView(view);
    }

    @Override
    public <T> boolean shouldOverrideUrlLoading(T view, String url) {
        TUnionLog.log("shouldOverrideUrlLoading URL=" + url);
        // Always false, so the view loads every URL itself.
        return false;
    }

    private boolean hasPrefix(final String url) {
        return url.startsWith("");
    }

    @Override
    public  <T> void onPageFinished(T view, String url) {
        TUnionLog.log("url=" + url);
    }

    @Override
    public  <T> boolean onJsPrompt(T view, String url, String message, String defaultValue, JsPromptResult result) {
        TUnionLog.log("onJsPrompt url=" + url);
        boolean isWV = false;
        // Only the default values wv_hybrid: and hv_hybrid: are handled: the prompt is confirmed
        // and true marks it consumed; any other value returns false.
        if (defaultValue != null) {
            if (defaultValue.equals("wv_hybrid:")) {
                result.confirm("");
                isWV = true;
            } else if (TextUtils.equals(defaultValue, "hv_hybrid:")) {
                result.confirm("");
                isWV = true;
            }
        }
        return isWV;
    }

    @Override
    public boolean isLoginUrl(final String url) {
        boolean result = false;
        // With login disabled the result stays false; a login URL is still detected and tracked
        // but not reported.
        if (!EnvUtil.isLoginEnabled()) {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            if (loginService != null && loginService.isLoginUrl(url)) {
                InitTracker.Tracker.track("");
            }
        } else {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            if (loginService != null) {
                result = loginService.isLoginUrl(url);
            }
        }
        return result;
    }

    @Override
    public boolean isLogoutUrl(final String url) {
        boolean result = false;
        // Returns false whenever login is disabled or no login service is available.
        if (!EnvUtil.isLoginEnabled()) {
        } else {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            if (loginService != null) {
                result = loginService.isLogoutUrl(url);
            }
        }
        return result;
    }
}
