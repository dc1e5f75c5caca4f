/*
 * Read-only holder for one pushed item. It has getters but no setters or constructor arguments, so
 * its fields are filled directly, for example by reflective JSON parsing. Being Serializable, it
 * can be written out whole by Java serialization.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A pushed news item or live room, as the push message carries it.
 */
public class NewsPushInfo implements Serializable {
    private String content;
    private String url;
    private String v_topic;
    /**
     * preload and push_type are primitive ints, so a value absent from the input reads as 0, while
     * the absent String fields read as null.
     */
    private int preload;
    private String v_link;
    private String v_date;
    private String v_source;
    private String d_uid;
    private String d_img;
    private String d_nick;
    private int push_type;
    private String roomkey;
    private String app_id;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getV_topic() {
        return v_topic;
    }

    public int getPreload() {
        return preload;
    }

    public String getV_link() {
        return v_link;
    }

    public String getV_date() {
        return v_date;
    }

    public String getV_source() {
        return v_source;
    }

    public String getD_uid() {
        return d_uid;
    }

    public String getD_img() {
        return d_img;
    }

    public String getD_nick() {
        return d_nick;
    }

    public int getPush_type() {
        return push_type;
    }

    public String getRoomkey() {
        return roomkey;
    }

    public String getApp_id() {
        return app_id;
    }
}
