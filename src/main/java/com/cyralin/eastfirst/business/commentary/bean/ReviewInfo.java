package com.cyralin.eastfirst.business.commentary.bean;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.util.List;

/**
 * Comment answer of a news item: hot comments, a page of new comments (endkey = cursor of the next
 * page), the total, the ban state, and after a post the comment that was added.
 */
public class ReviewInfo {
    private List<CommentInfo> hotsdata;
    private List<CommentInfo> data;
    private int totalrev;
    private int isban;
    private String endkey;
    private CommentInfo comment;
    private transient TopNewsInfo topNewsInfo;

    public List<CommentInfo> getHotsdata() { return hotsdata; }
    public List<CommentInfo> getData() { return data; }
    public int getTotalrev() { return totalrev; }
    public int getIsban() { return isban; }
    public String getEndkey() { return endkey; }
    public CommentInfo getComment() { return comment; }
    public TopNewsInfo getTopNewsInfo() { return topNewsInfo; }
    public void setTopNewsInfo(TopNewsInfo topNewsInfo) { this.topNewsInfo = topNewsInfo; }
}
