package com.cyralin.eastfirst.utils;

/** Called right before a list opens a screen: further taps during the launch are dropped. */
public class ActivityLaunchHelper {
    public static void beforeLaunch() {
        ClickFilter.isClickAllowed();
    }
}
