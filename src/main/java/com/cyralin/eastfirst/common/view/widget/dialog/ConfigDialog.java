/*
 * A bottom menu dialog built by its Builder, with a report/correction entry above a cancel entry
 * and the window pinned to the bottom. The dialog class only applies the WeslyDialog theme. Each
 * call to create() builds a new dialog and new content.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * Bottom menu of a detail page with the "report an error" entry.
 */
public class ConfigDialog extends Dialog {

    public ConfigDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public static class Builder {

        public interface OnFeedBackErrorClick {
            void OnFeedBackErrorClickListener();
        }

        private Context context;
        /**
         * Read when the entry is tapped, not when create runs, so a listener set on the builder
         * after create still reaches dialogs it already made.
         */
        private OnFeedBackErrorClick feedBackErrorClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnFeedBackErrorClick(OnFeedBackErrorClick listener) {
            feedBackErrorClick = listener;
            return this;
        }

        public ConfigDialog create() {
            final ConfigDialog dialog = new ConfigDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView report = new TextView(context);
            report.setText("举报 / 纠错");
            report.setPadding(24, 24, 24, 24);
            // The tap only calls the listener and does not dismiss, so the dialog stays open
            // unless the listener closes it; with no listener the tap does nothing.
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedBackErrorClick != null) {
                        feedBackErrorClick.OnFeedBackErrorClickListener();
                    }
                }
            });
            layout.addView(report);
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setPadding(24, 24, 24, 24);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel is the only entry that closes the dialog by itself.
                    dialog.dismiss();
                }
            });
            layout.addView(cancel);
            dialog.setContentView(layout);
            // Bottom gravity places the window at the bottom edge of the screen, like a menu
            // sheet.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }
    }
}
