/*
 * Builds, in code, a vertical layout of a horizontal button bar above a thin horizontal progress
 * bar. Taps on the three text buttons go through one onClick, which prefers the TitleViewListener
 * and falls back to the NewsDetailTitleViewListener, so at most one of them is called per tap.
 * Colors come from applyTheme, which updateNightMode, refresh and updateTheme all reach. The night
 * path reads the global night flag on each call.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

/**
 * Title bar of an article page: back, comment count, share / more, and the page load progress.
 * Pulled down (pull state) it hides its buttons. Theme 0 = night, 1 = day.
 */
public class NewsDetailTitleView extends LinearLayout implements View.OnClickListener {

    /** The article page's listener. */
    public interface TitleViewListener {
        void onBack();

        void onShare();

        void onComment();
    }

    /** The author article page's listener. */
    public interface NewsDetailTitleViewListener {
        void onBackClick();

        void onMoreClick();

        void onCommentClick();
    }

    private final TextView backView;
    private final TextView commentNumView;
    private final TextView shareView;
    private final ProgressBar progressBar;
    private final LinearLayout bar;
    private TitleViewListener listener;
    private NewsDetailTitleViewListener detailListener;

    public NewsDetailTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The comment count gets width 0 and weight 1, so it fills the space between back and
        // share and, right-aligned, sits next to the share button.
        backView = addButton(R.string.detail_back, 0);
        commentNumView = addButton(0, 1);
        commentNumView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        shareView = addButton(R.string.comment_share, 0);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The horizontal style draws a bar, not a spinner, with a range of 0 to the max of 100, so
        // callers pass a percentage. The bar is 6 pixels tall.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        updateNightMode();
    }

    /**
     * Creates a padded text button wired to this view's onClick and adds it to the bar. A textId
     * of 0 leaves it without text. A weight of 0 means wrap width, and any other weight means
     * width 0 with that weight.
     */
    private TextView addButton(int textId, float weight) {
        TextView view = new TextView(getContext());
        if (textId != 0) {
            view.setText(textId);
        }
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(this);
        bar.addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** A page not preloaded (plain web page) has no comment count in its bar. */
    public void init(String fromPushDialog, int preload) {
        // INVISIBLE keeps the view's space, so the weighted gap stays and the share button stays
        // at the right edge.
        commentNumView.setVisibility(preload == 0 ? INVISIBLE : VISIBLE);
    }

    public void setNewsDetailTitleViewListener(TitleViewListener listener) {
        this.listener = listener;
    }

    /**
     * The two setters fill separate fields, and setting one does not clear the other.
     */
    public void setNewsDetailTitleViewListener(NewsDetailTitleViewListener listener) {
        this.detailListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            if (listener != null) {
                listener.onBack();
            } else if (detailListener != null) {
                detailListener.onBackClick();
            }
        } else if (v == shareView) {
            if (listener != null) {
                listener.onShare();
            } else if (detailListener != null) {
                detailListener.onMoreClick();
            }
        } else if (v == commentNumView) {
            if (listener != null) {
                listener.onComment();
            } else if (detailListener != null) {
                detailListener.onCommentClick();
            }
        }
    }

    public void setCommentNumText(String text) {
        commentNumView.setText(text);
    }

    public void setLoadingProgressBarProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setLoadingProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * INVISIBLE lets the bar keep its height, so the progress bar below does not jump while
     * pulling.
     */
    public void setPullState(boolean pulling) {
        bar.setVisibility(pulling ? INVISIBLE : VISIBLE);
    }

    public void setPullDownState(boolean pulling) {
        setPullState(pulling);
    }

    public void refresh() {
        updateNightMode();
    }

    /**
     * Theme 0 picks the first color of each pair, and any other value, not only 1, picks the
     * second.
     */
    public void applyTheme(int theme) {
        int text = theme == 0 ? Color.parseColor("#999999") : Color.parseColor("#333333");
        setBackgroundColor(theme == 0 ? Color.parseColor("#1b1b1b") : Color.WHITE);
        backView.setTextColor(text);
        commentNumView.setTextColor(text);
        shareView.setTextColor(text);
    }

    public void updateTheme(int theme) {
        applyTheme(theme);
    }

    public void updateNightMode() {
        applyTheme(AppState.nightMode ? 0 : 1);
    }
}
