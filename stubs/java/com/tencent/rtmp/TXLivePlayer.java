package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live player. It decodes nothing; startPlay reports, on the main
 * thread, PLAY_EVT_PLAY_LOADING then PLAY_EVT_PLAY_BEGIN, and while playing a VOD type a
 * PLAY_EVT_PLAY_PROGRESS each second (progress counts seconds played). A VOD's duration is 0
 * until learnt, as a player learns it from what it plays, from the answer for its address (its
 * Content-Duration header, seconds); at that length it reports PLAY_EVT_PLAY_END. seek moves the
 * progress. Only rtmp:// and http(s) URLs are taken (else -1). It logs (tag
 * "TXLivePlayer") "play URL" for each stream it starts, "stop" when it stops, "pause" and "resume".
 */
public class TXLivePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    TXCloudVideoView view;
    TXLivePlayConfig config;
    int renderMode, renderRotation, logLevel;
    private boolean playing;
    private boolean vod;
    private int progress;
    private volatile int duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                Bundle b = new Bundle();
                int played = progress++;
                b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, played);
                b.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
                event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, b);
                if (duration > 0 && played >= duration) {
                    event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                } else {
                    main.postDelayed(this, 1000);
                }
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int startPlay(final String url, int playType) {
        if (url == null || !url.matches("(?i)(rtmp|https?)://.+")) {
            return -1;
        }
        stopPlay(false);
        Log.i("TXLivePlayer", "play " + url);
        playing = true;
        progress = 0;
        vod = playType >= TXLiveConstants.PLAY_TYPE_VOD_FLV;
        duration = 0;
        if (vod) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        duration = c.getHeaderFieldInt("Content-Duration", 0);
                        c.disconnect();
                    } catch (IOException e) {
                        Log.w("TXLivePlayer", "length of " + url + ": " + e);
                    }
                }
            }).start();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                event(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
                event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                if (vod) {
                    main.postDelayed(tick, 1000);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        Log.i("TXLivePlayer", "stop");
        playing = false;
        main.removeCallbacks(tick);
        return 0;
    }

    public void pause() {
        Log.i("TXLivePlayer", "pause");
        playing = false;
        main.removeCallbacks(tick);
    }

    public void resume() {
        Log.i("TXLivePlayer", "resume");
        if (!playing) {
            playing = true;
            if (vod) {
                main.postDelayed(tick, 1000);
            }
        }
    }

    public void seek(int seconds) {
        progress = seconds;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void event(int event, Bundle param) {
        if (listener != null && playing) {
            listener.onPlayEvent(event, param);
        }
    }
}
