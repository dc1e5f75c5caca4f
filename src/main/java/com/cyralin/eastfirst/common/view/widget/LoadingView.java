/*
 * Switches one placeholder among three states. Loading shows the view with an animation and
 * loading text, success hides it, and no network shows an error image with retry text. The
 * constructor starts in the loading look, and updateNightView recolours the background and text
 * without changing the state.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * Loading / no-network placeholder of a list page. The owner sets the click listener that retries.
 */
public class LoadingView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public LoadingView(Context context) {
        // Instances made in code go through the attribute constructor with no attributes.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
        textView = new TextView(context);
        addView(textView);
        updateNightView();
        imageView.setImageResource(R.drawable.anim_nativeload);
        textView.setText("正在加载...");
    }

    public void onLoading() {
        setVisibility(VISIBLE);
        imageView.setImageResource(R.drawable.anim_nativeload);
        textView.setText("正在加载...");
    }

    public void onLoadingSucess() {
        // Gone rather than invisible, so the placeholder takes no layout space.
        setVisibility(GONE);
    }

    public void onNonetwork() {
        // Visibility is set again here because a success may have hidden the view.
        setVisibility(VISIBLE);
        imageView.setImageResource(R.drawable.load_network_error);
        textView.setText("网络不给力，点击屏幕重试");
    }

    public void updateNightView() {
        setBackgroundColor(AppState.nightMode ? Color.rgb(0x21, 0x21, 0x21) : Color.WHITE);
        textView.setTextColor(AppState.nightMode ? Color.GRAY : Color.DKGRAY);
    }
}
