package com.ali.auth.third.core.config;

/** Stand-in for the auth SDK's server environment. */
public enum Environment { ONLINE }
