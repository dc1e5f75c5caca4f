package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.business.live.api.LivePlayer;
import com.cyralin.eastfirst.business.live.util.LiveUtils;
import com.cyralin.eastfirst.business.live.view.LivePlayListener;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.utils.rtmp.CloudVideoView;
import com.cyralin.eastnews.R;

/**
 * Live room: the room's title, the anchor's picture and nickname, and its stream ("flvurl") played
 * by LivePlayer, loading shown until the player renders. Under the video a control (暂停 / 播放)
 * pauses and resumes a replay or stops and plays the stream again; a replay also shows its progress
 * bar with the time played and the length, which the reader drags to move in it. In the background
 * the player pauses a replay or stops the stream, and resumes it on return. Leaving the room
 * releases the player.
 */
public class RoomActivity extends TitledActivity implements LivePlayListener {

    private LivePlayer player;
    private LoadingView loadingView;
    private TextView playView;
    private TextView playedView;
    private TextView lengthView;
    private SeekBar seekBar;

    /** LivePlayer's play type: 0 live. */
    protected int liveType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_live_room, showTitledPage(getIntent().getStringExtra("title")));
        ((TextView) findViewById(R.id.tv_nickname)).setText(getIntent().getStringExtra("nickname"));
        Glide.with(this).load(getIntent().getStringExtra("headpic"))
                .placeholder(R.drawable.live_default_avatar_day)
                .error(R.drawable.live_default_avatar_day)
                .dontAnimate()
                .into((ImageView) findViewById(R.id.iv_head));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        player = new LivePlayer(this, this, liveType());
        playView = (TextView) findViewById(R.id.btn_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.togglePlay(RoomActivity.this, (CloudVideoView) findViewById(R.id.video_view), getIntent().getStringExtra("flvurl"));
            }
        });
        playedView = (TextView) findViewById(R.id.tv_played);
        lengthView = (TextView) findViewById(R.id.tv_length);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        findViewById(R.id.ll_progress).setVisibility(liveType() == 2 ? View.VISIBLE : View.GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                player.beginSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                player.seekTo(bar.getProgress());
            }
        });
        player.togglePlay(this, (CloudVideoView) findViewById(R.id.video_view), getIntent().getStringExtra("flvurl"));
    }

    @Override
    protected void onStop() {
        player.onBackground();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        player.onForeground(this, (CloudVideoView) findViewById(R.id.video_view), getIntent().getStringExtra("flvurl"));
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onLoading() {
        loadingView.onLoading();
    }

    @Override
    public void onRenderStarted() {
        loadingView.onLoadingSucess();
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        playView.setText(playing ? R.string.live_pause : R.string.live_play);
    }

    /** A stream's stop is not reported as a change: the control shows 播放 itself. */
    @Override
    public void onPlaybackStopped() {
        playView.setText(R.string.live_play);
    }

    @Override
    public void onLoadingHidden() {
    }

    @Override
    public void onPlaybackReset() {
        playView.setText(R.string.live_pause);
        onProgress(0, seekBar.getMax());
    }

    @Override
    public void onProgress(int progress, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        playedView.setText(LiveUtils.formatDuration(progress * 1000L));
        lengthView.setText(LiveUtils.formatDuration(duration * 1000L));
    }

    @Override
    public void onPlayEnded(int reason) {
        if (reason == 1) {
            onProgress(0, seekBar.getMax());
        }
    }
}
