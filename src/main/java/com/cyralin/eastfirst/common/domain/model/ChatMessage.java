package com.cyralin.eastfirst.common.domain.model;

/**
 * One feedback chat message; col is its position in the conversation.
 */
public class ChatMessage {
    private String col;

    public String getCol() {
        return col;
    }
}
