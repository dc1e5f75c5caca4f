package com.cyralin.eastfirst.utils.javascript;

import android.webkit.WebView;

/** Puts a JavaScriptCallback on a WebView under a name, and runs scripts in it. */
public class JavaScriptHelper {
    private final JavaScriptCallback callback;
    private final String name;

    public JavaScriptHelper(JavaScriptCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    public void addJavascriptInterface(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(callback, name);
    }

    public void excuteJavaScript(WebView webView, String script) {
        webView.loadUrl(script);
    }
}
