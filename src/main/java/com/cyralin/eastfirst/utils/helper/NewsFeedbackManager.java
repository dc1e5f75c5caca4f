package com.cyralin.eastfirst.utils.helper;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/** FavoritesManager under the name the video detail uses: like adds the favourite, dislike removes it. */
public class NewsFeedbackManager extends FavoritesManager {
    private static final NewsFeedbackManager INSTANCE = new NewsFeedbackManager();

    private NewsFeedbackManager() {
    }

    public static NewsFeedbackManager getInstance() {
        return INSTANCE;
    }

    public void likeNews(TopNewsInfo info, BaseSubscriber<Boolean> subscriber) {
        addFavorite(info, subscriber);
    }

    public void dislikeNews(TopNewsInfo info, BaseSubscriber<Boolean> subscriber) {
        removeFavorite(info, subscriber);
    }
}
