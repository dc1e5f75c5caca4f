/*
 * Builds a fresh ImageDownloadHelper for every save, using the activity kept from the constructor,
 * so each save works through its own helper.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl;

import android.app.Activity;

import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ImageDownloadHelper;

/** Saves a gallery image (long-press menu) through ImageDownloadHelper. */
public class SaveImagePresenter {
    private final Activity activity;

    public SaveImagePresenter(Activity activity) {
        this.activity = activity;
    }

    public void save(String url) {
        new ImageDownloadHelper(activity).saveImageUrl(url);
    }
}
