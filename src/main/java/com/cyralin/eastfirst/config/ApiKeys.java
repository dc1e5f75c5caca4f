package com.cyralin.eastfirst.config;

/** Keys of the channel-control and vertical-channel services; the app shows no value for them. */
public class ApiKeys {
    public static final String VERTICAL_APP_KEY = "";
    public static final String VERTICAL_APP_SECRET = "";
    public static final String CONTROL_APP_KEY = "";
    public static final String CONTROL_APP_SECRET = "";
}
