package com.pridelix.StreamPusher.source;

/** A producer of frames (camera, screen) that an encoder attaches to. */
public interface FrameSource {
    void setFrameListener(FrameListener listener);
}
