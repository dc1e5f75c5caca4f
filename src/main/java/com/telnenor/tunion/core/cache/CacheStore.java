package com.telnenor.tunion.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide key/value memo of the SDK (e.g. which WebViews already got the user agent). */
public class CacheStore {
    private static final CacheStore instance = new CacheStore();
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static CacheStore getInstance() {
        return instance;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public void clear() {
        cache.clear();
    }
}
