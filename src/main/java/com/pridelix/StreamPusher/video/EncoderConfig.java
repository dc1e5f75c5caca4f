package com.pridelix.StreamPusher.video;

/** Size, bitrate (bits/s) and frame rate of an H.264 encoder. */
public class EncoderConfig {
    public int width;
    public int height;
    public int bitrate;
    public int frameRate;

    public EncoderConfig(int width, int height, int bitrate, int frameRate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }
}
