package com.ali.auth.third.core.config;

/** Stand-in for the auth SDK's sign-in mode (H5 page only, or app-to-app). */
public enum AuthOption { H5ONLY, NORMAL }
