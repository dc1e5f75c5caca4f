package com.pridelix.StreamPusher.rtc;

import android.opengl.EGL14;

/** EGL config attribute lists. */
public class EglConfigs {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /** RGBA8888, GLES2, usable as a MediaCodec input surface. */
    public static final int[] ENCODER = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
    };
}
