package com.cyralin.eastfirst.business.newsdetail.view.callback;

/** How an article page shows its body: the plain web page or the native list around it. */
public interface NewsDetailViewAdapter {
    void showFeedbackDialog();

    void showWebContent();

    void showNativeContent();

    void showNativeLoading();

    void hideNativeLoading();
}
