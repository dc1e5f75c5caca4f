package com.cyralin.eastfirst.common.view.activity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastnews.R;

/**
 * Plain screen: a title bar whose back button closes it, over an empty content area or a web page.
 */
public class TitledActivity extends BaseActivity {

    protected FrameLayout showTitledPage(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitelText(title);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        return content;
    }

    /** The title bar over the app's web view, which loads url when one is given. */
    protected CurlWebView showWebPage(String title, String url) {
        CurlWebView webView = new CurlWebView(this);
        webView.defaultSettings();
        showTitledPage(title).addView(webView);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
