package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Reading history screen.
 */
public class HistoryReadActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("阅读历史");
    }
}
