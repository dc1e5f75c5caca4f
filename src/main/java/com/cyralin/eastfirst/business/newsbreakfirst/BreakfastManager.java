/*
 * Owns at most one MediaPlayer, together with the url and name of the current item, through a
 * lazily created singleton. Callers set the url, call prepare, then start. start posts a progress
 * task on the main looper that reports position and duration to the listener and posts itself
 * again every second while playback continues. Pausing therefore ends the loop, and resume
 * restarts it. The Context passed to getInstance is not kept.
 */
package com.cyralin.eastfirst.business.newsbreakfirst;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays today's breakfast audio news (one player for the app) and reports its progress once a
 * second to the bound card.
 */
public class BreakfastManager {
    private static BreakfastManager instance;
    private MediaPlayer player;
    private String url;
    private String name;
    private ProgressListener progressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ProgressListener {
        void onProgress(int current, int max);
    }

    /**
     * Runs once straight away on start, then once a second. After a pause, the pending run sends
     * one last report, sees that playback has stopped, and does not post again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressListener != null) {
                progressListener.onProgress(getCurrentPosition(), getDuration());
            }
            if (isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the context
     * argument is ignored.
     */
    public static synchronized BreakfastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BreakfastManager();
        }
        return instance;
    }

    /** The audio url of today's breakfast once a card has been shown, else null. */
    public String getTodayBreakfast() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Prepares synchronously, so the caller blocks until the source is ready or fails. Returns
     * false without touching the player when no url has been set; the activity argument is unused.
     */
    public boolean prepare(Activity activity) {
        if (url == null) {
            return false;
        }
        try {
            // Any earlier player is released first, so only one exists at a time, and its playback
            // position is lost.
            if (player != null) {
                player.release();
                player = null;
            }
            player = new MediaPlayer();
            player.setDataSource(url);
            player.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
            }
            player = null;
            return false;
        }
    }

    public void start() {
        if (player != null) {
            player.start();
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Identical to start, so resuming also restarts the progress loop.
     */
    public void resume() {
        start();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Both getters give 0 when nothing is prepared, so before prepare a listener sees 0 of 0.
     */
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }
}
