package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/** NewsNavigator under the name the image gallery adapter uses. */
public class NavigationUtils extends NewsNavigator {
    public static void openImageNews(Context context, TopNewsInfo info, String index, String type, String from) {
        openGallery(context, info, index, type, from);
    }
}
