package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Stand-in for the auth SDK's UI context; its sign-in opens no screen, so no result is pending. */
public class CallbackContext {
    static WeakReference<Activity> activity;

    public static void setActivity(Activity a) {
        activity = new WeakReference<>(a);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
