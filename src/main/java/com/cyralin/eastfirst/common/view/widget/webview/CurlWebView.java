package com.cyralin.eastfirst.common.view.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView with its usual settings.
 */
public class CurlWebView extends WebView {

    public CurlWebView(Context context) {
        super(context);
    }

    public CurlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** JavaScript on, pages fit the width, zoom controls hidden. */
    public void defaultSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }

    public void setDomStorageEnabled(boolean enabled) {
        getSettings().setDomStorageEnabled(enabled);
    }

    /** On devices with less than 2 processors, draw in software and skip image prefetch. */
    public void suitLowDevice() {
        if (Runtime.getRuntime().availableProcessors() < 2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            getSettings().setLoadsImagesAutomatically(false);
        }
    }
}
