package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A pushed live room: its room key and app id.
 */
public class LivePushInfo implements Serializable {
    private String roomkey;
    private String app_id;

    public String getRoomkey() {
        return roomkey;
    }

    public void setRoomkey(String roomkey) {
        this.roomkey = roomkey;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
