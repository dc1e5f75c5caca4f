/*
 * Saves each address in list order on a new background thread, using a fresh OkHttp client. Each
 * picture is written to the public Pictures folder as DeviceUtils.toFileName of the address plus
 * ".jpg". The first error ends the whole loop: files saved before it stay on disk, and later
 * addresses are not fetched. A single result is posted through a Handler on the main looper, so
 * the callback can touch views.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.utils.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves pictures from their addresses into the pictures folder, off the main thread; the callback
 * runs on the main thread once all are saved or one has failed.
 */
public class ImageDownloader {

    public interface ImageDownloadCallback {
        void onSucess();

        void onError();
    }

    /** With scan set, the saved files are handed to the media scanner so the gallery shows them. */
    public void download(final Context context, final List<String> urls, final boolean scan,
                         final ImageDownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With an empty list the loop never runs and the callback gets onSucess.
                boolean ok = true;
                try {
                    // The mkdirs result is ignored. A folder that can't be created shows up as a
                    // failure when the output stream opens, which ends the loop with onError.
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    OkHttpClient client = new OkHttpClient();
                    for (String url : urls) {
                        File file = new File(dir, DeviceUtils.toFileName(url) + ".jpg");
                        // try-with-resources closes the response and its body even when the copy
                        // throws.
                        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                            // A non-2xx answer such as 404 becomes an IOException, so it takes the
                            // same failure path as a network error.
                            if (!response.isSuccessful() || response.body() == null) {
                                throw new IOException("HTTP " + response.code());
                            }
                            try (InputStream in = response.body().byteStream();
                                 OutputStream out = new FileOutputStream(file)) {
                                // Copies in 8 KB chunks until read returns -1 at the end of the
                                // stream.
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            }
                        }
                        // The scan is requested only after the file's stream has closed, so the
                        // scanner sees the complete file. Each file is scanned on its own.
                        if (scan) {
                            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                // A final copy is needed for the anonymous Runnable to capture the result.
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSucess();
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }
}
