/*
 * Shows only a titled page headed "我的积分", with nothing added under its title bar.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * The user's points screen.
 */
public class MineBonusActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("我的积分");
    }
}
