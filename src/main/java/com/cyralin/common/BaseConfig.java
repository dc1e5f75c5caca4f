package com.cyralin.common;

/** Base of the URL tables (ApiUrls2). */
public class BaseConfig {
}
