package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;

/**
 * Feedback "common problems" page: shows the help page given as extra "url".
 */
public class FeedbackCommonProblemActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurlWebView webView = new CurlWebView(this);
        webView.defaultSettings();
        showTitledPage("常见问题").addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
