/*
 * Eight callbacks a player uses to report playing state, loading, rendering, progress against
 * duration, and playback end with a reason code.
 */
package com.cyralin.eastfirst.business.live.view;

/** Playback events LivePlayer reports to its screen. */
public interface LivePlayListener {
    void onPlayingChanged(boolean playing);

    void onPlaybackStopped();

    void onLoadingHidden();

    void onRenderStarted();

    void onPlaybackReset();

    void onProgress(int progress, int duration);

    void onPlayEnded(int reason);

    void onLoading();
}
