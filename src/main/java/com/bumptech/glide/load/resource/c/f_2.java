/*
 * Loads the frames of an animated decoder one at a time through a request builder and hands each
 * bitmap to a listener at that frame's scheduled uptime. a() starts the loop: e() calls the
 * decoder, computes an absolute uptime from its delay and issues one load into an a_2 target. When
 * the bitmap arrives, a_2 posts message 1 at that time, and c_2 passes the target back to a(a_2).
 * That method makes the target current, notifies the listener, posts the previous target for
 * clearing with message 2, then starts the next load. The flags d (running), e (load in flight)
 * and h (cleared) gate this cycle, and c() ends it.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class f_2 {
    
    /**
     * Called with the index of the frame that has just become current; with the default handler
     * this runs on the main looper.
     */
    public interface b_2 {
        void b(int frameIndex);
    }

    /**
     * Key that equals another only when their UUIDs match; the no-argument constructor draws a
     * random UUID, so each frame load gets a key unequal to any earlier one.
     */
    static class d_2 implements com.bumptech.glide.load.c_2 {
        private final UUID a;

        public d_2() {
            this(UUID.randomUUID());
        }

        d_2(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object object) {
            if (object instanceof d_2) {
                return ((d_2) object).a.equals(this.a);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.a.hashCode();
        }

        @Override
        public void a(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Target for one frame: it keeps the frame index and the absolute uptime at which that frame
     * should appear, and stores the bitmap once loaded.
     */
    static class a_2 extends com.bumptech.glide.f.b.g_2<Bitmap> {
        private final Handler a;
        private Bitmap d;
        private final int b;
        private final long c;

        public a_2(Handler handler, int frameIndex, long targetTime) {
            this.a = handler;
            this.b = frameIndex;
            this.c = targetTime;
        }

        public Bitmap a() {
            return this.d;
        }

        @Override
        public void a(Bitmap bitmap, com.bumptech.glide.f.a.c_2<? super Bitmap> animation) {
            this.d = bitmap;
            // The message is timed on the uptime clock used in e(); for example, at uptime 5000
            // with a delay of 80 it is delivered at 5080, or at once if loading took longer.
            this.a.sendMessageAtTime(this.a.obtainMessage(1, this), this.c);
        }
    }

    private final Handler c;

    /**
     * True while a frame load is outstanding, so e() never starts a second one.
     */
    private boolean e;

    /**
     * Running flag set by a() and cleared by b(); e() loads nothing while it is false.
     */
    private boolean d;

    private com.bumptech.glide.e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f;

    private final b_2 a;

    private final com.bumptech.glide.b.a_2 b;

    /**
     * Target whose bitmap is the current frame; null before the first frame and after c().
     */
    private a_2 g;

    /**
     * Set by c() so that a frame arriving afterwards is cleared instead of shown; a() resets it.
     */
    private boolean h;

    f_2(b_2 frameReadyListener, com.bumptech.glide.b.a_2 decoder, Handler handler, com.bumptech.glide.e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        Handler frameHandler;
        d = false;
        e = false;
        // Without a supplied handler, frames are delivered on the main looper through c_2.
        if (handler == null) {
            frameHandler = new Handler(Looper.getMainLooper(), new c_2());
        } else {
            frameHandler = handler;
        }
        this.a = frameReadyListener;
        this.b = decoder;
        this.c = frameHandler;
        this.f = requestBuilder;
    }

    // what == 1: a frame finished loading, what == 2: a target is to be cleared
    private class c_2 implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                a_2 target = (a_2) message.obj;
                f_2.this.a(target);
                return true;
            }
            if (message.what == 2) {
                com.bumptech.glide.i.a((a_2) message.obj);
            }
            return false;
        }
    }

    public f_2(Context context, b_2 frameReadyListener, com.bumptech.glide.b.a_2 decoder, int width, int height) {
        // Builds the default request builder from the decoder, size and the bitmap pool that
        // i.a(context) supplies.
        this(frameReadyListener, decoder, null, a(context, decoder, width, height, com.bumptech.glide.i.a(context).a()));
    }

    public void a(com.bumptech.glide.load.g_2<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Replaces the builder with one that also applies the transformation; it affects only
        // loads started afterwards.
        this.f = this.f.b(new com.bumptech.glide.load.g_2[]{transformation});
    }

    public void a() {
        // The guard keeps repeated calls from starting parallel loads; h is reset so a loader
        // stopped with c() can run again.
        if (!this.d) {
            this.d = true;
            this.h = false;
            e();
        }
    }

    public void b() {
        // Only stops scheduling: a load already in flight still reaches a(a_2), which shows it,
        // and the following e() then returns without loading.
        this.d = false;
    }

    public void c() {
        b();
        if (this.g != null) {
            com.bumptech.glide.i.a(this.g);
            this.g = null;
        }
        // h is set after clearing, so an in-flight frame that still arrives goes to message 2
        // rather than becoming current.
        this.h = true;
    }

    public Bitmap d() {
        // Returns the current frame's bitmap, or null when no frame has arrived or after c().
        return this.g != null ? this.g.a() : null;
    }

    private void e() {
        if (!this.d || this.e) {
            return;
        }
        this.e = true;
        this.b.a();
        // b.a() is called before b.b() and b.d() are read; b.b() is added to the current uptime to
        // give an absolute time in milliseconds.
        long uptimeMillis = SystemClock.uptimeMillis() + this.b.b();
        a_2 target = new a_2(this.c, this.b.d(), uptimeMillis);
        // Each load carries a fresh d_2 key, so no two frame requests share one.
        this.f.b(new d_2()).a(target);
    }

    void a(a_2 target) {
        // After c(), an arriving frame is never shown; it is only queued for clearing.
        if (this.h) {
            this.c.obtainMessage(2, target).sendToTarget();
            return;
        }
        a_2 previous = this.g;
        // g is updated before the listener runs, so d() called from inside the listener returns
        // the new bitmap.
        this.g = target;
        this.a.b(target.b);
        if (previous != null) {
            // The old target is cleared through a posted message, so it is cleared later on the
            // handler thread, after the listener has switched to the new frame.
            this.c.obtainMessage(2, previous).sendToTarget();
        }
        // e must be reset before e(), or the next load would be skipped and the animation would
        // stop here.
        this.e = false;
        e();
    }

    private static com.bumptech.glide.e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a_2 gifDecoder, int width, int height, com.bumptech.glide.load.b.a.c_2 bitmapPool) {
        // Chains the h_2 transformation built on the pool, the g_2 model, the decoder as source,
        // Bitmap output, the options, b(true), the NONE constant of b_2 and the fixed width and
        // height.
        h_2 transformation = new h_2(bitmapPool);
        g_2 model = new g_2();
        com.bumptech.glide.load.b_2 options = com.bumptech.glide.load.resource.a_2.b();
        return com.bumptech.glide.i.b(context).a(model, com.bumptech.glide.b.a_2.class).a(gifDecoder).a(Bitmap.class).b(options).b(transformation).b(true).b(com.bumptech.glide.load.b.b_2.NONE).b(width, height);
    }
}
