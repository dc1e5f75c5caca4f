package com.cyralin.eastfirst.business.newsbreakfirst;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;

/**
 * Floating bar over the news pages naming the breakfast audio that is playing.
 */
public class NewsBreakfastView extends TextView {

    public NewsBreakfastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateNightView() {
        setText(BreakfastManager.getInstance(getContext()).getName());
        setBackgroundColor(AppState.nightMode ? 0xff252525 : 0xfff4f4f4);
        setTextColor(AppState.nightMode ? 0xff888888 : 0xff333333);
    }
}
