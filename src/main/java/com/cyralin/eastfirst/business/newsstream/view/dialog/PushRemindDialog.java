/*
 * Builds a hint dialog with the push reminder text. Confirm closes it and opens the system's
 * app-details settings for this package; cancel only closes it. create builds a fresh dialog on
 * each call and leaves showing it to the caller.
 */
package com.cyralin.eastfirst.business.newsstream.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastnews.R;

/**
 * Reminds a reader with notifications switched off to turn them on; confirm opens the app's
 * settings page.
 */
public class PushRemindDialog {
    private final Context context;

    public PushRemindDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {
        final CommonHintDialog dialog = new CommonHintDialog(context);
        dialog.setMessage(context.getString(R.string.push_remind_text));
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                // The settings action takes a "package:" uri naming the app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK lets the start work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
