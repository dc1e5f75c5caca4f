/*
 * Builds a two-button tip dialog through CommonHintDialog.setMessageAndButtons, with a default
 * login-for-points message, the negative button on the left and the positive button on the right.
 * Each button dismisses first, then calls the matching listener method if a listener is set. The
 * set methods replace the message and button texts.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Tip dialog that asks the user to log in (positive button) or not (negative button); either closes it.
 */
public class ShareLoginTipDialog extends Dialog {

    public interface OnDialogListener {
        void OnLogin();

        void OnCancel();
    }

    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private OnDialogListener listener;

    public ShareLoginTipDialog(Context context) {
        super(context, R.style.WeslyDialog);
        TextView[] views = CommonHintDialog.setMessageAndButtons(this, context, "取消", "登录");
        messageView = views[0];
        messageView.setText("登录后分享可以获得积分");
        // Index 1 is the left button and index 2 the right one, which puts negative on the left
        // and positive on the right.
        negativeButton = views[1];
        positiveButton = views[2];
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback and happens even with no listener, so either
                // button always closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.OnLogin();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.OnCancel();
                }
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPostiveButton(String text) {
        positiveButton.setText(text);
    }

    public void setNagativeButton(String text) {
        negativeButton.setText(text);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
