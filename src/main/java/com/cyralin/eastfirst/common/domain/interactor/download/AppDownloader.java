/*
 * Keeps one shared instance holding an application context, through which the system
 * DownloadManager is reached. Each download enqueues one request that saves the file under the
 * app's external files Downloads folder. The file is named by DeviceUtils.toFileName of the
 * address plus ".apk". The call returns the id the manager assigns. The tagged overload does the
 * same, then reports type 3 on a GLAdTag or DspAdTag and ignores any other tag, including null.
 */
package com.cyralin.eastfirst.common.domain.interactor.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.newdspad.bean.DspAdTag;

/**
 * Downloads an app package through the system download manager into the app's download folder.
 * An ad tag passed along is told that the download started (report type 3).
 */
public class AppDownloader {

    private static AppDownloader instance;
    private final Context context;

    private AppDownloader(Context context) {
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the context of the first call builds the instance; later arguments are ignored.
     */
    public static synchronized AppDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloader(context);
        }
        return instance;
    }

    /**
     * The context and packageName parameters are not used; the request goes through the held
     * context.
     */
    public long download(Context context, String packageName, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS,
                DeviceUtils.toFileName(url) + ".apk");
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return ((DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public long download(Context context, String packageName, String url, Object tag) {
        long id = download(context, packageName, url);
        // The report follows a successful enqueue; if enqueue throws, nothing is reported.
        if (tag instanceof GLAdTag) {
            ((GLAdTag) tag).report(3);
        } else if (tag instanceof DspAdTag) {
            ((DspAdTag) tag).report(3);
        }
        return id;
    }
}
