package com.tencent.rtmp;

/** Stand-in for the Tencent live player's buffering options (kept; the stand-in buffers nothing). */
public class TXLivePlayConfig {
    boolean autoAdjustCacheTime = true;
    float cacheTime = 5, maxAutoAdjustCacheTime = 5, minAutoAdjustCacheTime = 1;

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }

    public void setCacheTime(float seconds) {
        cacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }
}
