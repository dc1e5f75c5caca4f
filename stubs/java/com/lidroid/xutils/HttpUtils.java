package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HttpUtils (not served by a registry): file downloads over
 * HttpURLConnection on a worker pool, callbacks on the main thread. autoResume continues a
 * partial file with a Range request; a 416 answer to it is reported as xUtils does, with the
 * message "maybe the file has downloaded completely". The file keeps the target name
 * (autoRename from the server's file name is not done).
 */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService pool;
    private int poolSize = 3;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public HttpUtils configRequestThreadPoolSize(int size) {
        poolSize = size;
        return this;
    }

    public HttpUtils configTimeout(int ms) {
        connectTimeout = ms;
        return this;
    }

    public HttpUtils configSoTimeout(int ms) {
        readTimeout = ms;
        return this;
    }

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>();
        synchronized (this) {
            if (pool == null) {
                pool = Executors.newFixedThreadPool(poolSize, r -> {
                    Thread t = new Thread(r, "xutils-download");
                    t.setDaemon(true);
                    return t;
                });
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = fetch(url, new File(target), autoResume, handler, callback);
                    if (file != null) {
                        finish(handler, callback, new ResponseInfo<>(file), null, null);
                    }
                } catch (HttpException e) {
                    finish(handler, callback, null, e, e.getMessage());
                } catch (Exception e) {
                    finish(handler, callback, null, new HttpException(e), e.toString());
                }
            }
        });
        return handler;
    }

    /** The file, or null when cancelled. */
    private File fetch(String url, File file, boolean autoResume, HttpHandler<File> handler,
                       final RequestCallBack<File> callback) throws Exception {
        long start = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        try {
            int status = conn.getResponseCode();
            if (status == 416) {
                throw new HttpException(status, "maybe the file has downloaded completely");
            }
            if (status >= 300) {
                throw new HttpException(status, conn.getResponseMessage());
            }
            boolean append = status == 206;
            long done = append ? start : 0;
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : done + length;
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long lastReport = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (handler.isCancelled()) {
                        // A cancelled download stops here with no callback, and finish also drops
                        // any result that arrives after cancel; xUtils 2 reports a cancel through
                        // the callback's onCancelled instead.
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most once every 200 ms, plus once at the last byte
                    // when the length is known; xUtils 2 paces onLoading by a rate set on the
                    // callback instead of a fixed interval.
                    if (now - lastReport >= 200 || done == total) {
                        lastReport = now;
                        final long current = done;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoading(total, current, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private void finish(final HttpHandler<File> handler, final RequestCallBack<File> callback,
                        final ResponseInfo<File> info, final HttpException error, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(error, msg);
                }
            }
        });
    }
}
