/*
 * Downloads the APK named by an ad entity's download URL into one folder on external storage, then
 * installs or launches it. A download writes to a .temp file through xUtils with resuming on. Its
 * callbacks save progress to preferences and post update notifications. When the file size checks
 * out, the file is renamed to .apk. Two maps keyed by URL hold the running HttpHandler and a
 * numeric status for each download, and the .temp and .apk names both come from
 * DeviceUtils.toFileName on that URL. handleAdButtonClick chooses launch, install, cancel, queue
 * or start from the file and handler state, and queueDownload restarts a cancelled download after
 * a delay on the main looper.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.ad.bean.ADDownloadStatus;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.layout.ADShowBtnView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.common.utils.ChannelUtils;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*返回的广告里会包含一段http开头的地址，程序根据这个地址下载相应的apk。
* 下载时会有一些回调，可以用这些回调实现进度条。*/

public class AdDownloadManager {

    /**
     * Double-checked singleton; volatile makes the fully built instance visible to threads that
     * return before taking the lock.
     */
    private static volatile AdDownloadManager instance;
    /**
     * Fixed when the class loads; the .temp and .apk files sit directly in this folder.
     */
    private static final String downloadDir = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/downloadedApk";

    /**
     * Application context from getInstance, used for strings, preferences and restarting queued
     * downloads.
     */
    private Context context;

    // key downloadurl value HttpHandler
    private HashMap<String, HttpHandler> downloadHandlers = new HashMap<>();

    // key downloadurl value ADDownloadStatus
    private HashMap<String, ADDownloadStatus> downloadStatuses = new HashMap<>();

    /**
     * The folder is created before cleanTempFiles so cleanup has a directory to scan; a partial
     * .temp from an earlier run may be deleted here, so isTempDownloaded can turn false after a
     * restart.
     */
    private AdDownloadManager(Context context) {
        this.context = context;
        createDownloadDir();
        cleanTempFiles();
    }

    public static AdDownloadManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AdDownloadManager.class) {
            if (instance != null) {
                return instance;
            }

            // Only the application context is stored, so an Activity passed in is not kept alive
            // by the singleton.
            instance = new AdDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    private void createDownloadDir() {
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Runs after isTempFileComplete has passed; it cuts the temp path at its last dot and appends
     * .apk, so downloadDir/X.temp becomes downloadDir/X.apk, the name isApkDownloaded and
     * installApk look for.
     */
    private void renameTempToApk(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return;
        }

        String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        String tempPath = downloadDir + "/" + tempFilename;
        File tempFile = new File(tempPath);
        String apkFilepath = null;
        String[] split = {tempPath.substring(0, tempPath.lastIndexOf('.'))};
        if (split != null) {
            apkFilepath = split[0];
        }
        if (apkFilepath != null) {
            apkFilepath += ".apk";
        }
        tempFile.renameTo(new File(apkFilepath));
    }

    /**
     * totalSize is the last total that onLoading reported. It is 0 if onLoading never ran, and
     * then the file never counts as complete. Otherwise the byte length on disk must match it
     * exactly: a total of 1048576 with a 1048576-byte file gives true, and a 1048000-byte file
     * gives false.
     */
    private boolean isTempFileComplete(NewsEntity item, float totalSize) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return false;
        }

        String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        String tempPath = downloadDir + "/" + tempFilename;
        File tempFile = new File(tempPath);
        if (totalSize != 0 && tempFile.length() == totalSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removing the partial file keeps a later resumed download from continuing from broken data.
     */
    private void deleteTempFile(String downloadurl) {
        if (TextUtils.isEmpty(downloadurl)) {
            return;
        }
        String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        String tempPath = downloadDir + "/" + tempFilename;
        new File(tempPath).delete();
    }

    // restarts a queued download once its previous download was cancelled
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsEntity item = (NewsEntity) msg.obj;
            // A restart happens only while this URL's registered handler is still cancelled; with
            // no handler, or one that startDownload replaced during the delay, the message is
            // dropped.
            boolean downloadCancelled = isDownloadCancelled(item);
            if (downloadCancelled) {
                String downloadurl = item.getDownloadurl();
                HttpHandler httpHandler = downloadHandlers.get(downloadurl);
                if (httpHandler != null) {
                }
                // startDownload receives the manager's application context here, since the queued
                // message carries only the entity.
                startDownload(AdDownloadManager.this.context, item);
            }
        }
    };

    private void handleProgress(NewsEntity item, int hashCode) {
        return;
    }

    private void showLoadError(NewsEntity item) {
        String error = this.context.getString(R.string.ad_loaderror_toast);
        AppContextHolder.showToast(error);
    }

    /**
     * Posts notification code 170 with the entity through NotifyCenter; called on each progress
     * tick as well as on completion, failure and cancel.
     */
    private void postAdUpdate(NewsEntity item) {
        NotifyCenter notifyCenter = NotifyCenter.getInstance();
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(170);
        if (item != null) {
            notifyMsgEntity.setData(item);
        }
        notifyCenter.post(notifyMsgEntity);
    }

    /**
     * Reports code 3 to the ad's GLAdTag only for native ads that are not DSP ads; other ads send
     * no start report.
     */
    private void reportDownloadStart(NewsEntity item) {
        if (item == null) {
            return;
        }
        if (!AdHelper.isDspAd(item) && AdHelper.isNativeAd(item)) {
            GLAdTag glAdTag = item.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.report(3);
            }
        }
    }

    /**
     * Replaces the status entry that onSuccess has just written with one that also holds the
     * entity, then sends report code 4 under the same native, non-DSP rule as the start report.
     */
    private void reportDownloadComplete(NewsEntity item) {
        if (item == null) {
            return;
        }

        String downloadurl = item.getDownloadurl();
        if (!TextUtils.isEmpty(downloadurl)) {
            ADDownloadStatus status = new ADDownloadStatus();
            status.setNewsEntity(item);
            status.setStatus(4);
            downloadStatuses.put(downloadurl, status);
        }

        if (AdHelper.isDspAd(item)) {
        } else {
            if (AdHelper.isNativeAd(item)) {
                GLAdTag glAdTag = item.getGlAdTag();
                if (glAdTag != null) {
                    glAdTag.report(4);
                }
            }
        }
    }

    /**
     * Posts the same code 170 as postAdUpdate but with a package name string as data; an input
     * like package:a.b becomes a.b, because split(":")[1] keeps the text after the first colon.
     */
    public void postPackageNotification(String packageName) {
        if (packageName == null || packageName.equals("")) {
            return;
        }
        if (packageName.contains(":")) {
            packageName = packageName.split(":")[1];
        }
        NotifyCenter notifyCenter = NotifyCenter.getInstance();
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(170);
        if (packageName != null) {
            notifyMsgEntity.setData(packageName);
        }
        notifyCenter.post(notifyMsgEntity);
    }

    /**
     * Removes the handler, the status and the .temp file for the URL. The next handleAdButtonClick
     * then finds no file and takes the fresh-start branch.
     */
    private void onDownloadFailed(NewsEntity item, String downloadurl) {
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return;
        }

        showLoadError(item);
        downloadHandlers.remove(downloadurl);

        postAdUpdate(item);

        deleteTempFile(downloadurl);

        // ADDownloadStatus 删掉这个status吧。。
        downloadStatuses.remove(downloadurl);
    }

    // install from external storage
    public void installApk(NewsEntity item, Context context) {
        // Opens the package installer for the URL's .apk through a file Uri; NEW_TASK lets a
        // non-Activity context start it, and any exception is only printed.
        try {
            String downloadurl = item.getDownloadurl();
            if (item == null || TextUtils.isEmpty(downloadurl)) {
                return;
            }
            String apkFilename = DeviceUtils.toFileName(downloadurl) + ".apk";
            String apkPath = downloadDir + "/" + apkFilename;
            File apkFile = new File(apkPath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(
                    apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently without a URL, without mounted external storage, or when the .apk already
     * exists, so a finished ad is not downloaded again.
     */
    public void startDownload(final Context context, final NewsEntity item) {
        if (item == null) {
            return;
        }
        final String downloadurl = item.getDownloadurl();
        if (TextUtils.isEmpty(downloadurl)) {
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        if (isApkDownloaded(item)) {
            return;
        }

        final String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        final String savePath = downloadDir + "/" + tempFilename;

        // One HttpUtils is created lazily and reused with a single request thread, so downloads
        // started together run one after another.
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configRequestThreadPoolSize(1);
        }

        int hashCode = httpUtils.hashCode();

        handleProgress(item, hashCode);

        // Connect and read timeouts are both 30 s, set on the shared HttpUtils before each
        // download.
        httpUtils.configTimeout(30 * 1000);
        httpUtils.configSoTimeout(30 * 1000);
        // The arguments true and false turn resuming from an existing .temp on and automatic
        // renaming off, so the file stays at savePath, where the size check and the rename expect
        // it.
        final HttpHandler<File> httpHandler = httpUtils.download(downloadurl, savePath, true, false,
                new RequestCallBack<File>() {

                    // Last total length that onLoading reported, kept for each download and used
                    // by the completeness check.
                    float totalSize;

                    @Override
                    public void onStart() {
                        reportDownloadStart(item);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        totalSize = total;
                        // Integer percent with a guard for an unknown total: 500 of 2000 bytes
                        // gives 25, a total of 0 gives 0. It is saved under the temp file name,
                        // where getTempFileSize reads it back.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        postAdUpdate(item);
                        PreferenceUtils.putInt(context, tempFilename, progress);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                        // A success callback alone is not enough: the file must match the reported
                        // total, or the download is cleaned up as failed.
                        if (!isTempFileComplete(item, totalSize)) {
                            onDownloadFailed(item, downloadurl);
                            return;
                        }

                        renameTempToApk(item);

                        downloadHandlers.remove(downloadurl);

                        postAdUpdate(item);

                        // Status 4 is written here first, then reportDownloadComplete replaces it
                        // with an entry that also holds the entity.
                        ADDownloadStatus status = new ADDownloadStatus();
                        status.setStatus(4);
                        downloadStatuses.put(downloadurl, status);

                        reportDownloadComplete(item);
                    }

                    @Override
                    public void onFailure(HttpException e, String message) {
                        // This message is treated as a sign that the resumed file may already be
                        // whole. The file gets the same size check and rename as on success, but
                        // no status 4 entry and no complete report.
                        if ("maybe the file has downloaded completely".equals(message)) {
                            if (!isTempFileComplete(item, totalSize)) {
                                onDownloadFailed(item, downloadurl);
                                return;
                            }

                            renameTempToApk(item);
                            downloadHandlers.remove(downloadurl);
                            postAdUpdate(item);
                        } else {
                            // Other failures keep the .temp file and the status, so a later start
                            // can resume, unlike onDownloadFailed.
                            showLoadError(item);
                            downloadHandlers.remove(downloadurl);
                            postAdUpdate(item);
                            e.printStackTrace();
                        }
                    }
                });

        // Registered after download() returns; cancelDownload, isDownloading and
        // isDownloadCancelled find the request through this entry.
        downloadHandlers.put(downloadurl, httpHandler);

    }

    /**
     * Created on the first startDownload and shared by all later downloads.
     */
    private HttpUtils httpUtils;

    /**
     * Acts only when a handler is registered, and the cancelled handler stays in the map.
     * isDownloadCancelled then returns true, which queueDownload and the main handler depend on.
     * Status 3 records the cancel.
     */
    public void cancelDownload(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return;
        }

        HttpHandler httpHandler = downloadHandlers.get(downloadurl);
        if (httpHandler != null) {
            httpHandler.cancel();

            ADDownloadStatus status = new ADDownloadStatus();
            status.setStatus(3);
            downloadStatuses.put(downloadurl, status);

            postAdUpdate(item);
        }
    }

    // marks the download as queued and posts it to the main handler after a delay
    public void queueDownload(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return;
        }
        HttpHandler httpHandler = downloadHandlers.get(downloadurl);
        if (httpHandler != null) {
        }

        // Repeated taps while a message is waiting only show a toast, so no second delayed message
        // is posted for the same URL.
        if (downloadStatuses.containsKey(downloadurl)) {
            int status =  downloadStatuses.get(downloadurl).getStatus();
            if (5 == status) {
                // had been queued
                String msg = this.context.getString(R.string.ad_load_toast);
                AppContextHolder.showToast(msg);
                return;
            }
        }

        // Status 5 stays until a cancel, a success or onDownloadFailed overwrites or removes it;
        // the message arrives 5000 ms later.
        ADDownloadStatus status = new ADDownloadStatus();
        status.setStatus(5);
        downloadStatuses.put(downloadurl, status);

        Message msg = Message.obtain();
        msg.obj = item;
        mainHandler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Checks only for the .apk file derived from the URL and ignores the status map.
     */
    public boolean isApkDownloaded(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return false;
        }

        String apkFilename = DeviceUtils.toFileName(downloadurl) + ".apk";
        File apkFile = new File(downloadDir, apkFilename);
        if (apkFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as a .temp file exists, including the empty file that createTempFile
     * makes before any data arrives.
     */
    public boolean isTempDownloaded(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return false;
        }

        String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        File tempFile = new File(downloadDir, tempFilename);
        if (tempFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Creating an empty .temp at once makes isTempDownloaded true. The next click in
     * handleAdButtonClick then takes the cancel or resume branches even before any bytes are
     * written.
     */
    public void createTempFile(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return ;
        }
        String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        File tempFile = new File(downloadDir, tempFilename);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for a URL whose registered handler was cancelled; with no handler it
     * returns false.
     */
    public boolean isDownloadCancelled(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return false;
        }
        HttpHandler httpHandler = downloadHandlers.get(downloadurl);
        if (httpHandler != null) {
            return httpHandler.isCancelled();
        }
        return false;
    }

    /**
     * A registered handler that is not cancelled counts as downloading; success and failure remove
     * the entry, so a finished download gives false.
     */
    public boolean isDownloading(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return false;
        }
        HttpHandler httpHandler = downloadHandlers.get(downloadurl);
        if (httpHandler != null) {
            return !httpHandler.isCancelled();
        }
        return false;
    }

    /**
     * Returns the last progress percentage (0 to 100) that onLoading saved under the temp file
     * name, or 0 when none was saved.
     */
    public int getTempFileSize(NewsEntity item) {
        String downloadurl = item.getDownloadurl();
        if (item == null || TextUtils.isEmpty(downloadurl)) {
            return 0;
        }
        String tempFilename = DeviceUtils.toFileName(downloadurl) + ".temp";
        int tempFileSize = PreferenceUtils.getInt(this.context, tempFilename, 0);
        return tempFileSize;
    }

    /**
     * Checks state in priority order. If the .apk exists, the app is launched when installed,
     * otherwise installed. If a .temp exists, a running download is cancelled, a cancelled one is
     * queued, and one with no handler is started. With neither file, the .temp is created and the
     * download starts. Returns true only in this fresh-start case.
     */
    public boolean handleAdButtonClick(Context context, NewsEntity data, ADShowBtnView btnView) {
        boolean isClicked = false;
        if (getInstance(context).isApkDownloaded(data)) {
            if (isPackageInstalled(context, data.getPackagename())) {
                getInstance(context).launchApp(data.getPackagename(), context);
                btnView.updateState(5);
            } else {
                getInstance(context).installApk(data, context);
                btnView.updateState(4);
            }
        } else if (getInstance(context).isTempDownloaded(data)) {
            if (getInstance(context).isDownloading(data)) {
                getInstance(context).cancelDownload(data);
                btnView.updateState(3);
            } else {
                if (getInstance(context).isDownloadCancelled(data)) {
                    getInstance(context).queueDownload(data);
                    btnView.updateState(2);
                } else {
                    getInstance(context).startDownload(context, data);
                    btnView.updateState(2);
                }
            }
        } else {
            isClicked = true;
            createTempFile(data);
            getInstance(context).startDownload(context, data);
            btnView.updateState(2);
        }
        return isClicked;
    }

    /**
     * Does nothing when the package has no launch intent; NEW_TASK is added only for non-Activity
     * contexts, which need it to start an activity.
     */
    public static void launchApp(String packagename, Context context) {
        if (packagename == null || context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs only when ChannelUtils.isEnabled() is true. It then deletes all .temp files in the
     * folder and its subfolders, discarding partial downloads.
     */
    public void cleanTempFiles() {
        if (!ChannelUtils.isEnabled()) {
            return;
        }
        deleteFilesWithExtension(new File(downloadDir), "temp");
    }

    /**
     * Recurses into subdirectories and matches files by the text after their last dot: a.b.temp
     * gives temp and is deleted, while a name without a dot is compared whole. A null or empty
     * extension deletes nothing.
     */
    public void deleteFilesWithExtension(File fileBase, String extension) {
        if (fileBase != null && fileBase.exists() && fileBase.isDirectory()) {

            File[] children = fileBase.listFiles();
            for (File f : children) {
                if (f.isDirectory()) {
                    deleteFilesWithExtension(f, extension);
                } else {
                    if (extension == null || extension.equals("")) {
                        continue;
                    }
                    String extName = "";
                    String filename = f.getName();
                    String[] splits = filename.split("\\.");
                    if (splits != null && splits.length > 0) {
                        extName = splits[splits.length - 1];
                        if (extName != null && extName.equals(extension)) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the names of all installed packages and checks membership, so only an exact package
     * name matches.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String packageName = packageInfoList.get(i).packageName;
                packageNames.add(packageName);
            }
        }
        return packageNames.contains(packagename);
    }
}
