package com.cyralin.eastfirst.utils;

/**
 * Drops repeat taps: a click 1-499 ms after the last allowed one is refused. A click at the same or
 * an earlier clock time (a reset clock) is allowed.
 */
public class ClickFilter {
    private static final long MIN_GAP = 500;
    private static long lastClick;

    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now > lastClick && now - lastClick < MIN_GAP) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static boolean allowClick() {
        return isClickAllowed();
    }

    public static boolean canClick() {
        return isClickAllowed();
    }

    public static boolean isAllowed() {
        return isClickAllowed();
    }

    public static boolean isValidClick() {
        return isClickAllowed();
    }

    public static boolean check() {
        return isClickAllowed();
    }

    /** True for a repeat tap that comes too soon. */
    public static boolean isFastClick() {
        return !isClickAllowed();
    }
}
