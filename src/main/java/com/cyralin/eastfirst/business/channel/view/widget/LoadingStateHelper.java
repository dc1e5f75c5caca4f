/*
 * Drives a pane between states 1, 2 and 3 through one TextView it inserts as the root layout's
 * first child, showing the content layout only in state 2 and the state line otherwise. init must
 * run before setState or refresh, since both use the view it creates.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * Loading / content / error states of one pane: 1 shows a loading line, 2 the content layout,
 * 3 an error line that retries on tap.
 */
public class LoadingStateHelper {
    private final Context context;
    private final StateCallback callback;
    private TextView stateView;
    /**
     * Stays 0 until setState is called; any value other than 2 shows the state line, and any value
     * other than 3 shows the loading text.
     */
    private int state;

    public interface StateCallback {
        ViewGroup getRootLayout();

        ViewGroup getContentLayout();

        void onRetry();
    }

    public LoadingStateHelper(Context context, StateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void init() {
        stateView = new TextView(context);
        stateView.setPadding(24, 24, 24, 24);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error state retries; taps during loading or content do nothing, and
                // switching to 1 before onRetry stops a quick second tap from retrying again.
                if (state == 3) {
                    setState(1);
                    callback.onRetry();
                }
            }
        });
        callback.getRootLayout().addView(stateView, 0);
        refresh();
    }

    public void setState(int state) {
        this.state = state;
        callback.getContentLayout().setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        stateView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        stateView.setText(state == 3 ? R.string.load_failed_retry : R.string.loading_text);
    }

    public void refresh() {
        stateView.setTextColor(AppState.nightMode ? 0xff888888 : 0xff333333);
    }
}
