package com.cyralin.eastfirst.business.commentary.view;

import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;

/**
 * A news page with a comment list and the comment bottom bar: the bar's buttons (comment, share,
 * favourite) and the comment answers of the page presenter.
 */
public interface CommentActionListener {
    void onCommentButtonClicked();

    void resetShareAndRefresh();

    /** The bar's favourite button. */
    void reloadComments();

    void showCommentBar();

    void hideCommentBar();

    void onReviewInfoLoaded(ReviewInfo reviewInfo);

    /** Loading the comments failed. */
    void finishCleanup();

    void onCommentAdded(ReviewInfo reviewInfo);

    void onMoreCommentsLoaded(ReviewInfo reviewInfo);

    void stopLoadMore();

    void onCommentPosted(ReviewInfo reviewInfo, String content, boolean imgFlag);

    void updateRefreshedComments();

    void updateSofaByComments();

    void showCommentCount();
}
