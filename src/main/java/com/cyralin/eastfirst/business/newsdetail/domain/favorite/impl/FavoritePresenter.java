package com.cyralin.eastfirst.business.newsdetail.domain.favorite.impl;

import android.widget.Toast;

import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/**
 * The "in your favourites" tip of a news page. One tip at a time: showing a new one cancels the
 * one still on screen.
 */
public class FavoritePresenter {
    private static final FavoritePresenter INSTANCE = new FavoritePresenter();
    private Toast tip;

    public static FavoritePresenter getInstance() {
        return INSTANCE;
    }

    /** Tip for the item id of the channel, opened from the given page. */
    public void show(String id, String channel, String from) {
        showPopup(from);
    }

    public void showPopup(String from) {
        dismiss();
        tip = Toast.makeText(AppContextHolder.getContext(), R.string.comment_favorited, Toast.LENGTH_SHORT);
        tip.show();
    }

    public void dismiss() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
