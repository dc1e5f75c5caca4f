/*
 * Keeps the message centre's list in memory and mirrors it to one file of serialized objects in
 * the app's files directory. The single instance loads the file once, when first asked for. Every
 * change updates the list and then rewrites the whole file, and every public method locks on the
 * instance, so list reads and writes never interleave.
 */
package com.cyralin.eastfirst.common.domain.interactor.manager;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.MessageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's messages, newest first, kept in a file. A message saved again under the same
 * id replaces the old one.
 */
public class MessageStore {

    private static MessageStore instance;
    private final File file;
    private ArrayList<MessageInfo> messages;

    @SuppressWarnings("unchecked")
    private MessageStore(Context context) {
        file = new File(context.getFilesDir(), "message_center");
        // Any failure here leaves an empty list instead of an error: a missing file, an unreadable
        // file or a stored object of another class.
        try (FileInputStream fin = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fin)) {
            messages = (ArrayList<MessageInfo>) in.readObject();
        } catch (Exception e) {
            messages = new ArrayList<>();
        }
    }

    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used, and its application context is taken when
            // there is one.
            instance = new MessageStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void saveMessage(MessageInfo message) throws Exception {
        // Only the first entry with an equal id is dropped. For example, list [B, A] plus a new A
        // gives [A, B].
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(message.getId())) {
                messages.remove(i);
                break;
            }
        }
        messages.add(0, message);
        write();
    }

    public synchronized List<MessageInfo> getMessages() {
        // The copy keeps callers from reordering the store, but the MessageInfo objects are
        // shared.
        return new ArrayList<>(messages);
    }

    /** Marks every message read, as the message centre does when it opens. */
    public synchronized void markAllRead() throws Exception {
        for (MessageInfo message : messages) {
            message.setRead(true);
        }
        write();
    }

    private void write() throws Exception {
        // Any exception reaches the caller after the in-memory change is already made.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(messages);
        }
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (MessageInfo message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }
}
