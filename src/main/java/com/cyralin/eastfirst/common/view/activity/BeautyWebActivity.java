package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Web page of a beauty-feed item: bundle extra "topnewsinfo" holds its "url" and "topic".
 */
public class BeautyWebActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle info = getIntent().getBundleExtra("topnewsinfo");
        showWebPage(info != null ? info.getString("topic") : "", info != null ? info.getString("url") : null);
    }
}
