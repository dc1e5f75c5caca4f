package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Settings screen; the mine page starts it for a result.
 */
public class SettingActivity extends TitledActivity {

    public static final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("设置");
    }
}
