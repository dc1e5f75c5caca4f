/*
 * Builds a vertical block of a text line over an image and fills it from a news entity. The
 * constructor applies the current theme once, and updataNightView must be called again when the
 * mode changes.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * Ad block of the detail page: the ad's title and first image.
 */
public class AdView extends LinearLayout {

    private TextView titleView;
    private ImageView imageView;

    public AdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        imageView = new ImageView(context);
        // The image view resizes to keep the loaded picture's aspect ratio.
        imageView.setAdjustViewBounds(true);
        addView(imageView);
        updataNightView();
    }

    public void fillAd(NewsEntity news) {
        titleView.setText(news.getTopic());
        // Only the first image of the list is loaded; a null or empty list leaves the image view
        // as it was.
        if (news.getLbimg() != null && !news.getLbimg().isEmpty()) {
            Glide.with(getContext()).load(((Image) news.getLbimg().get(0)).getSrc()).into(imageView);
        }
    }

    public void updataNightView() {
        titleView.setTextColor(AppState.nightMode ? Color.GRAY : Color.BLACK);
    }
}
