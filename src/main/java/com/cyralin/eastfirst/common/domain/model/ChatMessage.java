package com.cyralin.eastfirst.common.domain.model;

/**
 * One feedback chat message; col is its position in the conversation.
 */
public class ChatMessage {
    private String col;

    public String getCol() {
        return col;
    }

    // question / img: what the user sent; answer: the reply (filled by the feedback server).
    private String question;
    private String answer;
    private String img;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImg() {
        return img;
    }
}
