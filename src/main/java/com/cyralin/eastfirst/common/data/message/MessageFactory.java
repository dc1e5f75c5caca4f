package com.cyralin.eastfirst.common.data.message;

import com.cyralin.eastfirst.common.domain.model.MessageInfo;

/**
 * Builds message-centre messages.
 */
public class MessageFactory {

    /** The last three values (two texts and a number) are not kept by the message centre. */
    public static MessageInfo createMessage(String id, int type, String className, String title, String content,
                                            boolean read, String pubTime, String unused1, String unused2, int unused3) {
        return new MessageInfo(id, type, className, title, content, read, pubTime);
    }
}
