package com.pridelix.StreamPusher.source;

import com.pridelix.StreamPusher.frame.FrameBuffer;

/** Receives frames: raw frames from a source, or encoded frames from an encoder. */
public abstract class FrameListener {
    public boolean enabled;

    public abstract void onFrameEncoded(FrameBuffer frame);
}
