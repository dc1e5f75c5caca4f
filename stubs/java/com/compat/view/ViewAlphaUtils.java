package com.compat.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** Stand-in for the view-alpha helper library (a wrapper of nineoldandroids' ViewHelper). */
public class ViewAlphaUtils {
    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
