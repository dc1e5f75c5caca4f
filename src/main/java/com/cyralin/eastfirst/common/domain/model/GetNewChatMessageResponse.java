package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * Feedback answers: the messages and stat ("0" = sign in again).
 */
public class GetNewChatMessageResponse {
    private List<ChatMessage> data;
    private String stat;

    public List<ChatMessage> getData() {
        return data;
    }

    public String getStat() {
        return stat;
    }
}
