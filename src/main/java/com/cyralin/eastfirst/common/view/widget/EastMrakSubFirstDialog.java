/*
 * Holds a simple dialog built in a builder style. builder must run first to create the dialog with
 * its text and an acknowledge button; after that the setters chain on the same object and show
 * displays it. The setters and show need builder to have run, since only isDialogShowing and
 * disMiss handle a missing dialog.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Tip shown after the user's first author subscription: where subscribed authors are found.
 */
public class EastMrakSubFirstDialog {

    private Context context;
    private Dialog dialog;

    public EastMrakSubFirstDialog(Context context) {
        this.context = context;
    }

    public EastMrakSubFirstDialog builder() {
        // Each call makes a new dialog and drops the reference to any earlier one.
        dialog = new Dialog(context, R.style.WeslyDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("订阅成功，可在首页“东方号”频道查看订阅内容");
        layout.addView(text);
        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the dialog, this button is the only way to close it; any other way to
                // close it depends on the two cancel setters.
                disMiss();
            }
        });
        layout.addView(ok);
        dialog.setContentView(layout);
        return this;
    }

    public EastMrakSubFirstDialog setCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public EastMrakSubFirstDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void disMiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
