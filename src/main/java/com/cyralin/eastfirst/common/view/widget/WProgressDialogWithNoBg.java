/*
 * Keeps the parent's spinner-and-message content but replaces the window background with a
 * transparent ColorDrawable.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.cyralin.eastnews.R;

/**
 * The progress dialog on a transparent window.
 */
public class WProgressDialogWithNoBg extends WProgressDialog {

    public WProgressDialogWithNoBg(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Static, so it hides rather than overrides the parent's createDialog;
     * WProgressDialog.createDialog still returns the opaque version.
     */
    public static WProgressDialogWithNoBg createDialog(Context context) {
        return new WProgressDialogWithNoBg(context, R.style.WeslyDialog);
    }
}
