package com.cyralin.eastfirst.business.newsdetail.view;

/** A news page view driven by a presenter of type P: shows the news's favourite state. */
public interface NewsDetailView<P> {
    void showFavorited();

    void showUnfavorited();
}
