package com.cyralin.eastfirst.business.commentary.view;

import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;

/** A page showing the comments of one news item: a comment was added to or removed from it. */
public interface CommentView {
    void onReviewAdded(ReviewInfo reviewInfo, String content, boolean needCheck);

    void onReviewRemoved(ReviewInfo reviewInfo);
}
