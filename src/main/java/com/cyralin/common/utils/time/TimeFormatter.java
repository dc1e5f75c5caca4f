package com.cyralin.common.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and duration texts, and parsing of the servers' "yyyy-MM-dd HH:mm:ss" dates. */
public class TimeFormatter {

    /** Today as "yyyyMMdd" (keys of once-a-day records). */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** A time in ms as "MM-dd HH:mm". */
    public static String format(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    /** A server date as ms; 0 when it cannot be read. */
    public static long format(String date) {
        return toMillis(date);
    }

    public static long toMillis(String date) {
        if (date == null) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    /** A server date as the number yyyyMMddHHmmss, for ordering. */
    public static long toDateNumber(String date) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(toMillis(date))));
    }

    /** A duration in ms as "mm:ss" (or "h:mm:ss"). */
    public static String formatDuration(long millis) {
        long s = millis / 1000;
        if (s >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /** Rewrites a date text from one pattern to another; the text itself when it does not fit. */
    public static String convertFormat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
