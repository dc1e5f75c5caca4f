package com.cyralin.eastfirst.business.newstopic.bean;

/**
 * Which page a comment box belongs to: the news url (topic id) and the page type.
 */
public class NewsCommentHolderInfo {
    private String topicID;
    private String type;

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
