/*
 * Opens one bottom-aligned input dialog, built on the first show and reused after that, whose send
 * button passes the typed text to send. The holder view gates both opening (onReviewArticleClick)
 * and sending (checkBeforeSendComment), then posts through doReviewUser when a reply target is set
 * and doReviewArticle otherwise, handing over the shared sendListener. Success clears the input
 * and closes the dialog; failure only shows a toast. init and the bottom bar's input click set the
 * target and hint that the next show and send use.
 */
package com.cyralin.eastfirst.common.presentation.presenter.comment;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Comment input of a detail page: shows the input dialog, and sends the text through the holder
 * page as a comment on the article or, after init with a comment, as a reply to it. A send that
 * waits for login is kept and sent by sendPending.
 */
public class CommentDialogPresenter {

    /** Result of sending a comment. */
    public interface SendListener {
        void onSendSuccess();

        void onSendFailed();
    }

    private Activity activity;
    private CommentDialogHolderView holder;
    private String newsType;
    /**
     * Read at send time, so a pending send goes to whatever target is set when it finally runs.
     */
    private CommentInfo replyTo;
    private List<CommentAtInfo> atInfos;
    private CommentAtInfo atInfo;
    private int currentPosition;
    private String hint;
    private Dialog dialog;
    private EditText input;
    /**
     * Only the latest blocked text is kept; a new blocked send overwrites it.
     */
    private String pendingText;

    private SendListener sendListener = new SendListener() {
        @Override
        public void onSendSuccess() {
            if (input != null) {
                // Cleared so the next open starts empty.
                input.setText("");
            }
            dismissInput();
        }

        @Override
        public void onSendFailed() {
            MToast.showToast(activity, "评论失败，请稍后重试", 0);
        }
    };

    public CommentDialogPresenter(Activity activity, CommentDialogHolderView holder, CommentBottomView bottomView, int position) {
        this.activity = activity;
        this.holder = holder;
        this.currentPosition = position;
        if (bottomView != null) {
            bottomView.setOnInputClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only replyTo and hint are reset here; newsType, atInfos and atInfo keep the
                    // values of the last init.
                    replyTo = null;
                    hint = null;
                    show();
                }
            });
        }
    }

    /** replyTo null: comments go to the article; otherwise they answer that comment. */
    public void init(String newsType, boolean isReply, CommentInfo replyTo, List<CommentAtInfo> atInfos,
                     int position, String hint, CommentAtInfo atInfo) {
        this.newsType = newsType;
        // With isReply false the given comment is dropped and sends go to the article.
        this.replyTo = isReply ? replyTo : null;
        this.atInfos = atInfos;
        this.currentPosition = position;
        this.hint = hint;
        this.atInfo = atInfo;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void show() {
        // When the holder refuses, nothing is built or shown.
        if (!holder.onReviewArticleClick()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.WeslyDialog);
            LinearLayout layout = new LinearLayout(activity);
            input = new EditText(activity);
            layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView send = new TextView(activity);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(input.getText().toString());
                }
            });
            layout.addView(send);
            dialog.setContentView(layout);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // Set on every show because the hint differs between article comments and replies; a null
        // hint clears it.
        input.setHint(hint);
        dialog.show();
    }

    private void send(String text) {
        // Blank input such as three spaces is ignored; the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (!holder.checkBeforeSendComment()) {
            // sendPending later retries through the same checks, so a text that is blocked again
            // is kept again.
            pendingText = text;
            return;
        }
        // Cleared before posting so a second sendPending does not post the same text twice.
        pendingText = null;
        if (replyTo != null) {
            holder.doReviewUser(replyTo, text, newsType, false, atInfos, atInfo, sendListener);
        } else {
            holder.doReviewArticle(text, newsType, false, atInfos, atInfo, sendListener);
        }
    }

    /** After login: sends the comment that waited for it. */
    public void sendPending() {
        if (pendingText != null) {
            send(pendingText);
        }
    }

    public void dismissInput() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void pause() {
        dismissInput();
    }

    public void resume() {
    }

    public void refresh() {
        if (input != null) {
            input.setHint(hint);
        }
    }

    public void destroy() {
        dismissInput();
        // The next show builds a new dialog and input.
        dialog = null;
    }
}
