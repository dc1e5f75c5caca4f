package com.cyralin.eastfirst.business.live.data.model;

/** Reply of the portrait upload: stat 0 with the stored image src. */
public class LiveUploadImageResult {
    private int stat;
    private String src;

    public int getStat() {
        return stat;
    }

    public String getSrc() {
        return src;
    }
}
