package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * City choice screen of the local channel.
 */
public class CityListActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("选择城市");
    }
}
