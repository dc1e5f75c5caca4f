/*
 * Sets up a GLES 2.0 preview view whose renderer only sets the viewport on resize and clears the
 * screen each frame. When the surface is created, it captures the context current on the renderer
 * thread and publishes it through a volatile field, so other threads can read it via
 * getEglContext.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.pridelix.StreamPusher.rtc.EglSurfaceHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The preview surface; its GL context is shared with the encoders that draw its textures. */
public class SPSurfaceView extends GLSurfaceView {
    private volatile EglSurfaceHelper.SharedContext eglContext;

    public SPSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // eglGetCurrentContext returns this view's context here only because
                // onSurfaceCreated runs on the renderer thread with that context current; a
                // recreated surface replaces the earlier value.
                eglContext = new EglSurfaceHelper.SharedContext(EGL14.eglGetCurrentContext());
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    /** Null until the preview's GL thread has made its context. */
    public Object getEglContext() {
        return eglContext;
    }
}
