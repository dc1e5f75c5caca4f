/*
 * A comment-area section, with a header made of a gap, a tag and a label, above a content block
 * holding an image and text, all inflated from one layout. updateNightMode restyles every part
 * from AppState.nightMode, and onNightModeChanged simply delegates to it.
 * setContentSofaLinearLayoutVisibility lets the caller show or hide the content block on its own,
 * apart from the header.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

public class NewsDetailZeroCommentView extends LinearLayout {

    private View reviewGapView;
    private View reviewTagView;
    private Context context;
    private TextView reviewNewsText;
    private LinearLayout sofaContentLayout;
    private ImageView sofaImage;
    private TextView sofaText;
    /**
     * Colored in both modes from parsed color strings rather than from resources.
     */
    private View topDivider;

    public NewsDetailZeroCommentView(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailZeroCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // inflate attaches the layout to this view, so the ids below resolve among its children;
        // both constructors pass through here.
        inflate(this.context, R.layout.view_new_detail_zero_comment, this);
        reviewGapView = findViewById(R.id.reviewGap);
        reviewTagView = findViewById(R.id.reviewtag);
        reviewNewsText = (TextView) findViewById(R.id.tv_reviewnews);
        sofaContentLayout = (LinearLayout) findViewById(R.id.content_sofa);
        sofaImage = (ImageView) findViewById(R.id.iv_sofa);
        sofaText = (TextView) findViewById(R.id.tv_sofa);
        topDivider = findViewById(R.id.view_top);
    }

    /**
     * The style argument is ignored; the mode comes from AppState.nightMode.
     */
    public void onNightModeChanged(int style) {
        updateNightMode();
    }

    public void updateNightMode() {
        if (AppState.nightMode) {
            // Night mode gives the gap a drawable background while day mode sets a plain color, so
            // each switch replaces the background type.
            reviewGapView.setBackgroundResource(R.drawable.night_line_backgroud);
            reviewTagView.setBackgroundColor(AppContextHolder.getColor(R.color.blue_night));
            sofaContentLayout.setBackgroundColor(AppContextHolder.getColor(R.color.bg_news_night));
            reviewNewsText.setTextColor(AppContextHolder.getColor(R.color.ranks_top_button_text_unselected_night));
            sofaImage.setImageResource(R.drawable.review_take_the_sofa_night);
            // This color is read through getResources rather than AppContextHolder, unlike the
            // colors around it.
            sofaText.setTextColor(getResources().getColor(R.color.night_tv_topic));
            topDivider.setBackgroundColor(Color.parseColor("#151515"));

        } else {
            reviewGapView.setBackgroundColor(AppContextHolder.getColor(R.color.day_line));
            reviewTagView.setBackgroundColor(AppContextHolder.getColor(R.color.main_red_day));
            reviewNewsText.setTextColor(AppContextHolder.getColor(R.color.black));
            sofaContentLayout.setBackgroundColor(AppContextHolder.getColor(R.color.color_19));
            sofaImage.setImageResource(R.drawable.review_take_the_sofa);
            sofaText.setTextColor(AppContextHolder.getColor(R.color.color_7));
            topDivider.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
    }

    public void setContentSofaLinearLayoutVisibility(int visibility) {
        // Affects only the content block; the header keeps its current visibility.
        sofaContentLayout.setVisibility(visibility);
    }


}
