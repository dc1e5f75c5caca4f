package com.cyralin.eastfirst.business.newsstream.view.helper;

/**
 * The detail page's name for HiddenDateChecker's rule: a "hiddendate" of "1" hides the time.
 */
public class TimeDisplayManager {
    private static final TimeDisplayManager INSTANCE = new TimeDisplayManager();

    public static TimeDisplayManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowTime(String hiddenDate) {
        return HiddenDateChecker.getInstance().shouldShowDate(hiddenDate);
    }
}
