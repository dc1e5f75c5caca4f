/*
 * Sets up an EGL14 display, config and GLES2 context that shares objects with an optional preview
 * context, then a window surface to draw into. Call order: construct, createSurface, makeCurrent
 * on the drawing thread, draw and swapBuffers for each frame, and release at the end.
 */
package com.pridelix.StreamPusher.rtc;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/** An EGL context sharing textures with the preview's context, drawing into a window surface. */
public class EglSurfaceHelper {

    /** The preview's EGL context, whose textures the encoder draws. */
    public static class SharedContext {
        final EGLContext context;

        public SharedContext(EGLContext context) {
            this.context = context;
        }
    }

    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceHelper(SharedContext shared, int[] attributes) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor versions go into slots 0 and 1 of the same array.
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is requested; the attribute list, such as
        // EglConfigs.ENCODER, must end with EGL_NONE.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Passing the preview context lets this context draw the preview's textures; with null it
        // shares nothing.
        context = EGL14.eglCreateContext(display, config,
                shared == null ? EGL14.EGL_NO_CONTEXT : shared.context, contextAttributes, 0);
    }

    public void createSurface(Surface window) {
        surface = EGL14.eglCreateWindowSurface(display, config, window, new int[]{EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent() {
        // Binds the context to the calling thread and throws rather than let drawing continue with
        // no current context.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        // Unbinds first so the surface and context can be destroyed; the surface is destroyed only
        // if createSurface ran.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
