package com.cyralin.common.utils.text;

import android.icu.text.Transliterator;
import android.net.Uri;

/** Text helpers. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The number in s; 0 when s holds none. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A URL with non-ASCII characters and spaces percent-encoded; its structure is kept. */
    public static String encodeUrl(String url) {
        return url == null ? null : Uri.encode(url, ":/?&=#%@+,;~!*'()$[]");
    }

    public static String host(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** The key of a news URL: its last path segment without the extension. */
    public static String getUrlKey(String url) {
        if (url == null) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            return url;
        }
        int dot = segment.lastIndexOf('.');
        return dot > 0 ? segment.substring(0, dot) : segment;
    }

    /** Hanzi in the text as pinyin letters, e.g. "财经" -> "caijing". */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text).replace(" ", "");
    }
}
