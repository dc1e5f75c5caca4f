/*
 * A serializable holder that pairs a LiveUserInfo object with an integer stat value, using plain
 * getters and setters.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;

public class LiveCenterInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private LiveUserInfo userinfo;
    private int stat;

    public LiveUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(LiveUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
