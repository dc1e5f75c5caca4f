/*
 * Serializable record of a read item's title and the time it was read.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One read news item in the reading history.
 */
public class HistorysItem implements Serializable {
    private String topic;
    private long readTime;
    private int istuji;
    private String picnums;

    /**
     * Sets only topic and read time. istuji stays 0 and picnums stays null, since no setter
     * changes them.
     */
    public HistorysItem(String topic, long readTime) {
        this.topic = topic;
        this.readTime = readTime;
    }

    public String getTopic() {
        return topic;
    }

    public long getReadTime() {
        return readTime;
    }

    public int getIstuji() {
        return istuji;
    }

    public String getPicnums() {
        return picnums;
    }
}
