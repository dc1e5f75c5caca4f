package com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.ImageDownloader;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class ImageDownloadHelper {

    private Activity activity;

    /**
     * Created lazily on the first save and set to null on dismissal, so each save after a
     * dismissal builds a new dialog.
     */
    private WProgressDialog progressDialog;

    private ImageDownloader.ImageDownloadCallback downloadCallback =
            new ImageDownloader.ImageDownloadCallback() {
                @Override
                public void onSucess() {
                    dismissProgress();
                    String text = activity.getResources().getString(R.string.image_download_sucess);
                    MToast.showToast(activity, text, Toast.LENGTH_SHORT);
                }

                @Override
                public void onError() {
                    dismissProgress();
                    String text = activity.getResources().getString(R.string.image_download_failure);
                    MToast.showToast(activity, text, Toast.LENGTH_SHORT);
                }
            };

    public ImageDownloadHelper(Activity ac) {
        activity = ac;

    }

    public void saveImage(Image img) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();

        String imgUrl;
        // The original source is used whenever it is non-empty; src is only the fallback.
        if (TextUtils.isEmpty(img.getOriginal_src())) {
            imgUrl = img.getSrc();
        } else {
            imgUrl = img.getOriginal_src();
        }
        if (imgUrl.startsWith("file://")) {
            //本地资源存在的情况下直接复制至图片文件夹，不用下载
            saveLocalFile(imgUrl);
        } else {
            downloadImage(imgUrl);
        }

    }

    public void saveImageUrl(String imgUrl) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();

        if (imgUrl.startsWith("file://")) {
            //本地资源存在的情况下直接复制至图片文件夹，不用下载
            saveLocalFile(imgUrl);
        } else {
            downloadImage(imgUrl);
        }

    }

    private void saveLocalFile(String imgUrl) {
        String path = imgUrl.substring(7);
        String[] temp = path.split("/");
        String filename = temp[temp.length - 1];
        // Copy errors are logged and reported with the failure toast.
        try {
            CacheFileStore.saveFile(activity, path, filename);
        } catch (Exception e) {
            e.printStackTrace();
            // Reuses the download callback's error handler, so a failed copy closes the dialog and
            // shows the same failure toast as a failed download.
            downloadCallback.onError();
            return;
        }

        dismissProgress();
        String text = activity.getResources().getString(R.string.image_download_sucess);
        MToast.showToast(activity, text, Toast.LENGTH_SHORT);
    }

    private void downloadImage(String imgUrl) {
        List<String> imageUris = new ArrayList<>();
        imageUris.add(imgUrl);

        // The downloader takes a list, so the single URL is wrapped in one; the outcome comes back
        // through downloadCallback.
        new ImageDownloader().download(activity.getApplicationContext(),
                imageUris, true, downloadCallback);
    }

    private void dismissProgress() {
        // While the activity is finishing, the dialog is left alone and the field keeps its
        // reference.
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

}
