/*
 * Keeps the current tab, the previous tab and an enabled flag as process-wide static state. Each
 * setter stores its value as given, so setting the current tab does not move the old one into
 * previous.
 */
package com.cyralin.eastfirst.api;

/**
 * Tab状态
 */
public class TabState {
    private static boolean enabled = true;

    /**
     * TAB_NONE is the text null, not a null reference, so both tab fields start non-null.
     */
    public static String TAB_NONE = "null";
    public static String TAB_SUBSCRIBE = "subscribe";
    public static String TAB_DISCOVER = "discoverPage";
    public static String TAB_SEARCH = "searchPage";
    public static String TAB_USER = "userPage";

    private static String currentTab = TAB_NONE;
    private static String previousTab = TAB_NONE;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        TabState.enabled = enabled;
    }

    public static String getCurrentTab() {
        return currentTab;
    }

    public static void setCurrentTab(String currentTab) {
        TabState.currentTab = currentTab;
    }

    public static String getPreviousTab() {
        return previousTab;
    }

    public static void setPreviousTab(String previousTab) {
        TabState.previousTab = previousTab;
    }
}
