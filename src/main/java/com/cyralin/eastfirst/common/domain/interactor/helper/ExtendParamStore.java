package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next under a key (the share info of an ad page).
 */
public class ExtendParamStore {

    private static ExtendParamStore instance;
    private final Map<String, Object> params = new HashMap<>();

    public static synchronized ExtendParamStore getInstance(Context context) {
        if (instance == null) {
            instance = new ExtendParamStore();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        params.put(key, value);
    }

    public synchronized Object get(String key) {
        return params.get(key);
    }

    public synchronized void remove(String key) {
        params.remove(key);
    }
}
