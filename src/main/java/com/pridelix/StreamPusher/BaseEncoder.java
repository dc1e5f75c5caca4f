package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.source.FrameListener;
import com.pridelix.StreamPusher.source.FrameSource;

/**
 * Base of the stream pusher's encoders: start() runs createCodec, then encodeFrame in a loop on
 * an encoding thread until stop(), then releaseCodec. Encoded frames go to outputListener.
 */
public abstract class BaseEncoder {
    protected String tag = "BaseEncoder";
    protected FrameSource frameSource;
    protected FrameListener outputListener;
    /** Set by updateBitrate; the encoding thread applies the new bitrate and clears it. */
    protected volatile boolean bitrateChanged;
    /** After a (re)start, output is dropped until the first key frame. */
    protected volatile boolean waitingKeyFrame;

    private volatile boolean running;
    private Thread thread;
    private long startTime;

    public abstract boolean isSupported();

    protected abstract void createCodec();

    protected abstract void releaseCodec();

    protected abstract void encodeFrame();

    public void setFrameSource(FrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public void setOutputListener(FrameListener outputListener) {
        this.outputListener = outputListener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        waitingKeyFrame = true;
        startTime = System.currentTimeMillis();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                createCodec();
                while (running) {
                    encodeFrame();
                }
                releaseCodec();
            }
        }, tag);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    /** Asks for a new bitrate (bits per second). */
    public void setBitrate(int bitrate) {
        onBitrateChange(bitrate);
    }

    protected void onBitrateChange(int bitrate) {
    }

    protected void updateBitrate() {
        bitrateChanged = true;
    }

    /** Milliseconds since start(). */
    protected long getTimestamp() {
        return System.currentTimeMillis() - startTime;
    }
}
