package com.cyralin.eastfirst.business.live.view.activity;

import android.app.Activity;

/** Screen opened from the live pages; the plainest screen that opens. */
public class LivePersonInfoActivity extends Activity {
}
