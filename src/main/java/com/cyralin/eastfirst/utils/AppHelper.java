package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.telnenor.tunion.core.service.ServiceManager;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionCoreService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

/**
 * Bridge from the app's ad WebView to the embedded trade SDK. The SDK core is the one its service
 * registry holds; its services are there only after a completed init, so until then every call
 * answers "not handled" and the caller loads the page itself.
 */
public class AppHelper {

    private static <T> T service(Class<T> type) {
        TUnionSDK sdk = (TUnionSDK) ServiceManager.getInstance().lookup(TUnionCoreService.class);
        return sdk == null ? null : sdk.getService(type);
    }

    /** 0 when the SDK opens the page (result through callback), else the caller should load url. */
    public static int openTradePage(Activity activity, WebView webView, final String url, TUnionTradeServiceCallBack callback) {
        ITUnionTradeService trade = service(ITUnionTradeService.class);
        if (trade == null) {
            return -1;
        }
        return trade.show(activity, false, webView, new TUnionTradeBasePage() {
            @Override
            public String genOpenUrl() {
                return url;
            }
        }, null, null, callback);
    }

    public static boolean handleJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        ITUnionTradeService trade = service(ITUnionTradeService.class);
        return trade != null && trade.onJsPrompt(webView, url, message, defaultValue, result);
    }

    /** A sign-in page opens the SDK sign-in and reloads the page once signed in. */
    public static boolean handleUrl(Activity activity, final WebView view, final String url) {
        ITUnionTradeService trade = service(ITUnionTradeService.class);
        ITUnionLoginService login = service(ITUnionLoginService.class);
        if (trade == null) {
            return false;
        }
        if (login != null && trade.isLoginUrl(url)) {
            login.showLogin(activity, new TUnionLoginCallback() {
                @Override
                public void onSuccess() {
                    view.reload();
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            return true;
        }
        return trade.shouldOverrideUrlLoading(view, url);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ITUnionLoginService login = service(ITUnionLoginService.class);
        if (login != null) {
            login.onActivityResult(requestCode, resultCode, data);
        }
    }
}
