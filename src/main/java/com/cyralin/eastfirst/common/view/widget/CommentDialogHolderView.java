package com.cyralin.eastfirst.common.view.widget;

import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;

import java.util.List;

/**
 * The page that hosts the comment input dialog: it checks whether commenting is allowed and
 * sends the typed comment (on the article, or as a reply to a user's comment).
 */
public interface CommentDialogHolderView {
    boolean onReviewArticleClick();

    /** False when the user must log in first; the page then resumes the send itself. */
    boolean checkBeforeSendComment();

    String getCommentNewsType();

    NewsCommentHolderInfo getNewsCommentHolderInfo();

    void doReviewArticle(String content, String newsType, boolean isCallBack, List<CommentAtInfo> atInfos,
                         CommentAtInfo atInfo, CommentDialogPresenter.SendListener listener);

    void doReviewUser(CommentInfo commentInfo, String content, String newsType, boolean isCallBack,
                      List<CommentAtInfo> atInfos, CommentAtInfo atInfo, CommentDialogPresenter.SendListener listener);
}
