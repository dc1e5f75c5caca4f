package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Discover screen of the mine page.
 */
public class FoundActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("发现");
    }
}
