/*
 * Wraps a TXPlayerWrapper for live and on-demand video and forwards player events to a
 * LivePlayListener. The liveType given at construction decides which URLs validateUrl accepts, and
 * validateUrl sets playType. Later calls read playType to choose between pausing and resuming
 * (on-demand types) or stopping and restarting (live). The playing and paused flags record the
 * user's toggles, and onBackground and onForeground read them to restore the state. startPlayback
 * registers this object as the wrapper's play listener, so progress, end and loading events come
 * back through onPlayEvent.
 */
package com.cyralin.eastfirst.business.live.api;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyralin.eastfirst.business.live.view.LivePlayListener;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.rtmp.CloudVideoView;
import com.cyralin.eastfirst.utils.rtmp.TXPlayerWrapper;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;

public class LivePlayer implements ITXLivePlayListener {

    /**
     * 播放器实例
     */
    private TXPlayerWrapper player = null;
    /**
     * 直播播放回调
     */
    private LivePlayListener listener;
    /**
     * 是否点击按钮开始播放
     */
    private boolean playing = false;
    /**
     * 是否点击暂停
     */
    private boolean paused = false;

    /**
     * 是否正在拖动进度条
     */
    private boolean seeking = false;

    /**
     * 上次更新进度条时间
     */
    private long lastProgressTime = 0;

    /**
     * 延迟策略：速度优先/流畅优先
     */
    private int cacheStrategy = 0;
    /**
     * 视频渲染模式
     */
    private int renderMode;
    /**
     * 视频旋转角度
     */
    private int renderRotation;
    /**
     * 播放类型
     */
    private int playType = 0;

    /**
     * 腾讯云视频播放配置
     */
    private TXLivePlayConfig playConfig = new TXLivePlayConfig();

    /**
     * 直播/点播类型
     */
    private int liveType;

    /**
     * The wrapper is created at once. Only liveType 0 (live) or 2 (on-demand) lets validateUrl
     * accept any URL.
     */
    public LivePlayer(Context context, LivePlayListener listener, int liveType) {
        player = new TXPlayerWrapper(context);
        this.listener = listener;
        this.liveType = liveType;
    }


    /**
     * Ends with rotation 0, render mode 0 and cache strategy 1 (auto-adjusted cache of 1 to 1).
     * Only the final renderMode value 0 reaches the player. A repeated call leaves the strategy
     * untouched because applyCacheStrategy acts only on a change.
     */
    public void resetRender() {
        renderMode = 1;
        renderRotation = 0;
        applyCacheStrategy(1);
        renderMode = 0;
        player.setRenderMode(renderMode);
    }

    /**
     * 播放/停止播放
     */
    public void togglePlay(Context context, CloudVideoView videoView, String url) {
        if (playing) {
            // On-demand streams can pause, so this branch flips paused and leaves playing true.
            if (playType == TXLiveConstants.PLAY_TYPE_VOD_FLV || playType == TXLiveConstants.PLAY_TYPE_VOD_HLS || playType == TXLiveConstants.PLAY_TYPE_VOD_MP4) {
                if (paused) {
                    player.resume();
                    if (listener != null) {
                        listener.onPlayingChanged(true);
                    }
                } else {
                    player.pause();
                    listener.onPlayingChanged(false);
                }
                paused = paused ? false : true;
            } else {
                // Live streams are stopped entirely rather than paused, so playing becomes false
                // and the next toggle restarts from the URL.
                stopPlayback();
                playing = playing ? false : true;
            }
        } else {
            if (startPlayback(context, videoView, url)) {
                playing = playing ? false : true;
            }
        }

    }

    /**
     * 开始拖动进度条
     */
    public void beginSeek() {
        // While seeking is true, onPlayEvent drops progress events so the bar being dragged is not
        // moved under the user.
        seeking = true;
    }

    /**
     * 跳转播放位置
     */
    public void seekTo(int progress) {
        if (player != null) {
            player.seek(progress);
        }
        // Setting the time here delays the next progress callback until at least 500 ms after the
        // seek.
        lastProgressTime = System.currentTimeMillis();
        seeking = false;
    }

    /**
     * 暂停播放
     */
    public void pause(Context context, CloudVideoView videoView, String url) {
        // The context, view and URL are not used. Only on-demand playback that the wrapper reports
        // as playing is paused, and the paused flag is left unchanged.
        if (playType == TXLiveConstants.PLAY_TYPE_VOD_FLV || playType == TXLiveConstants.PLAY_TYPE_VOD_HLS || playType == TXLiveConstants.PLAY_TYPE_VOD_MP4) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * 暂停|播放
     */
    public void togglePause(Context context, CloudVideoView videoView, String url) {
        // As in togglePlay, the VOD branch flips paused (playing stays true); no listener is told.
        if (playing) {
            if (playType == TXLiveConstants.PLAY_TYPE_VOD_FLV || playType == TXLiveConstants.PLAY_TYPE_VOD_HLS || playType == TXLiveConstants.PLAY_TYPE_VOD_MP4) {
                if (paused) {
                    player.resume();
                } else {
                    player.pause();
                }
                paused = paused ? false : true;
            } else {
                stopPlayback();
                playing = playing ? false : true;
            }
        } else {
            if (startPlayback(context, videoView, url)) {
                playing = playing ? false : true;
            }
        }
    }

    /**
     * 退出当前播放
     */
    public void release() {
        // Stops the player and drops the listener so later events produce no callbacks. The
        // playing and paused flags are not reset.
        if (player != null) {
            player.stopPlay(true);
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 切换为后台播放
     */
    public void onBackground() {
        // The flags are left unchanged so onForeground can restore playback. A live stream is
        // stopped only on API 23 and above, so below that it keeps playing.
        if (playType == TXLiveConstants.PLAY_TYPE_VOD_FLV || playType == TXLiveConstants.PLAY_TYPE_VOD_HLS || playType == TXLiveConstants.PLAY_TYPE_VOD_MP4) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                stopPlayback();
            }
        }
    }

    /**
     * 切换为前台播放
     */
    public void onForeground(Context context, CloudVideoView videoView, String url) {
        // Acts only if the user had started playback and not paused it. A live stream is restarted
        // from the URL, matching the stop in onBackground.
        if (playing && !paused) {
            if (playType == TXLiveConstants.PLAY_TYPE_VOD_FLV || playType == TXLiveConstants.PLAY_TYPE_VOD_HLS || playType == TXLiveConstants.PLAY_TYPE_VOD_MP4) {
                if (player != null) {
                    player.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    startPlayback(context, videoView, url);
                }
            }
        }

    }


    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // At first frame the listener receives these four calls in this order.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            if (listener != null) {
                listener.onPlaybackStopped();
                listener.onLoadingHidden();
                listener.onRenderStarted();
                listener.onPlaybackReset();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress is forwarded at most once per 500 ms. With lastProgressTime 0, events at
            // 1000, 1300 and 1600 ms report at 1000 and 1600 and skip 1300.
            if (!seeking) {
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS); //获取当前播放进度
                int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                long curTime = System.currentTimeMillis();
                if (Math.abs(curTime - lastProgressTime) >= 500) {    //限制频率
                    lastProgressTime = curTime;
                    if (listener != null) {
                        listener.onProgress(progress, duration);
                    }
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // A natural end clears both flags so the next togglePlay starts a fresh playback, and
            // reports code 1.
            stopPlayback();
            playing = false;
            paused = false;
            if (listener != null) {
                listener.onPlayEnded(1);
            }
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // A network disconnect reports code 0 but leaves playing and paused as they were.
            if (listener != null) {
                listener.onPlayEnded(0);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            if (listener != null) {
                listener.onLoading();
            }
        }

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }


    /**
     * Validation must run first because it sets playType, which startPlay needs. The view,
     * listener, rotation, mode and config are applied before starting. A result of -2 shows a
     * toast, but the method still returns true.
     */
    private boolean startPlayback(Context context, CloudVideoView videoView, String videoUrl) {
        if (validateUrl(context, videoUrl)) {
            player.setPlayerView(videoView);
            player.setPlayListener(this);
            player.setRenderRotation(renderRotation);
            player.setRenderMode(renderMode);
            player.setConfig(playConfig);
            int startRes = player.startPlay(videoUrl, playType);
            if (startRes == -2) {
                MToast.makeText(context.getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
            }
            player.setLogLevel(4);
            return true;
        }
        return false;
    }

    /**
     * The listener is told before the wrapper is detached from this object and stopped.
     */
    private void stopPlayback() {
        if (listener != null) {
            listener.onPlaybackStopped();
        }
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    private boolean validateUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://"))) {
            MToast.makeText(context.getApplicationContext(),
                    "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        switch (liveType) {
            case 0: // 直播
                if (url.startsWith("rtmp://")) {
                    playType = TXLiveConstants.PLAY_TYPE_LIVE_RTMP;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv")) {
                    playType = TXLiveConstants.PLAY_TYPE_LIVE_FLV;
                } else {
                    MToast.makeText(context.getApplicationContext(),
                            "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 2: // 点播
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (url.contains(".flv")) {
                        playType = TXLiveConstants.PLAY_TYPE_VOD_FLV;
                    } else if (url.contains(".m3u8")) {
                        playType = TXLiveConstants.PLAY_TYPE_VOD_HLS;
                    } else if (url.toLowerCase().contains(".mp4")) {
                        playType = TXLiveConstants.PLAY_TYPE_VOD_MP4;
                    } else {
                        MToast.makeText(context.getApplicationContext(),
                                "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    MToast.makeText(context.getApplicationContext(),
                            "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            // Any liveType other than 0 or 2 rejects every URL.
            default:
                MToast.makeText(context.getApplicationContext(),
                        "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return false;
        }

        return true;
    }

    /**
     * 画面延迟策略
     *
     * @param position 1：秒开模式 2：极速模式 3 ：流畅模式
     */
    private void applyCacheStrategy(int position) {
        // Because cacheStrategy starts at 0, the first call always applies. Position 1 fixes an
        // auto cache of 1 to 1, 2 sets a fixed cache of 5 with auto-adjust off, and 3 auto-adjusts
        // between 5 and 10. Any other position is recorded but changes no setting.
        if (cacheStrategy != position) {
            cacheStrategy = position;

            //此处Config是一直存在的，切换只用调用接口就好了
            switch (position) {
                case 1:
                    playConfig.setAutoAdjustCacheTime(true);
                    playConfig.setMaxAutoAdjustCacheTime(1);
                    playConfig.setMinAutoAdjustCacheTime(1);
                    player.setConfig(playConfig);
                    break;
                case 2: //极速模式
                    playConfig.setAutoAdjustCacheTime(false);
                    playConfig.setCacheTime(5);
                    player.setConfig(playConfig);
                    break;
                case 3: //流畅模式
                    playConfig.setAutoAdjustCacheTime(true);
                    playConfig.setMaxAutoAdjustCacheTime(10);
                    playConfig.setMinAutoAdjustCacheTime(5);
                    player.setConfig(playConfig);
                    break;
            }
        }
    }

}
