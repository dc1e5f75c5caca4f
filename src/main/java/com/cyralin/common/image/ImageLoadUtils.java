/*
 * Extends ImageLoader with three more ways to load into an ImageView: two forward to ImageLoader's
 * placeholder and listener forms, and one loads a drawable resource through Glide.
 */
package com.cyralin.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/** ImageLoader under the name the detail adapters use, plus their two extra forms. */
public class ImageLoadUtils extends ImageLoader {

    public static void loadWithPlaceholder(Context context, ImageView view, String url, int placeholderId) {
        // The placeholder id is also used as the error image, because this goes to
        // ImageLoader.load with an int id.
        load(context, view, url, placeholderId);
    }

    public static void loadWithListener(Context context, ImageView view, String url,
                                        RequestListener<String, GlideDrawable> listener) {
        loadImage(context, view, url, listener);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        // A resource id goes straight to Glide with no cache strategy set, so Glide's default
        // caching applies.
        Glide.with(context).load(resId).into(view);
    }
}
