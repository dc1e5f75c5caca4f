/*
 * Builds a vertical block of a large title line above an author row, which holds the avatar, name,
 * time and subscribe button. Subscribe calls pass straight through to the button, which keeps the
 * subscribed and loading state. Fields are protected so subclasses can hide or reuse parts, and
 * updateTheme recolours everything for the current mode, once in the constructor and again when
 * the caller switches modes.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.common.image.ImageLoader;

/**
 * Author header above an author's article: avatar, name, title and time, subscribe button.
 */
public class NewsDetailEastMarkHeaderView extends LinearLayout {

    protected CircularImage avatarView;
    protected TextView nameView;
    protected TextView titleView;
    protected TextView timeView;
    protected EastMarkSubscribeView subscribeView;

    public NewsDetailEastMarkHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        addView(titleView);
        LinearLayout authorRow = new LinearLayout(context);
        avatarView = new CircularImage(context);
        // The avatar is 32 density-independent pixels square: on a density-2 screen, 64 pixels.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        authorRow.addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        authorRow.addView(nameView);
        timeView = new TextView(context);
        authorRow.addView(timeView);
        // The view is made in code, so no attributes are passed; the button sets its own look in
        // its constructor.
        subscribeView = new EastMarkSubscribeView(context, null);
        authorRow.addView(subscribeView);
        addView(authorRow);
        updateTheme();
    }

    public void setTitleAndTime(String title, String time) {
        titleView.setText(title);
        timeView.setText(time);
    }

    public void setHeadInfo(String avatarUrl, String name) {
        nameView.setText(name);
        // The default head icon is handed to the loader, which decides when to show it.
        ImageLoader.load(getContext(), avatarView, avatarUrl, com.cyralin.eastnews.R.drawable.headicon_default);
    }

    /** Click on the avatar or name (opens the author). */
    public void setOnClick(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        nameView.setOnClickListener(listener);
    }

    public void setEaseMarkClick(EastMarkSubscribeView.EaseMarkClickListener listener) {
        subscribeView.setEaseMarkClick(listener);
    }

    /**
     * Shows the state at once and clears any loading. Of the four result methods below, subscribe
     * success and cancel fail leave the button subscribed, and the other two leave it
     * unsubscribed.
     */
    public void setSubscribe(boolean subscribe) {
        subscribeView.setSubscribe(subscribe);
    }

    public void setIsSubscribe(boolean subscribe) {
        subscribeView.setIsSubscribe(subscribe);
    }

    public boolean isEastMarkAlreadySubscribe() {
        return subscribeView.isAlreadySubscribe();
    }

    public void subscribeSuccess() {
        subscribeView.subscribeSuccess();
    }

    public void subscribeFail() {
        subscribeView.subscribeFail();
    }

    public void cancleSubscribeSuccess() {
        subscribeView.cancleSubscribeSuccess();
    }

    public void cancleSubscribeFail() {
        subscribeView.cancleSubscribeFail();
    }

    /** Pulses the subscribe button (after a subscription made on login). */
    public void startAnimal() {
        // Grows the button to 120% about its centre over 300 ms, then the single reverse repeat
        // shrinks it back, 600 ms in total.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(ScaleAnimation.REVERSE);
        subscribeView.startAnimation(pulse);
    }

    public void updateTheme() {
        int text = AppState.nightMode ? Color.DKGRAY : Color.BLACK;
        titleView.setTextColor(text);
        nameView.setTextColor(text);
        // The time stays the same grey in both modes.
        timeView.setTextColor(Color.parseColor("#666666"));
        subscribeView.updateNightView();
    }
}
