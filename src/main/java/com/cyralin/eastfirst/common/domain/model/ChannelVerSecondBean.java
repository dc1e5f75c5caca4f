/*
 * Read-only holder of one second-level channel's name and two integer refresh settings, which stay
 * 0 when never set.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * Refresh rule of one second-level channel (by name).
 */
public class ChannelVerSecondBean {
    private String name;
    private int full_refresh_time;
    private int superposition;

    public String getName() {
        return name;
    }

    public int getFull_refresh_time() {
        return full_refresh_time;
    }

    public int getSuperposition() {
        return superposition;
    }
}
