package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Feedback "common problems" page: shows the help page given as extra "url".
 */
public class FeedbackCommonProblemActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage("常见问题", getIntent().getStringExtra("url"));
    }
}
