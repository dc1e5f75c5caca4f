package com.cyralin.eastfirst.utils.javascript;

/** An object whose @JavascriptInterface methods a page may call. */
public interface JavaScriptCallback {
}
