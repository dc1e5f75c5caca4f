package com.cyralin.eastfirst.utils;

/** Index of the main pager page on screen. */
public class PagerState {
    public static int currentIndex;
}
