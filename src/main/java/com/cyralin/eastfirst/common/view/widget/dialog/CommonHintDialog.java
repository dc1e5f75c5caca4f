package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Hint dialog with a content line and cancel / confirm buttons.
 */
public class CommonHintDialog extends Dialog {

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
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(context);
        layout.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = new TextView(context);
        cancelView.setText("取消");
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        confirmView = new TextView(context);
        confirmView.setText("确定");
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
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

    public void setContent(String content) {
        contentView.setText(content);
    }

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
