/*
 * Builds a dialog in code with a message line above two equal-width buttons, using
 * setMessageAndButtons, which ShareLoginTipDialog also calls. When a OnButtonClickListener is set,
 * button taps go to it; without one, either button simply dismisses. The message and both button
 * texts can be replaced after construction.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Hint dialog with a content line and cancel / confirm buttons.
 */
public class CommonHintDialog extends Dialog {

    /**
     * Once set, the listener owns dismissal: neither button closes the dialog by itself while a
     * listener is present.
     */
    public interface OnButtonClickListener {
        void confirm();

        void cancel();
    }

    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private OnButtonClickListener listener;

    public CommonHintDialog(Context context) {
        this(context, R.style.WeslyDialog);
    }

    public CommonHintDialog(Context context, int theme) {
        super(context, theme);
        // The returned order {message, left, right} fixes the roles, so the left button is cancel
        // and the right button is confirm.
        TextView[] views = setMessageAndButtons(this, context, "取消", "确定");
        contentView = views[0];
        cancelView = views[1];
        confirmView = views[2];
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.confirm();
                } else {
                    dismiss();
                }
            }
        });
    }

    /** Sets a message line over two buttons as dialog's content; returns {message, left, right}. */
    static TextView[] setMessageAndButtons(Dialog dialog, Context context, String left, String right) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView[] views = {message, new TextView(context), new TextView(context)};
        // All three views, the message included, get white text; button texts set later keep this
        // colour.
        for (TextView view : views) {
            view.setTextColor(Color.WHITE);
        }
        views[1].setText(left);
        views[2].setText(right);
        // Covers indexes 1 and 2 only, because the message at index 0 sits above the button row.
        // Width 0 with weight 1 splits the row evenly, so each button takes half the width
        // whatever the label lengths.
        for (int i = 1; i < 3; i++) {
            buttons.addView(views[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);
        dialog.setContentView(layout);
        return views;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Same as setContent; both write the single message line.
     */
    public void setMessage(String message) {
        setContent(message);
    }

    public void setCancelTxt(String text) {
        cancelView.setText(text);
    }

    public void setConfirmTxt(String text) {
        confirmView.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
