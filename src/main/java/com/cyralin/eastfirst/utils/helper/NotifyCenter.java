package com.cyralin.eastfirst.utils.helper;

import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;

import java.util.Observable;

/**
 * App-wide message bus: observers (screens, managers) get a NotifyMsgEntity with a code (and data).
 * Delivery is on the main thread. The posting methods stand under several names in the callers.
 */
public class NotifyCenter extends Observable {
    /** Set while the news tab owes the user a notice. */
    public static boolean pendingNewsTabNotice;
    private static final NotifyCenter INSTANCE = new NotifyCenter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NotifyCenter getInstance() {
        return INSTANCE;
    }

    public void post(final NotifyMsgEntity msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setChanged();
            notifyObservers(msg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(msg);
                }
            });
        }
    }

    public void post(int code) {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(code);
        post(msg);
    }

    public void send(NotifyMsgEntity msg) {
        post(msg);
    }

    public void postMessage(NotifyMsgEntity msg) {
        post(msg);
    }

    public void dispatchMessage(NotifyMsgEntity msg) {
        post(msg);
    }

    public void notifyMessage(int code) {
        post(code);
    }

    public void notifyEvent(int code) {
        post(code);
    }

    public void notifyCode(int code) {
        post(code);
    }

    public void notify(int code) {
        post(code);
    }
}
