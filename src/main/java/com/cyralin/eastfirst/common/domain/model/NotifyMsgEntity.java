package com.cyralin.eastfirst.common.domain.model;

/**
 * A message posted through NotifyCenter: a code, and the data or text that goes with it.
 */
public class NotifyMsgEntity {
    private int code;
    private Object data;
    private String content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
