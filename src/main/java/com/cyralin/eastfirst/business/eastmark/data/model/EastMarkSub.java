package com.cyralin.eastfirst.business.eastmark.data.model;

/** Answer of a subscribe / cancel request. */
public class EastMarkSub {
    private int status;

    public int getStatus() { return status; }
}
