/*
 * Loads an image URL into an ImageView through Glide, with each request tied to the given Context.
 * Most methods forward to one of four requests: plain, placeholder drawable, placeholder id, or
 * listener. Those requests cache the downloaded source on disk. Only display(context, view, url)
 * and displayImageWithBackground build their own request, and only loadThumbnail crops and
 * crossfades. No state is kept between calls; Glide handles queuing and reuse for each view.
 */
package com.cyralin.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/** Image loading for the whole app, on Glide 3. The names differ by caller; all load url into the view. */
public class ImageLoader {

    public static void load(Context context, ImageView view, String url) {
        // DiskCacheStrategy.SOURCE keeps the original download on disk, so the same URL loaded
        // again at another size is decoded from disk instead of fetched again.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public static void load(Context context, ImageView view, String url, Drawable placeholder) {
        // The placeholder shows while loading and again if the load fails, so a view never stays
        // empty after an error.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    /**
     * Same as the Drawable form, but with a resource id, which Glide resolves on its own when the
     * request starts.
     */
    public static void load(Context context, ImageView view, String url, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    /** Small list images: scaled down, crossfaded in. */
    public static void loadThumbnail(Context context, ImageView view, String url, Drawable placeholder) {
        // centerCrop fills the view and trims the overflow instead of letting the image leave
        // gaps, and crossFade blends from the placeholder to the image.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop()
                .crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    public static void loadImage(Context context, ImageView view, String url, Drawable placeholder) {
        load(context, view, url, placeholder);
    }

    /** The listener hears load failure / success (the splash counts shown ads by it). */
    public static void loadImage(Context context, ImageView view, String url,
                                 RequestListener<String, GlideDrawable> listener) {
        // No placeholder or error image is set, so the view keeps its old content until the
        // listener's success or failure callback fires.
        Glide.with(context).load(url).listener(listener).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    public static void display(Context context, ImageView view, String url) {
        // Unlike load(context, view, url), no disk cache strategy is set here, so Glide's default
        // applies.
        Glide.with(context).load(url).into(view);
    }

    public static void display(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    public static void displayWithPlaceholder(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    public static void displayCircleImage(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    public static void loadAvatar(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    public static void displayImage(Context context, ImageView view, String url, Drawable placeholder) {
        load(context, view, url, placeholder);
    }

    public static void displayImage(Context context, ImageView view, String url, int placeholderId) {
        load(context, view, url, placeholderId);
    }

    /** The drawable stays behind the image as the view's background. */
    public static void displayImageWithBackground(Context context, ImageView view, String url, Drawable background) {
        // The background is set before the request starts, so it shows while loading and stays
        // behind any transparent parts of the loaded image.
        view.setBackgroundDrawable(background);
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }
}
