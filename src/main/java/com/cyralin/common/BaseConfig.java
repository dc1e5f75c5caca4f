package com.cyralin.common;

/** Base of the URL tables (ApiUrls). */
public class BaseConfig {
}
