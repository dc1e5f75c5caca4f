package com.cyralin.eastfirst.common.presentation.presenter.impl;

import android.app.Activity;

import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;

/**
 * The comment input under the names the author article page uses.
 */
public class CommentDialogPresenter extends com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter {

    /** Result of sending a comment. */
    public interface ReviewCallback extends SendListener {
    }

    public CommentDialogPresenter(Activity activity, CommentDialogHolderView holder, CommentBottomView bottomView, int position) {
        super(activity, holder, bottomView, position);
    }

    public void showCommentDialog() {
        show();
    }

    public void dismissDialog() {
        dismissInput();
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public void refreshLoginState() {
        refresh();
    }

    public void onLoginSuccess() {
        sendPending();
    }

    /** Reply type sent with a reply: the position the input was opened for. */
    public int getNewsReplyType() {
        return getCurrentPosition();
    }
}
