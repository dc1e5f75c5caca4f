/*
 * Builds and sends the comment requests of one news item through the Retrofit NewsApiService, and
 * hands each parsed ReviewInfo to a LoadCallback. Every request starts from param(), which always
 * carries the news url and, for a signed-in user, the account id, nickname and picture. Each
 * public method adds its own fields and goes through enqueue. enqueue turns a null body or a
 * network failure into onFailed and, for list requests only, stores the answer's endkey so the
 * next loadMore continues after it. load sends an empty startkey, so it should come before
 * loadMore, whose results always go to moreCallback.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl;

import android.content.Context;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments of one news item. Every request sends one form field "param" (JSON) and answers a
 * ReviewInfo: the list pages by the answer's endkey (ApiUrls.commentUrl), a post adds a comment
 * (commentToUrl), a reply answers one (commentReplyUrl), a like counts for one (dingToUrl).
 */
public class NewsDetailCommentLoader {

    /**
     * Receives the outcome of one request. On success info is the non-null response body; onFailed
     * covers a null body, a transport failure and a JSONException while the parameters are built.
     */
    public interface LoadCallback {
        void onLoaded(ReviewInfo info);

        void onFailed();
    }

    private final Context context;
    private final String newsUrl;
    private final LoadCallback moreCallback;
    /**
     * Paging cursor: empty before the first list answer, then the last list answer's endkey, or
     * empty again when that answer had none. Only enqueue with page true writes it.
     */
    private String endKey = "";

    public NewsDetailCommentLoader(Context context, String newsUrl, LoadCallback moreCallback) {
        this.context = context;
        this.newsUrl = newsUrl;
        this.moreCallback = moreCallback;
    }

    private JSONObject param() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("url", newsUrl);
        LoginHelper login = LoginHelper.getInstance(context);
        // A signed-out request sends only the url. A signed-in user with no stored LoginInfo sends
        // an empty name and picture instead of failing.
        if (login.isLogin()) {
            LoginInfo user = login.getLoginInfo(context);
            param.put("accid", login.getAccid());
            param.put("username", user == null ? "" : user.getNickname());
            param.put("userpic", user == null ? "" : user.getFigureurl());
        }
        return param;
    }

    private NewsApiService api() {
        return ApiServiceFactory.create(NewsApiService.class);
    }

    private void enqueue(Call<ReviewInfo> call, final LoadCallback callback, final boolean page) {
        call.enqueue(new Callback<ReviewInfo>() {
            @Override
            public void onResponse(Call<ReviewInfo> call, Response<ReviewInfo> response) {
                ReviewInfo info = response.body();
                if (info == null) {
                    callback.onFailed();
                    return;
                }
                // Posts, replies and likes pass false, so writing a comment never moves the list's
                // paging position.
                if (page) {
                    endKey = info.getEndkey() == null ? "" : info.getEndkey();
                }
                callback.onLoaded(info);
            }

            @Override
            public void onFailure(Call<ReviewInfo> call, Throwable t) {
                callback.onFailed();
            }
        });
    }

    /** First page: hot comments and the newest comments. */
    public void load(LoadCallback callback) {
        try {
            JSONObject param = param().put("startkey", "").put("limitnum", 20);
            enqueue(api().getReviewS(ApiUrls.commentUrl, param.toString()), callback, true);
        } catch (JSONException e) {
            callback.onFailed();
        }
    }

    /** The next page of new comments, after the last loaded one. */
    public void loadMore() {
        try {
            // Sends the cursor from the last list answer, 20 rows at a time. Before any load the
            // cursor is still empty, which is the same startkey that load sends.
            JSONObject param = param().put("startkey", endKey).put("limitnum", 20);
            enqueue(api().getReviewP(ApiUrls.commentUrl, param.toString()), moreCallback, true);
        } catch (JSONException e) {
            moreCallback.onFailed();
        }
    }

    public void post(String content, LoadCallback callback) {
        try {
            enqueue(api().getReviewT(ApiUrls.commentToUrl, param().put("content", content).toString()), callback, false);
        } catch (JSONException e) {
            callback.onFailed();
        }
    }

    public void reply(CommentInfo comment, String content, LoadCallback callback) {
        try {
            JSONObject param = param().put("rowkey", comment.getRowkey()).put("content", content);
            enqueue(api().getReviewU(ApiUrls.commentReplyUrl, param.toString()), callback, false);
        } catch (JSONException e) {
            callback.onFailed();
        }
    }

    public void ding(CommentInfo comment, LoadCallback callback) {
        try {
            enqueue(api().getReviewR(ApiUrls.dingToUrl, param().put("rowkey", comment.getRowkey()).toString()), callback, false);
        } catch (JSONException e) {
            callback.onFailed();
        }
    }
}
