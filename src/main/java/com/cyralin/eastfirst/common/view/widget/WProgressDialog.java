/*
 * Builds a centred vertical layout of an indeterminate ProgressBar over a message TextView and
 * makes it the dialog's content. Taps outside the dialog do not close it. createDialog returns the
 * WeslyDialog-themed instance, and setMessage can be chained.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Small "please wait" dialog: a spinner with an optional message.
 */
public class WProgressDialog extends Dialog {

    /**
     * Always added to the layout, so with no message set it is an empty line under the spinner.
     */
    private TextView messageView;

    public WProgressDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
        // Only outside taps are blocked; the back key still cancels, since cancelable keeps its
        // Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public static WProgressDialog createDialog(Context context) {
        return new WProgressDialog(context, R.style.WeslyDialog);
    }

    public WProgressDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
