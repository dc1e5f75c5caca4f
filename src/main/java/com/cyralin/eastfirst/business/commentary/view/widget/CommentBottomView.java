/*
 * Builds a horizontal bar of four text buttons in code, keeps the comment count and a comment mode
 * that swaps the count for a back-to-article label, and sends taps to whichever of the two page
 * interfaces the hosting context implements. Colours follow AppState.nightMode each time
 * updateNightMode runs, so callers must run it again after a day / night switch.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.view.CommentActionListener;
import com.cyralin.eastfirst.business.commentary.view.CommentaryView;
import com.cyralin.eastnews.R;

/**
 * Bottom bar of a news page: the "write a comment" box, the comment button with the count (or
 * "back to article" while the comments are shown), favourite and share. The buttons call the
 * page (a CommentActionListener or a CommentaryView).
 */
public class CommentBottomView extends LinearLayout implements View.OnClickListener {
    private final TextView inputView;
    private final TextView commentView;
    private final TextView favoriteView;
    private final TextView shareView;
    /**
     * Last count given to setCommentNum, kept so that leaving comment mode can show it again; the
     * constructor displays this starting "0".
     */
    private String commentNum = "0";
    private boolean commentMode;

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With zero width, the weights 3:1:1:1 split the bar in sixths: on a 600 px bar the input
        // gets 300 px and each other button 100 px. The comment button gets no text here;
        // setCommentNum fills it below.
        inputView = addButton(R.string.comment_write, 3);
        commentView = addButton(0, 1);
        favoriteView = addButton(R.string.comment_favorite, 1);
        shareView = addButton(R.string.comment_share, 1);
        setCommentNum(commentNum);
        updateNightMode();
    }

    private TextView addButton(int textId, float weight) {
        TextView view = new TextView(getContext());
        if (textId != 0) {
            view.setText(textId);
        }
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** The input box opens the comment dialog. */
    public void setOnInputClickListener(OnClickListener listener) {
        // Replaces the listener addButton set on the input box; onClick has no branch for this
        // view, so without this call a tap on the box does nothing.
        inputView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        Context page = getContext();
        // CommentActionListener is checked first, so a page implementing both interfaces only gets
        // those calls, and a context implementing neither makes every tap a no-op.
        if (page instanceof CommentActionListener) {
            CommentActionListener listener = (CommentActionListener) page;
            if (v == commentView) {
                listener.onCommentButtonClicked();
            } else if (v == favoriteView) {
                listener.reloadComments();
            } else if (v == shareView) {
                listener.resetShareAndRefresh();
            }
        } else if (page instanceof CommentaryView) {
            CommentaryView listener = (CommentaryView) page;
            if (v == commentView) {
                listener.onCommentClick();
            } else if (v == favoriteView) {
                listener.onCollectClick();
            } else if (v == shareView) {
                listener.onShareClick();
            }
        }
    }

    public void setCommentNum(String num) {
        commentNum = num;
        // In comment mode the label shows the back-to-article string, but num is still stored, so
        // a count that arrives meanwhile appears once the mode ends.
        commentView.setText(commentMode ? getContext().getString(R.string.comment_back_to_article) : num);
    }

    /** True while the comments are on screen: the comment button leads back to the article. */
    public void setCommentMode(boolean commentMode) {
        this.commentMode = commentMode;
        setCommentNum(commentNum);
    }

    public void setCommentShowing(boolean showing) {
        setCommentMode(showing);
    }

    public void setFavoriteState(boolean favorite) {
        favoriteView.setText(favorite ? R.string.comment_favorited : R.string.comment_favorite);
    }

    public void setShowState(boolean show) {
        // GONE also frees the bar's space in the parent layout, unlike INVISIBLE.
        setVisibility(show ? VISIBLE : GONE);
    }

    public void updateNightMode() {
        setBackgroundColor(AppState.nightMode ? Color.parseColor("#212121") : Color.parseColor("#f4f4f4"));
        int text = AppState.nightMode ? Color.parseColor("#999999") : Color.parseColor("#333333");
        inputView.setTextColor(text);
        commentView.setTextColor(text);
        favoriteView.setTextColor(text);
        shareView.setTextColor(text);
    }
}
