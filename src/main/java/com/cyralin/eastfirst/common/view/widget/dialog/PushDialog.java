/*
 * A builder-made dialog for a pushed news item, with its content text over equal-width ignore and
 * open buttons. Both buttons get the same click listener, and only the open button carries an id,
 * so the listener branches on R.id.btn_ok. Neither button dismisses by itself; that is left to the
 * listener.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastnews.R;

/**
 * In-app dialog for a pushed news item: its text, "ignore" and "open" (R.id.btn_ok) buttons.
 * Both buttons go to the listener given to the builder, which tells them apart by id.
 */
public class PushDialog extends Dialog {

    public PushDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public static class Builder {
        private Context context;
        private NewsPushInfo pushInfo;
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * May stay null, in which case create shows an empty content line.
         */
        public Builder setPushInfo(NewsPushInfo pushInfo) {
            this.pushInfo = pushInfo;
            return this;
        }

        /**
         * Captured when create runs, so it must be set before create; if it is null, taps on both
         * buttons do nothing.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public PushDialog create() {
            PushDialog dialog = new PushDialog(context);
            Context context = dialog.getContext(); // the dialog theme's text colours on its background
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView content = new TextView(context);
            content.setText(pushInfo != null ? pushInfo.getContent() : "");
            layout.addView(content);
            LinearLayout buttons = new LinearLayout(context);
            // The ignore button keeps no id, so any click whose view id is not R.id.btn_ok takes
            // the ignore path.
            TextView cancel = new TextView(context);
            cancel.setText("忽略");
            cancel.setOnClickListener(onClickListener);
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView ok = new TextView(context);
            ok.setId(R.id.btn_ok);
            ok.setText("立即查看");
            ok.setOnClickListener(onClickListener);
            buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
