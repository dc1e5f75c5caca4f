package com.cyralin.eastfirst.api;

/** EventBus string events. */
public class AppEvents {
    public static final String REFRESH_NEWS_TAB = "refresh_news_tab";
}
