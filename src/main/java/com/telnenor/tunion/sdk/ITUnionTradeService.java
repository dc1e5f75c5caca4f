/*
 * Declares the trade service, which opens a trade page either inside the host's view or elsewhere
 * and receives the host's WebView client events.
 */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;

import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

/**
 * The generic view parameter lets the host pass any view type; each method must check that type
 * itself.
 */
public interface ITUnionTradeService extends BaseService {
    <T> int show(Activity activity, boolean isShowInSdk, T webViewOrBrowser, TUnionTradeBasePage page,
                 TUnionTradeShowParams params, String reserveText, TUnionTradeServiceCallBack callback);

    <T> void onPageStarted(T view, String url, Bitmap favicon);

    <T> boolean shouldOverrideUrlLoading(T view, String url);

    <T> void onPageFinished(T view, String url);

    <T> boolean onJsPrompt(T view, String url, String message, String defaultValue, JsPromptResult result);

    /**
     * Along with isLogoutUrl, this lets a caller pick out login and logout loads from other URLs.
     */
    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);
}
