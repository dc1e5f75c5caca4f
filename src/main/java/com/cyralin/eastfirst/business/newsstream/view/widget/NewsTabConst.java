package com.cyralin.eastfirst.business.newsstream.view.widget;

import com.cyralin.eastfirst.api.TabState;

/** Tab-state pair MainActivity stores when the news tab is chosen. */
public class NewsTabConst {
    public static String tabKey = TabState.TAB_NONE;
    public static String tabValue = "newsPage";
}
