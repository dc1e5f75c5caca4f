package com.pridelix.StreamPusher.rtc;

/** A GL texture holding one captured frame. */
public class GlTexture {
    public int textureId;
}
