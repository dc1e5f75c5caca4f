package com.cyralin.eastfirst.common.domain.model;

/**
 * The news pager's current page index and the type of the channel shown there.
 */
public class PageHolder {
    public static int page;
    public static String type;
}
