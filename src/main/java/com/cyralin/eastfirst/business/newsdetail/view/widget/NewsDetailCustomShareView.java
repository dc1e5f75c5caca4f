/*
 * Adapts the article page's share row onto the base share view. Its two listener interfaces are
 * wrapped into the base class's own listener types, and the other methods forward to the base
 * share and theme calls. The row is gone from construction until showContent makes it visible.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.view.View;

/** The share row of the author article page: takes the share text first and shares on a tap. */
public class NewsDetailCustomShareView extends CustomShareView {

    public interface OnShareItemClickListener {
        void onItemClick(Object platform);
    }

    public interface OnFeedBackErrorClickListener {
        void onFeedBackErrorClick(View view);
    }

    public NewsDetailCustomShareView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Wraps the given listener in the base class's OnItemClickListener, so the base view reports
     * the tapped platform through it.
     */
    public void setCustomShareViewOnItemClickListener(final OnShareItemClickListener listener) {
        setCustomShareViewOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object platform) {
                listener.onItemClick(platform);
            }
        });
    }

    public void setFeedBackErrorOnClickListener(final OnFeedBackErrorClickListener listener) {
        setFeedBackErrorOnClickListener(new OnFeedBackClickListener() {
            @Override
            public void onFeedBackClick(View view) {
                listener.onFeedBackErrorClick(view);
            }
        });
    }

    /**
     * Passes all seven strings, in this order, to the base class's share call.
     */
    public void setShareInfo(String title, String subTitle, String text, String imageUrl, String url, String sharedTitle, String sharedUrl) {
        share(title, subTitle, text, imageUrl, url, sharedTitle, sharedUrl);
    }

    public void showContent() {
        setVisibility(VISIBLE);
    }

    public void updateTheme(int theme) {
        applyTheme(theme);
    }
}
