package com.pridelix.StreamPusher.frame;

/** One frame: encoded bytes (data/length) or a payload such as a GL texture, plus its flags. */
public class FrameBuffer {
    public Object payload;
    public int keyFrame;
    public long timestamp;
    private byte[] data;
    private int length;

    private FrameBuffer(int capacity) {
        data = new byte[capacity];
    }

    public static FrameBuffer obtain(int capacity) {
        return new FrameBuffer(capacity);
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /** Drops the payload and the bytes. */
    public void release() {
        payload = null;
        data = new byte[0];
        length = 0;
    }
}
