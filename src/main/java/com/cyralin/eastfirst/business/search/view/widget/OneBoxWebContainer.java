/*
 * A row that inflates the one-box layout into itself and hosts web views in an inner container.
 * The night background is chosen once, at construction.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/** The web one-box row of the composite results: title, "more" link and the iframe page. */
public class OneBoxWebContainer extends LinearLayout {
    /**
     * Inner container that web views are added to and removed from; the rest of the inflated row
     * is untouched.
     */
    private final LinearLayout webContent;

    public OneBoxWebContainer(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_onebox, this, true);
        webContent = (LinearLayout) findViewById(R.id.nativeWebcontent);
        if (AppState.nightMode) {
            setBackgroundResource(R.color.bg_news_night);
        }
    }

    public void addWebView(WebView webView) {
        // Each web view fills the width and takes its own content height.
        webContent.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Removes the hosted web views from the row; it does not destroy them.
     */
    public void release() {
        webContent.removeAllViews();
    }
}
