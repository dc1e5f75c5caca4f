/*
 * Renders one GL texture as a full-viewport quad with a pass-through shader program. The
 * constructor only fills a direct float buffer, so it needs no GL context, while init, draw and
 * release issue GL calls and need the same current context. init must run before draw, and setSize
 * before the first draw, because draw uses the stored output size as its viewport.
 */
package com.pridelix.StreamPusher.video;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws a 2D texture over the viewport (GLES2 shader), scaled from the input to the output size. */
class TextureFilter {
    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + " void main() { gl_Position = aPos; vTex = aTex; }";
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex; uniform sampler2D uTex;"
            + " void main() { gl_FragColor = texture2D(uTex, vTex); }";
    /**
     * Four interleaved vertices of x, y then u, v: clip corners (-1,-1), (1,-1), (-1,1), (1,1) map
     * to texture corners (0,0), (1,0), (0,1), (1,1).
     */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    private final FloatBuffer quad;
    private int program;
    private int outWidth;
    private int outHeight;

    TextureFilter(EncoderConfig config) {
        // glVertexAttribPointer reads client memory, which must be a direct buffer in native byte
        // order; 16 floats take 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    void init() {
        program = GLES20.glCreateProgram();
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Attached shaders can be flagged for deletion right after linking; GL frees them only
        // once the program is deleted in release.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    private int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Input size (the texture) and output size (the encoder surface). */
    void setSize(int inWidth, int inHeight, int outWidth, int outHeight) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
    }

    void draw(int textureId) {
        GLES20.glViewport(0, 0, outWidth, outHeight);
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // Stride 16 is four 4-byte floats per vertex; starting at position 0 feeds x, y and
        // starting at position 2 feeds u, v from the same buffer.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Four vertices as a strip form two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    void release() {
        GLES20.glDeleteProgram(program);
    }
}
