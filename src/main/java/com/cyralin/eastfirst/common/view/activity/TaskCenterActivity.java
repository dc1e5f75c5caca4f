package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Task centre screen (opened from the mine page and the gift dialog).
 */
public class TaskCenterActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("任务中心");
    }
}
