package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Tip dialog that asks the user to log in (positive button) or not (negative button).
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
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setText("登录后分享可以获得积分");
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new TextView(context);
        negativeButton.setText("取消");
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        positiveButton = new TextView(context);
        positiveButton.setText("登录");
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnLogin();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
