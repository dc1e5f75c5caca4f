/*
 * Reads screen size and status bar height from resources, and acts on an Activity's window and
 * soft keyboard. No state is kept; each call reads the current values.
 */
package com.cyralin.common.utils.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** Screen size, status bar and keyboard helpers. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // Display metrics give sizes in the current orientation, so width and height swap when the
        // device rotates.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The status bar height is looked up by name in the system resources; if it is not found
        // the id is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lets the screen's own layout draw under a translucent status bar. */
    public static void adjustStatusBar(Activity activity) {
        // Adds the flag to the window, so the status bar stays translucent for that Activity until
        // the flag is cleared.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
