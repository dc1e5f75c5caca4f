package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;

/** Article body row of the author article list: holds the page's web view. */
public class NewsDetailWebHeaderView extends NewsDetailRelatedView {

    public NewsDetailWebHeaderView(Context context) {
        super(context);
    }
}
