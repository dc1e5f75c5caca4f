package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The fields every news item has: title, type, page url and whether the page is preloaded.
 */
public class BaseNewsInfo implements Serializable {
    private String topic;
    private String type;
    private String url;
    private int preload;

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getPreload() {
        return preload;
    }
}
