package com.cyralin.eastfirst.business.commentary.view;

import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;

/**
 * An author article page with comments: the bottom bar's buttons, favourite state and the
 * comment answers of its presenter.
 */
public interface CommentaryView {
    void onShareClick();

    void onCollectClick();

    void onCommentClick();

    void onFavoriteAdded();

    void onFavoriteRemoved();

    void onCommentsLoaded(ReviewInfo reviewInfo);

    void onCommentsLoadFailed();

    void onCommentPosted(ReviewInfo reviewInfo);

    void onMoreCommentsLoaded(ReviewInfo reviewInfo);

    void onMoreCommentsFailed();

    void onReplyPosted(ReviewInfo reviewInfo, String content, boolean needCheck);

    void refreshHotNews();

    void updateSofaView();

    void showCommentBottomView();
}
