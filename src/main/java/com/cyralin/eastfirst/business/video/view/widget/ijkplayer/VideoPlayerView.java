package com.cyralin.eastfirst.business.video.view.widget.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * The one shared inline video player (VideoManager.getPlayer). It is moved between the list rows
 * and the full-screen container and plays the news item's video_link on the platform VideoView.
 */
public class VideoPlayerView extends FrameLayout {

    public interface OnShareListener {
        void onShare();
    }

    private final VideoView videoView;
    private String videoLink;
    private OnShareListener shareListener;
    private Activity activityContext;
    private NewsEntity news;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the given video link. */
    public void play(String url) {
        videoLink = url;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** True while a video is loaded in the player. */
    public boolean canPlay(Context context) {
        return videoLink != null;
    }

    public boolean isPlaying() {
        return videoLink != null && videoView.isPlaying();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void stopPlay() {
        stopPlayback();
    }

    public void releasePlayer() {
        videoView.stopPlayback();
        videoLink = null;
        news = null;
    }

    public void release() {
        releasePlayer();
    }

    public void setOnShareListener(OnShareListener listener) {
        shareListener = listener;
    }

    public void setLocalActivityContext(Activity activity) {
        activityContext = activity;
    }

    /** The item being played and where it was started (index, page, page type, channel). */
    public void setVideoInfo(NewsEntity news, String idx, String from, String pgType, String channel) {
        this.news = news;
    }

    /** Landscape means full screen. */
    public void handleConfigurationChanged(Configuration config) {
        VideoManager.getInstance(getContext()).setFullScreen(config.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
