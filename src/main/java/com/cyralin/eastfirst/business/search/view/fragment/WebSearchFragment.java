package com.cyralin.eastfirst.business.search.view.fragment;

/** Web search results: the JS bridge name its pages call. */
public class WebSearchFragment {
    public static final String JS_BRIDGE_NAME = "searchBridge";
}
