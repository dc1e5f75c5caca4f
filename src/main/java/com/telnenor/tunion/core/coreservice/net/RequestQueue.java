/*
 * Runs each added request on a fixed pool of two threads, performs it with HttpURLConnection, and
 * posts the outcome to the main looper. There the request either parses and delivers the answer or
 * receives the error. Any exception from perform, whether from building headers or body, from the
 * connection, or from a non-2xx status, reaches deliverError as a NetException. After stop shuts
 * the pool, add is rejected by the executor.
 */
package com.telnenor.tunion.core.coreservice.net;

import android.os.Handler;
import android.os.Looper;

import com.telnenor.tunion.core.coreservice.net.base.NetException;
import com.telnenor.tunion.core.coreservice.net.base.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.base.tools.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests on two worker threads and answers them on the main thread. */
public class RequestQueue {
    /**
     * Daemon threads, so the pool does not keep the process alive.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "tunion-net");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(final BaseRequest request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final NetworkResponse response = perform(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliver(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions that already are NetException, such as
                            // AuthFailureException or the status error, pass through unchanged;
                            // any other is wrapped as the cause.
                            request.deliverError(e instanceof NetException ? (NetException) e : new NetException(e));
                        }
                    });
                }
            }
        });
    }

    void stop() {
        workers.shutdown();
    }

    private static NetworkResponse perform(BaseRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Method code 1 means POST; every other value is sent as GET.
            conn.setRequestMethod(request.getMethod() == 1 ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            // A body is written only for POST, so for GET it is dropped even when present.
            if (body != null && request.getMethod() == 1) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            // A status outside 200..299, such as 304 or 404, fails the request with a message like
            // "HTTP 404", and no body is read.
            if (status < 200 || status > 299) {
                throw new NetException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read blocks until data or end of stream, so the loop ends when it returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            in.close();
            Map<String, String> headers = new HashMap<>();
            // Only the first value of each header is kept; the status line comes with a null key
            // and is skipped.
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            return new NetworkResponse(data.toByteArray(), headers);
        } finally {
            // Runs on success and failure alike, releasing the connection.
            conn.disconnect();
        }
    }
}
