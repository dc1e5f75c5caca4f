/*
 * Builds a title bar in code inside a RelativeLayout. It holds a left group with a back text and a
 * hidden second text, a centred title, right text and image buttons that start hidden, and a
 * hidden one-pixel bottom divider. Taps on either left text go through one shared handler to the
 * single left listener, and taps on either right button go to the single right listener, so a
 * listener cannot tell which of the pair was tapped. The show and set methods only change
 * visibility or content, while colours come from updateNightView.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * Title bar: the word 返回 (and an optional second "关闭" button) on the left, title in the middle,
 * a text or image button on the right and an optional bottom divider.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Takes no arguments, so both left texts report the same event through it.
     */
    public interface LeftBtnOnClickListener {
        void onClick();
    }

    public interface RightBtnOnClickListener {
        void onClick();
    }

    private TextView leftText;
    private TextView leftSecondBtn;
    private TextView titleText;
    private TextView rightBtn;
    private ImageView rightImgBtn;
    private View bottomDivider;
    /**
     * Both listeners may stay null, and clicks then do nothing; the bar never dismisses or
     * finishes anything itself.
     */
    private LeftBtnOnClickListener leftListener;
    private RightBtnOnClickListener rightListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        leftText.setText("返回");
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding of 12 dp converted to pixels and truncated to int; at density 2.0
        // this is 24 px on each side of the back text.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        leftText.setPadding(pad, 0, pad, 0);
        left.addView(leftText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftSecondBtn = new TextView(context);
        leftSecondBtn.setText("关闭");
        leftSecondBtn.setVisibility(GONE);
        left.addView(leftSecondBtn);
        // One handler serves both left texts and reads leftListener at click time, so a listener
        // set after construction still takes effect.
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        };
        leftText.setOnClickListener(back);
        leftSecondBtn.setOnClickListener(back);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(left, lp);

        titleText = new TextView(context);
        titleText.setTextSize(18);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar rather than between the side groups, so its position does not
        // move when side buttons are shown or hidden.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);

        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick();
                }
            }
        };
        // Both right buttons sit at the right edge, vertically centred, and share one handler, so
        // rightListener fires for whichever one is visible.
        rightBtn = new TextView(context);
        rightBtn.setVisibility(GONE);
        rightBtn.setOnClickListener(right);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightBtn, lp);
        rightImgBtn = new ImageView(context);
        rightImgBtn.setVisibility(GONE);
        rightImgBtn.setOnClickListener(right);
        addView(rightImgBtn, new LayoutParams(lp));

        bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(Color.LTGRAY);
        bottomDivider.setVisibility(GONE);
        // The height is 1 raw pixel, not dp, so the line stays one pixel thick on every density.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomDivider, lp);
        // This call must come last because it colours titleText, leftText, leftSecondBtn and
        // rightBtn, which are all created above.
        updateNightView();
    }

    public void setTitelText(String text) {
        titleText.setText(text);
    }

    public void showTitelText(boolean show) {
        titleText.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomDivider(boolean show) {
        bottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    /** The back button is its word 返回. */
    public void showLeftImgBtn(boolean show) {
        showLeftImgBtnText(show);
    }

    public void showLeftImgBtnText(boolean show) {
        leftText.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLeftSecondBtn(boolean show) {
        leftSecondBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightBtn(boolean show) {
        rightBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    public void showRightImgBtn(boolean show) {
        rightImgBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightImgBtn(int resId) {
        rightImgBtn.setImageResource(resId);
    }

    public void setLeftBtnOnClickListener(LeftBtnOnClickListener listener) {
        leftListener = listener;
    }

    public void setRightBtnOnClickListener(RightBtnOnClickListener listener) {
        rightListener = listener;
    }

    /**
     * Reads the static AppState.nightMode each time it runs, and nothing here listens for changes,
     * so a caller that switches modes must call it again. Night mode gives a #212121 background
     * with gray text, and day mode gives white with black text; the image button and divider are
     * not recoloured.
     */
    public void updateNightView() {
        int textColor = AppState.nightMode ? Color.GRAY : Color.BLACK;
        setBackgroundColor(AppState.nightMode ? Color.rgb(0x21, 0x21, 0x21) : Color.WHITE);
        titleText.setTextColor(textColor);
        leftText.setTextColor(textColor);
        leftSecondBtn.setTextColor(textColor);
        rightBtn.setTextColor(textColor);
    }
}
