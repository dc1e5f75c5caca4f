package com.cyralin.eastfirst.utils.javascript;

/** Scripts loaded into search pages. The one-box script is the search provider's; none ships with the app. */
public class JavaScriptEntity {
    public static final String JAVASCRIPT_GET_SEARCH360 = "javascript:void(0);";
}
