package com.cyralin.eastfirst.common.domain.model;

/**
 * The state of the news tab icon in the bottom bar: a status code and whether it animates.
 */
public class TabNewsIcon {
    private int statusCode;
    private boolean changsIconAnim;
    private boolean refreshAnim;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isChangsIconAnim() {
        return changsIconAnim;
    }

    public void setChangsIconAnim(boolean changsIconAnim) {
        this.changsIconAnim = changsIconAnim;
    }

    public boolean isRefreshAnim() {
        return refreshAnim;
    }

    public void setRefreshAnim(boolean refreshAnim) {
        this.refreshAnim = refreshAnim;
    }
}
