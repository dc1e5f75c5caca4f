package com.cyralin.eastfirst.business.video.data.model;

/** Shared video state: which main tab (1 news, 2 video, 3 search, 4 mine) holds the player. */
public class VideoConstant {
    public static int currentPosition = 1;
}
