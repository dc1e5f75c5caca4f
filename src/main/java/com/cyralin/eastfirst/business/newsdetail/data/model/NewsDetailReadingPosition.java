package com.cyralin.eastfirst.business.newsdetail.data.model;

import java.io.Serializable;

/** Where the reader left an article (the page section shown, the scroll offset in it), its topic and when. */
public class NewsDetailReadingPosition implements Serializable {
    private String section;
    private int offset;
    private String topic;
    private long time;

    public String getSection() { return section; }
    public void setSection(String section) { this.section = section; }
    public String getTag() { return section; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
