package com.cyralin.eastfirst.business.video.view.widget;

import com.cyralin.eastfirst.api.TabState;

/** Tab-state pair MainActivity stores when the video tab is chosen. */
public class VideoTabConst {
    public static String tabKey = TabState.TAB_NONE;
    public static String tabValue = "videoPage";
}
