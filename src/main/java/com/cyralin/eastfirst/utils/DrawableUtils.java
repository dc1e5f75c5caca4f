/*
 * Builds GradientDrawable rectangles from a color, a corner radius and an alpha, and sets a
 * drawable as a view's background. The other two create methods and setViewBackground pass their
 * arguments on unchanged.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Rounded label backgrounds. */
public class DrawableUtils {

    /** A rectangle of color with corner radius (px) and alpha (0-255). */
    public static GradientDrawable createDrawable(int color, float radius, int alpha) {
        // Each call makes a new drawable, so changing one label's background leaves the others
        // alone.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // Alpha 255 is opaque and 0 is fully transparent; a radius of 0 gives square corners.
        drawable.setAlpha(alpha);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color, float radius, int alpha) {
        return createDrawable(color, radius, alpha);
    }

    public static GradientDrawable createGradientDrawable(int color, float radius, int alpha) {
        return createDrawable(color, radius, alpha);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }
}
