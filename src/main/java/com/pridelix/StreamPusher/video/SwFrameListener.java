/*
 * Hands frames to VideoSwEncoder's frameQueue while keeping its backlog short, so a slow encoder
 * works on recent frames.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.frame.FrameBuffer;
import com.pridelix.StreamPusher.source.FrameListener;

/**
 * 软编视频帧监听器
 */
final class SwFrameListener extends FrameListener {

    private VideoSwEncoder encoder;

    SwFrameListener(VideoSwEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onFrameEncoded(FrameBuffer frame) {
        // When two or more frames are waiting, the oldest one is released before the new one is
        // added. With a single producer the size then settles at two: a queue of 2 drops to 1 and
        // returns to 2 after the offer.
        if (encoder.frameQueue.size() > 1) {
            ((FrameBuffer) encoder.frameQueue.poll()).release();
        }
        encoder.frameQueue.offer(frame);
    }
}
