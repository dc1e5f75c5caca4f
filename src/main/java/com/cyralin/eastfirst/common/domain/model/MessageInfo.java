/*
 * Serializable message record whose fields are all fixed at construction except the read flag. It
 * also has a helper that turns milliseconds into the display time text.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message of the message centre: id, type, the kind of message (class name), title, content,
 * read flag and publish time.
 */
public class MessageInfo implements Serializable {
    private final String id;
    private final int type;
    private final String className;
    private final String title;
    private final String content;
    /**
     * The only mutable field, changed through setRead; MessageStore marks messages read in place
     * through it.
     */
    private boolean read;
    private final String pubTime;

    public MessageInfo(String id, int type, String className, String title, String content, boolean read,
                       String pubTime) {
        this.id = id;
        this.type = type;
        this.className = className;
        this.title = title;
        this.content = content;
        this.read = read;
        this.pubTime = pubTime;
    }

    public static String formatTime(long millis) {
        // A new formatter is made per call, since SimpleDateFormat is not safe to share between
        // threads. The result uses the device time zone, and single-digit fields are zero-padded,
        // so month five prints as "05".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
