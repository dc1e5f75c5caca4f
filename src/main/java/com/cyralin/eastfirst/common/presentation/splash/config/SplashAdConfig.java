package com.cyralin.eastfirst.common.presentation.splash.config;

/**
 * Splash ad settings.
 */
public class SplashAdConfig {
    /** Seconds each splash ad stays on screen. */
    public static final int AD_SHOW_SECONDS = 3;
}
