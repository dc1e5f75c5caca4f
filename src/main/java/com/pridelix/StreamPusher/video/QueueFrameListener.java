/*
 * Pushes each frame from the frame source straight into the owning VideoSurfaceEncoder's
 * frameQueue, where encodeFrame later polls it. No frame is dropped here, and stop drains whatever
 * is still queued.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.frame.FrameBuffer;
import com.pridelix.StreamPusher.source.FrameListener;

/**
 * 屏幕录制帧"监听器"
 *
 * 屏幕录制的帧来源是GPU内部的纹理，帧入队后由编码线程处理
 */
final class QueueFrameListener extends FrameListener {

    private VideoSurfaceEncoder encoder;

    QueueFrameListener(VideoSurfaceEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onFrameEncoded(FrameBuffer frame) {
        encoder.frameQueue.offer(frame);
    }
}
