/*
 * Pairs an int type with an untyped extra object, so readers must check type before casting
 * extraObj.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

public class NewsDetailListInfo {
    private int type;
    private Object extraObj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }
}
