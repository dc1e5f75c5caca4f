/*
 * A single build switch, bugtagsEnabled, off by default.
 */
package com.cyralin.eastfirst.api;

/** Build switches. */
public class MyConfig {
    /**
     * Not final, so code can flip it at run time and readers see the current value.
     */
    public static boolean bugtagsEnabled = false;
}
