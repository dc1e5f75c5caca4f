package com.pridelix.StreamPusher.rtc;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Resources shared by the capture and encode threads. */
public class RtcResources {
    public static final TexturePool texturePool = new TexturePool();

    /** Textures a capture source reuses once the encoder has drawn them. */
    public static class TexturePool {
        private final ConcurrentLinkedQueue<GlTexture> free = new ConcurrentLinkedQueue<>();

        public GlTexture obtain() {
            GlTexture texture = free.poll();
            return texture != null ? texture : new GlTexture();
        }

        public void release(GlTexture texture) {
            if (texture != null) {
                free.offer(texture);
            }
        }
    }
}
