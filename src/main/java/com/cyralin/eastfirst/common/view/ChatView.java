package com.cyralin.eastfirst.common.view;

import com.cyralin.eastfirst.common.domain.model.ChatMessage;

import java.util.List;

/**
 * The feedback chat screen as FeedbackChatPoller sees it.
 */
public interface ChatView {
    void onSendResult(boolean success);

    /** History fetched before the first message; success false when the request failed. */
    void onNewMessages(List<ChatMessage> messages, boolean success);

    /** Messages after the last one, from a poll; null when there are none. */
    void onSyncMessages(List<ChatMessage> messages);
}
