/*
 * submit sends one comment through a NewsDetailCommentLoader built from the news item's URL,
 * posting it fresh when replyTo is null and as a reply otherwise. On success the answer is stamped
 * with this news item and passed to the view; on failure a toast shows a network error.
 * isReviewValid lets pages ignore answers stamped with another item.
 */
package com.cyralin.eastfirst.business.commentary.presenter;

import android.app.Activity;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.NewsDetailCommentLoader;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastnews.R;

/** Sends the comments of one news item (a reply when a comment is given) and tells its view. */
public class CommentPresenter {
    private final Activity activity;
    private final CommentView view;
    private final TopNewsInfo newsInfo;
    private final NewsDetailCommentLoader loader;

    public CommentPresenter(Activity activity, CommentView view, TopNewsInfo newsInfo, String newsId, String sourceId) {
        this.activity = activity;
        this.view = view;
        this.newsInfo = newsInfo;
        this.loader = new NewsDetailCommentLoader(activity, newsInfo.getUrl(), null);
    }

    public void submit(CommentInfo replyTo, final String content) {
        NewsDetailCommentLoader.LoadCallback done = new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                // Stamping the answer with this presenter's news item is what lets isReviewValid
                // match it by URL later.
                info.setTopNewsInfo(newsInfo);
                view.onReviewAdded(info, content, false);
            }

            @Override
            public void onFailed() {
                MToast.showToast(activity, activity.getString(R.string.load_network_error_no_refresh), 0);
            }
        };
        if (replyTo == null) {
            loader.post(content, done);
        } else {
            loader.reply(replyTo, content, done);
        }
    }

    /** Only a review of this presenter's news item concerns its page. */
    public boolean isReviewValid(ReviewInfo reviewInfo) {
        // A null review, a missing stamp or a null URL on this item gives false; otherwise the
        // URLs must be equal, so a review stamped for a different URL is rejected.
        return reviewInfo != null && reviewInfo.getTopNewsInfo() != null
                && newsInfo.getUrl() != null && newsInfo.getUrl().equals(reviewInfo.getTopNewsInfo().getUrl());
    }
}
