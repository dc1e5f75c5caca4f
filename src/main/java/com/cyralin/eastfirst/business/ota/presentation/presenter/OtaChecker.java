/*
 * Sends a version request on an IO thread and handles the answer on the main thread. When the
 * reported version name is not equal to the running one, it shows a confirm/cancel dialog.
 * Confirming hands the download link to whichever app handles ACTION_VIEW. The activity passed in
 * is kept for building the dialog and starting that intent, and answers that arrive after the
 * activity begins finishing are dropped.
 */
package com.cyralin.eastfirst.business.ota.presentation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App update check: asks the config server for the current version; when it differs from this
 * one, offers the download. A check is stored as the pref "days" time when it asks, so a second
 * check on the same start (MainActivity.checkOtaUpdate) waits a day.
 */
public class OtaChecker {
    private final Activity activity;

    public OtaChecker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void check() {
        // Written before the request goes out, so the time is recorded even when the request fails
        // or finds no newer version.
        PreferenceUtils.put(activity, "days", System.currentTimeMillis());
        ApiServiceFactory.create(NewsApiService.class)
                .getCheckInfo(ApiUrls.updateInfoUrl, AppConstants.appTypeId, AppConstants.appVer, AppState.lastUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckInfo>() {
                    @Override
                    public void onNext(CheckInfo info) {
                        // Only inequality is tested, not order: a server version lower than appVer
                        // still triggers the offer. The isFinishing check keeps the dialog off an
                        // activity that is closing.
                        if (info != null && !TextUtils.isEmpty(info.getVersion())
                                && !AppConstants.appVer.equals(info.getVersion()) && !activity.isFinishing()) {
                            offerUpdate(info);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // Network and parse errors end the check with no message to the user.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void offerUpdate(final CheckInfo info) {
        final CommonHintDialog dialog = new CommonHintDialog(activity);
        dialog.setMessage(info.getContent());
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // Dismissed before leaving, so the dialog is not left attached to the activity
                // while the browser or store opens.
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
