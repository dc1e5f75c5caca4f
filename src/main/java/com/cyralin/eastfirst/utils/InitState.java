package com.cyralin.eastfirst.utils;

/** Start-up stage of the mine page (3 = ready for its animation). */
public class InitState {
    public static int initStage;
}
