package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * Shown in the accounts tab when the reader has no subscribed accounts (or is logged out). Its
 * inner area (no_data_inner_root_view, which DongFangHaoFragment binds to open the picks) holds the hint.
 */
public class SubscribeDongFangCenterView extends RelativeLayout {

    public SubscribeDongFangCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyTheme();
    }

    public void applyTheme() {
        ((TextView) findViewById(R.id.tv_no_data_hint)).setTextColor(AppState.nightMode ? 0xff888888 : 0xff333333);
    }
}
