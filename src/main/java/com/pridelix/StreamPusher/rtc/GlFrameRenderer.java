package com.pridelix.StreamPusher.rtc;

import android.opengl.GLES20;

/** The framebuffer object an encoder renders through while its EGL surface is current. */
public class GlFrameRenderer {
    private final int[] framebuffer = new int[1];

    public GlFrameRenderer() {
        GLES20.glGenFramebuffers(1, framebuffer, 0);
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
    }
}
