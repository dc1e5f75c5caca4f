package com.cyralin.eastfirst.business.newsstream.view.helper;

/**
 * A news item's "hiddendate" flag: "1" hides its publish date in lists.
 */
public class HiddenDateChecker {
    private static final HiddenDateChecker INSTANCE = new HiddenDateChecker();

    public static HiddenDateChecker getInstance() {
        return INSTANCE;
    }

    public boolean shouldShowDate(String hiddenDate) {
        return !"1".equals(hiddenDate);
    }
}
