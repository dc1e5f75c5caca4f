package com.telnenor.tunion.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's two threads: the main thread and one background worker. */
public class ExecutorHolder {
    public static final MainThread mainThread = new MainThread();
    public static final Worker executor = new Worker();

    public static class MainThread {
        private final Handler handler = new Handler(Looper.getMainLooper());

        /** Runs now when already on the main thread, else queues it there. */
        public void execute(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        }

        public void post(Runnable task) {
            handler.post(task);
        }

        /** Drops the queued tasks; later posts still run. */
        public void shutdown() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class Worker {
        private final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "tunion-worker");
            t.setDaemon(true);
            return t;
        });

        public void post(Runnable task) {
            service.execute(task);
        }
    }
}
