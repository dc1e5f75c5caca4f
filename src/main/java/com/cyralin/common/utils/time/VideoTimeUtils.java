/*
 * Formats a video length with TimeFormatter's mm:ss or h:mm:ss duration text.
 */
package com.cyralin.common.utils.time;

/** Video length text. */
public class VideoTimeUtils {
    public static String format(long millis) {
        return TimeFormatter.formatDuration(millis);
    }
}
