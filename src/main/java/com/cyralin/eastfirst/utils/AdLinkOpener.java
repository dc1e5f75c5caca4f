package com.cyralin.eastfirst.utils;

import android.content.Context;

/** NewsJumper under the name the retreat ad uses for outside links. */
public class AdLinkOpener extends NewsJumper {
    public static void open(Context context, String url) {
        openUrl(context, url);
    }
}
