package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cyralin.eastnews.R;

/**
 * Tip dialog over the main screen; while it shows, MainActivity skips the update check.
 */
public class RefreshTipDialog extends Dialog {

    public RefreshTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }
}
