/*
 * Each VideoManager.play call ends in exactly one of these two methods.
 */
package com.cyralin.eastfirst.business.video.callback;

/** Outcome of VideoManager.play. */
public interface VideoPlayCallback {
    void onReady();

    void onError();
}
