package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;

/**
 * Web page of a beauty-feed item: bundle extra "topnewsinfo" holds its "url" and "topic".
 */
public class BeautyWebActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle info = getIntent().getBundleExtra("topnewsinfo");
        CurlWebView webView = new CurlWebView(this);
        webView.defaultSettings();
        showTitledPage(info != null ? info.getString("topic") : "").addView(webView);
        if (info != null) {
            webView.loadUrl(info.getString("url"));
        }
    }
}
