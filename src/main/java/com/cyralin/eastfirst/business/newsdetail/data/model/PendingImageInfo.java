package com.cyralin.eastfirst.business.newsdetail.data.model;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** A gallery image not loaded yet (no-image mode or failed): loaded when the user taps. */
public class PendingImageInfo {
    private final String url;
    private final ImageView imageView;
    private final LinearLayout noNetworkLayout;

    public PendingImageInfo(String url, ImageView imageView, LinearLayout noNetworkLayout) {
        this.url = url;
        this.imageView = imageView;
        this.noNetworkLayout = noNetworkLayout;
    }

    public String getUrl() { return url; }
    public ImageView getImageView() { return imageView; }
    public LinearLayout getNoNetworkLayout() { return noNetworkLayout; }
}
