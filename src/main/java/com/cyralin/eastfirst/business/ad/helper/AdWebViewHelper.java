/*
 * Static helpers for pages that show ads in a WebView: night-mode overlay, WebView setup and a
 * network check. setupWebView wires the retry view, progress bar, chrome client, page client and
 * download listener to the given Activity. It then tries AppHelper.openTradePage and loads the URL
 * directly only when that call returns a nonzero code. isNetworkAvailable is shared with the retry
 * click handler.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.download.AppDownloader;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.AppHelper;
import com.cyralin.eastnews.R;

public class AdWebViewHelper {

    // 应用夜间模式
    public static void applyNightMode(Activity activity) {
        // Only shows the R.id.view_night overlay; nothing here hides it again when night mode is
        // off.
        if (activity != null && AppState.nightMode) {
            View sheetView = activity.findViewById(R.id.view_night);
            if (sheetView != null) {
                sheetView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void applyNightModeForDsp(Activity activity, String mFrom) {
        // Same as applyNightMode, but only when mFrom equals "from_dsp".
        if (activity != null && "from_dsp".equals(mFrom) && AppState.nightMode) {
            View sheetView = activity.findViewById(R.id.view_night);
            if (sheetView != null) {
                sheetView.setVisibility(View.VISIBLE);
            }
        }
    }


    public static void setupWebView(final CurlWebView webView, final ProgressBar progressBar
                                    , final View retryView, final Activity activity
                                    , final String url) {
        // With a null activity, nothing is configured; retryView and progressBar must be non-null.
        if (activity == null) return;

        applyNightMode(activity);

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, the original url is reloaded and the retry view is hidden 1000
                // ms later. Without one, only a toast is shown.
                if (isNetworkAvailable(activity)) {
                    // 清除当前页面历史记录
                    webView.clearHistory();
                    webView.loadUrl(url);
                    retryView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryView.setVisibility(View.GONE);
                        }
                    }, 1000);

                } else {
                    MToast.makeText(activity, activity.getString(R.string.feedback_webview_no_network)
                            , 1000).show();
                }

            }
        });

        webView.defaultSettings();
        // LOAD_NO_CACHE makes the WebView load from the network rather than its cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            // Once progress reaches 100, later values below 100 no longer show the bar. For
            // example, after 30, 80, 100, a new page at 20 stays hidden.
            private boolean progressDone = false;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    if (!progressDone) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                } else {
                    progressDone = true;
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                }
            }

            @Override
            public boolean onJsPrompt(WebView webview, String url, String message
                                    , String defaultValue, JsPromptResult result) {
                // AppHelper gets the prompt first; only prompts it declines reach the default
                // handling.
                if (AppHelper.handleJsPrompt(webview, url, message, defaultValue, result)) {
                    return true;
                } else {
                    return super.onJsPrompt(webview, url, message
                            , defaultValue, result);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WeChat pay links go to the system via ACTION_VIEW. If no app handles them, the
                // exception is only printed, and the method still returns true so the WebView does
                // not load the scheme.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other URL is offered to AppHelper.handleUrl first, then to default
                    // WebView handling.
                    if (AppHelper.handleUrl(activity, view, url)) {
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode
                                        , String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any page-load error reveals the retry view, whose click handler reloads the
                // original url.
                retryView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so such a page is never shown.
                handler.cancel();
            }

        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent
                                        , String contentDisposition
                                        , String mimetype, long contentLength) {
                // Every download the page starts is passed to AppDownloader with the app's package
                // name.
                AppDownloader
                        .getInstance(activity)
                        .download(activity, activity.getPackageName(), url);
            }
        });

        // If the trade page reports show code 1, the Activity is finished.
        int code = AppHelper.openTradePage(activity
                , webView, url, new TUnionTradeServiceCallBack() {
                    @Override
                    public void onShowSuccess(int code) {
                        if (code == 1) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });

        // A zero code leaves loading to openTradePage; any other code loads the url directly when
        // it is non-null.
        if (code != 0 && url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns false for a null context or no active network; otherwise returns the active
     * network's isAvailable.
     */
    public static boolean isNetworkAvailable(Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            } else {
                return false;
            }
        }
        return false;
    }
}
