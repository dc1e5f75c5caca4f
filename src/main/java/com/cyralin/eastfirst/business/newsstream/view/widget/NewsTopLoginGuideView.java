/*
 * Inflates a guide row with an open button, a close icon and a divider into itself, and forwards
 * taps on the button and the icon to one optional listener.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * 开启个人阅读的条目
 */
public class NewsTopLoginGuideView extends LinearLayout implements View.OnClickListener{

    private Button openButton;
    private ImageView closeImage;
    private RelativeLayout contentLayout;
    private View dividerView;

    /**
     * Null until setOnGuideViewClickListener is called; until then taps do nothing.
     */
    private GuideViewClickListener clickListener;

    public NewsTopLoginGuideView(Context context) {
        this(context, null);
    }

    public NewsTopLoginGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsTopLoginGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // initViews can find them right away.
        LayoutInflater.from(context).inflate(R.layout.news_top_login_guide_view, this, true);
        initViews();
    }
    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        openButton = (Button) findViewById(R.id.btn_open);
        closeImage = (ImageView) findViewById(R.id.image_fork);
        dividerView = findViewById(R.id.view_line);
        openButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * The dark set is used when AppState.nightMode is true, and the light set otherwise. Nothing
     * calls this automatically, so the owner must call it again whenever that flag changes.
     */
    public void applyTheme() {
        if (AppState.nightMode) {
            // Night and day sets change the row, button, close icon and divider together.
            contentLayout.setBackgroundColor(Color.parseColor("#292929"));
            openButton.setBackgroundResource(R.drawable.bg_btn_open_personal_reading_night);
            closeImage.setImageResource(R.drawable.news_close_night);
            dividerView.setBackgroundColor(Color.parseColor("#292929"));
        } else {
            contentLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
            openButton.setBackgroundResource(R.drawable.bg_btn_open_personal_reading_day);
            closeImage.setImageResource(R.drawable.news_close_day);
            dividerView.setBackgroundColor(Color.parseColor("#e8e8e8"));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two views wired in initViews reach a listener call.
        switch (v.getId()) {
            case R.id.btn_open:
                if (clickListener != null) {
                    clickListener.onOpenClick();
                }
                break;

            case R.id.image_fork:
                if (clickListener != null) {
                    clickListener.onCloseClick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null silences both taps.
     */
    public void setOnGuideViewClickListener(GuideViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onOpenClick comes from the button and onCloseClick from the close icon.
     */
    public interface GuideViewClickListener {
        void onOpenClick();
        void onCloseClick();
    }
}
