package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * Shown in the accounts tab when the reader has no subscribed accounts (or is logged out).
 */
public class SubscribeDongFangCenterView extends TextView {

    public SubscribeDongFangCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.dfh_no_subscribe_text);
        applyTheme();
    }

    public void applyTheme() {
        setTextColor(AppState.pushEnabled ? 0xff888888 : 0xff333333);
    }
}
