/*
 * A vertical container that takes over a web view, detaching it first from any previous parent,
 * and drops it again on release.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/** Article body row of the native article list: holds the page's web view. */
public class NewsDetailRelatedView extends LinearLayout {

    public NewsDetailRelatedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void attachWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // A view can have only one parent, so addView would throw if the web view were still
        // attached elsewhere.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void release() {
        removeAllViews();
    }
}
