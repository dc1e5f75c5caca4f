package com.cyralin.eastfirst.business.login.view.activity;

import android.app.Activity;

/**
 * The phone sign-in screen. This build has no phone sign-in form; the screen opens empty and Back
 * closes it.
 */
public class LoginActivity extends Activity {
}
