package com.cyralin.eastfirst.business.newsdetail.data.model;

import java.io.Serializable;

/** Where the reader left an article: the page section shown and the scroll offset in it. */
public class NewsDetailReadingPosition implements Serializable {
    private String section;
    private int offset;

    public String getSection() { return section; }
    public void setSection(String section) { this.section = section; }
    public String getTag() { return section; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
}
