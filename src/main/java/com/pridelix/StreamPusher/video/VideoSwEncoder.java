package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.frame.FrameBuffer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 软编视频编码器: frames handed over by SwFrameListener wait in frameQueue for the software encoder.
 */
final class VideoSwEncoder {

    final LinkedBlockingQueue<FrameBuffer> frameQueue = new LinkedBlockingQueue<FrameBuffer>();
}
