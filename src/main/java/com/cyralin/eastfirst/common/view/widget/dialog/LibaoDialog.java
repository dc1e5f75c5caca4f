/*
 * Builds a dialog in code with a close mark above a content line, and the close mark dismisses it.
 * setOnContentClickListener makes a tap on the content dismiss the dialog and then pass the tap
 * on.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * New-user gift (red packet) dialog: tapping its content goes to the task centre; "x" closes it.
 */
public class LibaoDialog extends Dialog {

    private TextView contentView;

    public LibaoDialog(Context context) {
        super(context, R.style.WeslyDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        contentView = new TextView(context);
        contentView.setText("新手红包，去任务中心领取");
        layout.addView(contentView);
        setContentView(layout);
    }

    /**
     * The listener is called without a null check, so it must be non-null. Each call replaces the
     * previous handler, and the dialog is dismissed before the listener runs.
     */
    public void setOnContentClickListener(final View.OnClickListener listener) {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
