package com.cyralin.eastfirst.utils;

import android.content.Context;

/** NewsJumper under the name the retreat ad uses: title, link, source. */
public class WebPageLauncher extends NewsJumper {
    public static void open(Context context, String title, String url, String from) {
        openWeb(context, url, null, null, from);
    }
}
