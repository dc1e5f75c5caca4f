package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.business.live.api.LivePlayer;
import com.cyralin.eastfirst.business.live.view.LivePlayListener;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.utils.rtmp.CloudVideoView;
import com.cyralin.eastnews.R;

/**
 * Live room: the room's title, the anchor's picture and nickname, and its stream ("flvurl") played
 * by LivePlayer, loading shown until the player renders. In the background the player pauses a
 * replay or stops the stream, and resumes it on return. Leaving the room releases the player.
 */
public class RoomActivity extends TitledActivity implements LivePlayListener {

    private LivePlayer player;
    private LoadingView loadingView;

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
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onLoadingHidden() {
    }

    @Override
    public void onPlaybackReset() {
    }

    @Override
    public void onProgress(int progress, int duration) {
    }

    @Override
    public void onPlayEnded(int reason) {
    }
}
