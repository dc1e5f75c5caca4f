package com.cyralin.eastfirst.business.newsstream.data.model;

public class NewsDetailListInfo {
    private String type;
    private Object extraObj;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }
}
