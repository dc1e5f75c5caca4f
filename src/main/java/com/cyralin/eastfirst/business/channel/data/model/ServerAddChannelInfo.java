package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class ServerAddChannelInfo implements Serializable {
    private String type;
    private String name;
    private String url;
    private int isup;
    private int idx;
    private int delable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDelable() {
        return delable;
    }
}
