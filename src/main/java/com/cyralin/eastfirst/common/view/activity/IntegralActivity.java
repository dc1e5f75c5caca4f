package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Points mall screen: loads the page given as extra "rurl" (an ad's or activity's page); extra "source"
 * tells where it was opened from.
 */
public class IntegralActivity extends TitledActivity {

    public static final int SOURCE_AD = 1;
    public static final int SOURCE_AD_CLICK = 2;
    public static final int SOURCE_FROM_AD = 3;
    public static final int FROM_AD = 4;
    public static final int FROM_ACTIVITY = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage("积分商城", getIntent().getStringExtra("rurl"));
    }
}
