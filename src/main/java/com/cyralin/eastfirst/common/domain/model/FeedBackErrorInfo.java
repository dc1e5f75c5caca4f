package com.cyralin.eastfirst.common.domain.model;

/**
 * One error option of the feedback form and whether it is checked.
 */
public class FeedBackErrorInfo {
    private String content;
    private boolean checked;

    public String getContent() {
        return content;
    }

    public boolean getChecked() {
        return checked;
    }
}
