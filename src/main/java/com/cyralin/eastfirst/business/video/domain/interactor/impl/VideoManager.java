package com.cyralin.eastfirst.business.video.domain.interactor.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.video.callback.VideoPlayCallback;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Owns the one inline video player of the activity and its full-screen / ad state. */
public class VideoManager {
    private static VideoManager instance;

    private final Context context;
    private VideoPlayerView player;
    private boolean fullScreen;
    private boolean adShowing;

    private VideoManager(Context context) {
        this.context = context;
    }

    /** One manager (and player) per activity: a new activity gets a new one. */
    public static synchronized VideoManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new VideoManager(context);
        }
        return instance;
    }

    public VideoPlayerView getPlayer() {
        if (player == null) {
            player = new VideoPlayerView(context);
        }
        return player;
    }

    /** Plays the item's video link; no link, or a video ad on screen, gives onError. */
    public void play(int type, NewsEntity news, VideoPlayerView playerView, VideoPlayCallback callback) {
        if (news == null || TextUtils.isEmpty(news.getVideo_link()) || adShowing) {
            callback.onError();
            return;
        }
        playerView.play(news.getVideo_link());
        callback.onReady();
    }

    public void stop() {
        if (player != null) {
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeView(player);
            }
            player.releasePlayer();
        }
    }

    /** The channel page changed: the inline video stops. */
    public void updateState() {
        stop();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }
}
