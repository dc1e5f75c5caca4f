package com.cyralin.eastfirst.business.apprecommend.view.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.apprecommend.model.AppRecommendInfo;
import com.cyralin.eastfirst.common.domain.interactor.download.AppDownloader;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastnews.R;

import org.json.JSONObject;

public class WebViewForAppRecommendActivity extends BaseActivity {

    private TitleBar titleBar;
    private CurlWebView webView;
    private ProgressBar progressBar;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views pick up the day or
        // night styles.
        if (AppState.nightMode) {
            setTheme(R.style.webViewActivity_night);
        } else {
            setTheme(R.style.webViewActivity_day);
        }
        setContentView(R.layout.activity_app_recommend_detail_h5);
        AppContextHolder.bind(this);
        // Must run before initWebView, because that method loads the url field set here.
        finishCleanup();
        initWebView();
    }

    /**
     * Stores the intent's "url" extra in the field that initWebView loads; the value is null if
     * the extra is absent.
     */
    private void finishCleanup() {
        url = getIntent().getStringExtra("url");
    }

    private void initWebView() {
        initTitleBar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (CurlWebView) findViewById(R.id.curlWebView);
        // The clients and the key listener are attached before loadUrl, so the first page's
        // progress and link handling already go through them.
        webView.defaultSettings();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        webView.setOnKeyListener(keyListener);
        // With no network the page is never requested: a toast is shown, the web view stays blank,
        // and nothing here retries later.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            AppContextHolder.showToast(AppContextHolder.getString(R.string.load_network_error_no_refresh));
        }
    }

    /**
     * Hides every button except the left image button and shows a fixed title text.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtnText(true);
        titleBar.showBottomDivider(false);
        titleBar.showLeftSecondBtn(false);
        titleBar.showRightBtn(false);
        titleBar.showRightImgBtn(false);
        titleBar.showTitelText(true);
        titleBar.setTitelText("推荐应用");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                goBackOrFinish();
            }
        });
    }

    /**
     * Shared by the title bar's left button and the Back key. It falls through to onBackPressed
     * when there is no web history, or when webView has not been assigned yet.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is visible while loading is under 100. At 100 it is hidden and reset to 0,
            // so the next load starts from an empty bar.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }
    };

    private WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("m-js-v2://")) {
                url = url.substring("m-js-v2://".length());
                try {
                    AppRecommendInfo appInfo = new AppRecommendInfo();
                    JSONObject jsonObject = new JSONObject(url);
                    if (jsonObject.has("id")) {
                        appInfo.setId(jsonObject.getString("id"));
                    }
                    if (jsonObject.has("android_url")) {
                        appInfo.setAndroidUrl(jsonObject.getString("android_url"));
                    }
                    // activityContext is inherited from BaseActivity. The download is keyed to
                    // this app's package name together with the parsed URL.
                    AppDownloader.getInstance(activityContext).download(activityContext, activityContext.getPackageName(), appInfo.getAndroidUrl(), appInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true in both the success and the failure case stops the web view from
                // trying to navigate to the pseudo-URL.
                return true;
            }
            // Every other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // Reject pages with invalid certificates
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            // Both the down and up events of Back are consumed, so the web view never handles Back
            // itself. Only ACTION_UP acts, giving exactly one back step per press. Other keys are
            // returned unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                consumed = true;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    goBackOrFinish();
                }
            }
            return consumed;
        }
    };
}
