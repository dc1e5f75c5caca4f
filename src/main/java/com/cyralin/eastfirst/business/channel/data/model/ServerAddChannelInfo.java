/*
 * Serializable, read-only record of one channel entry: type, name, url, isup, idx and delable, all
 * strings except isup, which is an int; there are no setters.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class ServerAddChannelInfo implements Serializable {
    private String type;
    private String name;
    private String url;
    private int isup;
    private String idx;
    private String delable;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIsup() {
        return isup;
    }

    public String getIdx() {
        return idx;
    }

    public String getDelable() {
        return delable;
    }
}
