package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;

/**
 * Subscribe button of an author (east mark). A tap hands the listener the current state; the
 * owner then reports loading / success / failure, which updates the button.
 */
public class EastMarkSubscribeView extends TextView {

    public interface EaseMarkClickListener {
        void onMarkChange(View view, boolean isChecked);
    }

    private boolean subscribed;
    private boolean loading;
    private boolean solidBackground;
    private EaseMarkClickListener listener;

    public EastMarkSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && listener != null) {
                    listener.onMarkChange(EastMarkSubscribeView.this, subscribed);
                }
            }
        });
        updateNightView();
    }

    public void setEaseMarkClick(EaseMarkClickListener listener) {
        this.listener = listener;
    }

    /** Shows the state. */
    public void setSubscribe(boolean subscribe) {
        subscribed = subscribe;
        loading = false;
        updateNightView();
    }

    /**
     * The owners hand the reader's sign-in state here (article and video pages) or the state they
     * just showed (reward rows). A tap acts on the shown state (setSubscribe), so this changes nothing.
     */
    public void setIsSubscribe(boolean subscribe) {
    }

    public boolean isAlreadySubscribe() {
        return subscribed;
    }

    /** Filled background (true) or outline only. */
    public void scrollBackgroundColor(boolean solid) {
        solidBackground = solid;
        updateNightView();
    }

    public void subscribeLoading() {
        loading = true;
        setText("...");
    }

    public void subscribeSuccess() {
        setSubscribe(true);
    }

    public void subscribeFail() {
        setSubscribe(false);
    }

    public void cancleSubscribeSuccess() {
        setSubscribe(false);
    }

    public void cancleSubscribeFail() {
        setSubscribe(true);
    }

    public void updateNightView() {
        setText(subscribed ? "已订阅" : "+ 订阅");
        int red = AppState.nightMode ? Color.rgb(0x8F, 0x2A, 0x2A) : Color.rgb(0xC1, 0x37, 0x37);
        int grey = AppState.nightMode ? Color.DKGRAY : Color.GRAY;
        setTextColor(solidBackground && !subscribed ? Color.WHITE : subscribed ? grey : red);
        setBackgroundColor(solidBackground && !subscribed ? red : Color.TRANSPARENT);
    }
}
