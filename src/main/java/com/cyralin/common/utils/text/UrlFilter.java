package com.cyralin.common.utils.text;

/** Ad links that lead nowhere: blank ones. */
public class UrlFilter extends StringUtils {
    public static boolean isFiltered(String url) {
        return isBlank(url);
    }
}
