package com.bugtags.library;

import android.app.Activity;

/** Stand-in for the Bugtags crash/feedback SDK's screen hooks: reports nothing. */
public class Bugtags {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
