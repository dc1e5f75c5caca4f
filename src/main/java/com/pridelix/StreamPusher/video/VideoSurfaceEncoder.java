/*
 * Encodes frames rendered as GPU textures into H.264 with a MediaCodec that takes its input from a
 * Surface. Frames reach frameQueue through a QueueFrameListener that start installs on the frame
 * source. Each encodeFrame call polls one frame and draws its texture with TextureFilter into an
 * EGL surface backed by the codec's input surface. It then drains the encoder output into a
 * FrameBuffer, drops parameter-set-only output and frames before the first IDR, and passes the
 * rest to outputListener. createCodec and releaseCodec share codecLock so that codec and GL
 * objects are built and torn down as one unit.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import cnc.cad.validsdk.ALog;

import com.pridelix.StreamPusher.BaseEncoder;
import com.pridelix.StreamPusher.error.ErrorFactory;
import com.pridelix.StreamPusher.error.SPError;
import com.pridelix.StreamPusher.frame.FrameBuffer;
import com.pridelix.StreamPusher.rtc.EglConfigs;
import com.pridelix.StreamPusher.rtc.EglSurfaceHelper;
import com.pridelix.StreamPusher.rtc.GlFrameRenderer;
import com.pridelix.StreamPusher.rtc.GlTexture;
import com.pridelix.StreamPusher.rtc.RtcResources;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.source.FrameListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 屏幕录制码率调整目前仅支持Android API 19及以上
 */
public final class VideoSurfaceEncoder extends BaseEncoder {
    private MediaCodec mediaCodec = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private SPSurfaceView surfaceView = null;
    private EncoderConfig config = null;
    /**
     * Cached output buffer array indexed by the index from dequeueOutputBuffer; it is refreshed
     * when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] outputBuffers = null;
    private TextureFilter filter = null;
    private EglSurfaceHelper eglHelper;
    private Surface inputSurface;
    private GlFrameRenderer glRenderer;

    /**
     * Filled by QueueFrameListener and polled by encodeFrame and stop; it holds FrameBuffer
     * objects whose payload is a GlTexture from RtcResources.texturePool.
     */
    protected ConcurrentLinkedQueue frameQueue = null;
    private Object codecLock = new Object();

    public VideoSurfaceEncoder(EncoderConfig config, SPSurfaceView surfaceView) {
        tag = "VideoSurfaceEncoder";
        this.config = config;
        this.surfaceView = surfaceView;
        this.frameQueue = new ConcurrentLinkedQueue();
    }

    /**
     * An IllegalStateException is logged and turned into -1, the same value as
     * MediaCodec.INFO_TRY_AGAIN_LATER, so the drain loop in encodeFrame simply stops.
     */
    private int dequeueOutput(long timeout_us) {
        int ret = -1;
        try {
            ret = mediaCodec.dequeueOutputBuffer(bufferInfo, timeout_us);
        } catch (IllegalStateException e) {
            ALog.e("VideoSurfaceEncoder", "dequeueOutputBuffer Exception ", e);
        }
        return ret;
    }

    @Override
    public final synchronized boolean isSupported() {
        return new CodecSupportChecker(config).check();
    }

    @Override
    public final synchronized void start() {
        ALog.d("VideoSurfaceEncoder", "start ...");
        // The listener is enabled before it is registered, so frames are queued from the first
        // callback; with no frame source, nothing is installed.
        QueueFrameListener listener = new QueueFrameListener(this);
        if (frameSource != null) {
            listener.enabled = true;
            frameSource.setFrameListener(listener);
        }
        super.start();
    }

    @Override
    public final synchronized void stop() {
        // The base stop runs first, then the listener is detached. Each queued frame's texture
        // goes back to the pool and its buffer is released.
        super.stop();
        if (frameSource != null) {
            frameSource.setFrameListener((FrameListener) null);
        }
        FrameBuffer buffer;
        while ((buffer = (FrameBuffer) frameQueue.poll()) != null) {
            RtcResources.texturePool.release((GlTexture) buffer.payload);
            buffer.release();
        }
    }

    @Override
    protected final void createCodec() {
        ALog.d("VideoSurfaceEncoder", "createCodec ...");
        // The format uses Surface color input and requests a key frame every second; bitrate and
        // frame rate come from config.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
            config.width,
            config.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        synchronized (codecLock) {
            // While a codec exists, repeated calls change nothing.
            if (mediaCodec == null) {
                try {
                    mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                } catch (Exception e) {
                    ALog.e("VideoSurfaceEncoder", "MediaCodec.createEncoderByType Exception ", e);
                    // If creation fails, error 3343 is reported and mediaCodec stays null.
                    SPError error = ErrorFactory.create(3343);
                    error.message = "create video encoder exception";
                    error.report();
                    return;
                }
                mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The EGL context is shared with the surface view so its textures can be drawn
                // here. MediaCodec requires createInputSurface after configure and before start.
                eglHelper = new EglSurfaceHelper((EglSurfaceHelper.SharedContext) surfaceView.getEglContext(), EglConfigs.ENCODER);
                inputSurface = mediaCodec.createInputSurface();
                eglHelper.createSurface(inputSurface);
                glRenderer = new GlFrameRenderer();

                mediaCodec.start();
                mediaCodec.getInputBuffers();
                outputBuffers = mediaCodec.getOutputBuffers();
            }
        }
    }

    @Override
    protected final void releaseCodec() {
        ALog.d("VideoSurfaceEncoder", "releaseCodec ...");
        // If stop or release throws, the error is only logged and the codec reference is still
        // cleared. Filter, renderer, EGL helper and input surface are then released and nulled, so
        // a later createCodec starts fresh.
        synchronized (codecLock) {
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                    mediaCodec.release();
                } catch (Exception e) {
                    ALog.e("VideoSurfaceEncoder", "stop exception ", e);
                }
                mediaCodec = null;
            }

            if (filter != null) {
                filter.release();
                filter = null;
            }
            if (glRenderer != null) {
                glRenderer.release();
                glRenderer = null;
            }
            if (eglHelper != null) {
                eglHelper.release();
                eglHelper = null;
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }
    }

    @Override
    protected final void encodeFrame() {
        // A pending bitrate change is applied on the encoding path. Below API 19 it is only
        // logged, and the flag is still cleared so the change is not retried.
        if (bitrateChanged) {
            if (Build.VERSION.SDK_INT >= 19) {
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, config.bitrate);
                mediaCodec.setParameters(params);
            } else {
                ALog.i("VideoSurfaceEncoder", "Ignore adjust video bitrate,This functionality is only available on Android API 19+");
            }
            bitrateChanged = false;
        }
        // One frame is handled per call; an empty queue leads to the short sleep at the end.
        FrameBuffer frame = (FrameBuffer) frameQueue.poll();
        if (frame != null) {
            GlTexture texture = (GlTexture) frame.payload;
            boolean drawn = false;
            try {
                // The EGL surface must be current before any GL call. The filter is created lazily
                // inside that context on the first frame.
                eglHelper.makeCurrent();

                if (filter == null) {
                    filter = new TextureFilter(config);
                    filter.init();
                }
                filter.setSize(config.width, config.height, config.width, config.height);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                filter.draw(texture.textureId);

                eglHelper.swapBuffers();
                drawn = true;
            } catch (RuntimeException ex) {
                ALog.e("VideoSurfaceEncoder", "drawByFilter failed", ex);
            }
            // Texture and frame are returned whether or not drawing succeeded; after a failed
            // draw, nothing is dequeued from the codec.
            RtcResources.texturePool.release(texture);
            frame.release();
            if (!drawn) {
                return;
            }

            // The output buffer holds width*height bytes; for example, 1280x720 gives 921600 bytes
            // for everything drained in this call.
            FrameBuffer dest = FrameBuffer.obtain(config.width * config.height);
            byte[] ref = dest.getData();

            int len = 0;
            // The first dequeue waits with no timeout until the codec produces output. Later
            // dequeues use a zero timeout, so every buffer ready at that moment is appended to ref
            // and handed back to the codec.
            int outputBufIdx = dequeueOutput(-1);
            while (outputBufIdx >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputBufIdx];
                ((Buffer) outputBuffer).position(bufferInfo.offset);
                outputBuffer.get(ref, len, bufferInfo.size);
                len += bufferInfo.size;
                mediaCodec.releaseOutputBuffer(outputBufIdx, false);
                outputBufIdx = dequeueOutput(0);
            }
            // The loop ends on a negative status. A changed buffer set is fetched again and a
            // format change is logged, and the data collected in this call is kept.
            if (outputBufIdx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mediaCodec.getOutputBuffers();
            } else if (outputBufIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                ALog.e("VideoSurfaceEncoder", mediaCodec.getOutputFormat().toString());
            }
            dest.setLength(len);
            // No output for this frame means nothing is forwarded.
            if (len == 0) {
                ALog.e("VideoSurfaceEncoder", "drop frame");
                dest.release();
            } else {
                // NAL units are preceeded with 0x00000001
                if (ref[0] != 0 || ref[1] != 0 || ref[2] != 0 || ref[3] != 1) {
                    ALog.e("VideoSurfaceEncoder", "NAL units are not preceeded by 0x00000001");
                    SPError error = ErrorFactory.create(3345);
                    error.message = "Video encoding failed";
                    error.report();
                    dest.release();
                } else {
                    // The NAL type is the low five bits of the byte after the four-byte start
                    // code: 7 is SPS, 8 is PPS, 5 is IDR.
                    int type = ref[4] & 0x1F;
                    // Parameter sets are not forwarded to the output listener. When the first IDR
                    // frame came in the same drain, it is moved to the front and kept.
                    for (int i = 4; (type == 7 || type == 8) && i + 4 < len; i++) {
                        // When a start code followed by an IDR header is found at, say, i = 30,
                        // the bytes from 30 onward shift to index 0, the length becomes len − 30,
                        // and setting type to 5 ends the scan.
                        if (ref[i] == 0 && ref[i + 1] == 0 && ref[i + 2] == 0 && ref[i + 3] == 1 && (ref[i + 4] & 0x1F) == 5) {
                            System.arraycopy(ref, i, ref, 0, len - i);
                            dest.setLength(len - i);
                            type = 5;
                        }
                    }
                    // Output holding only parameter sets is released and never reaches
                    // outputListener.
                    if (type == 7 || type == 8) {
                        ALog.d("VideoSurfaceEncoder", "SPS or PPS present in the stream.");
                        dest.release();
                    } else {
                        // video encoder need I-Frame after start new encoder
                        if (type == 5) {
                            // waitingKeyFrame, from the base class, is cleared by the first IDR.
                            waitingKeyFrame = false;
                        }
                        // Until an IDR arrives, each encoded frame is released and skipped, so a
                        // receiver always starts on a key frame.
                        if (waitingKeyFrame) {
                            ALog.d("VideoSurfaceEncoder", "waiting key frame");
                            dest.release();
                        } else {
                            // The frame is marked as key only for IDR and stamped with
                            // getTimestamp before it is handed on.
                            dest.keyFrame = type == 5 ? 1 : 0;
                            dest.timestamp = getTimestamp();
                            if (outputListener != null) {
                                outputListener.onFrameEncoded(dest);
                            }
                        }
                    }
                }
            }
        } else {
            try {
                // The 1 ms sleep keeps an empty queue from spinning the caller; an interrupt is
                // ignored.
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected final void onBitrateChange(int bitrate) {
        super.onBitrateChange(bitrate);
        // The new value is stored in config before updateBitrate, since encodeFrame reads
        // config.bitrate when it applies the change.
        config.bitrate = bitrate;
        updateBitrate();
    }
}
