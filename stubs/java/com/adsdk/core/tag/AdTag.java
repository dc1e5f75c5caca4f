package com.adsdk.core.tag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDKs' per-ad tag (one type for every ad SDK the app names). The ad
 * stand-ins load no ads, so a tag only keeps its view and leaves shows and clicks to the app.
 */
public class AdTag {
    View container;

    public void setAdContainer(View view) {
        container = view;
    }

    public void bindView(View view) {
        container = view;
    }

    /** False: the SDK counted no show, the app does its own. */
    public boolean onShow(View view) {
        return false;
    }

    /** False: the SDK did not handle the click, the app routes it. */
    public boolean handleClick(View view) {
        return false;
    }

    /** The SDK has no logo to show. */
    public void showAdLogo(Context context, ImageView logo) {
        logo.setVisibility(View.GONE);
    }
}
