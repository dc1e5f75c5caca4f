package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Personal centre screen of a user.
 */
public class PersonageCentreActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("个人中心");
    }
}
