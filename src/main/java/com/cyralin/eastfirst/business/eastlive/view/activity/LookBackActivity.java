package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.app.Activity;

/** Room screen opened from ZhiBoZheActivity's list; the plainest screen that opens. */
public class LookBackActivity extends Activity {
}
