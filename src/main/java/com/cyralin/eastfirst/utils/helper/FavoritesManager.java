/*
 * Keeps favourite news in a URL-keyed LinkedHashMap that each call reads back from the cache file
 * and each change rewrites in full, so insertion order is the favourites order. Add and remove are
 * synchronized on the instance. Each one rereads the map, changes one entry, saves it and then
 * notifies the subscriber.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.util.LinkedHashMap;

/**
 * The user's favourite news, keyed by URL and kept in the app's files. Adding or removing hands
 * true to the subscriber's result hook, then completes it.
 */
public class FavoritesManager {
    private static final String DIR = "favorite";
    private static final String NAME = "favorite_news";
    private static FavoritesManager instance;

    protected FavoritesManager() {
    }

    public static synchronized FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, TopNewsInfo> favorites() {
        Object saved = CacheFileStore.readCache(AppInstance.getInstance().getContext(), DIR, NAME);
        // A null or otherwise-typed cache result yields a fresh empty map, so callers never get
        // null here.
        return saved instanceof LinkedHashMap ? (LinkedHashMap<String, TopNewsInfo>) saved
                : new LinkedHashMap<String, TopNewsInfo>();
    }

    /** The favourites in the order they were added. */
    public java.util.List<TopNewsInfo> getFavorites() {
        // Returns a new list, so changing it does not touch the stored favourites.
        return new java.util.ArrayList<>(favorites().values());
    }

    public boolean isFavorite(TopNewsInfo info) {
        // A null info or URL counts as not a favourite; each call reads the file again.
        return info != null && info.getUrl() != null && favorites().containsKey(info.getUrl());
    }

    public boolean isCollected(TopNewsInfo info) {
        return isFavorite(info);
    }

    public synchronized void addFavorite(TopNewsInfo info, BaseSubscriber<Boolean> subscriber) {
        LinkedHashMap<String, TopNewsInfo> all = favorites();
        // Putting an existing URL replaces the entry but keeps its original position in the
        // LinkedHashMap.
        all.put(info.getUrl(), info);
        save(all, subscriber);
    }

    public synchronized void removeFavorite(TopNewsInfo info, BaseSubscriber<Boolean> subscriber) {
        LinkedHashMap<String, TopNewsInfo> all = favorites();
        all.remove(info.getUrl());
        save(all, subscriber);
    }

    private void save(LinkedHashMap<String, TopNewsInfo> all, BaseSubscriber<Boolean> subscriber) {
        CacheFileStore.writeCache(AppInstance.getInstance().getContext(), DIR, NAME, all);
        if (subscriber != null) {
            // The return value of handleResult is recorded through setHandled before onNext and
            // onCompleted run; the result passed is TRUE whenever writeCache returns.
            subscriber.setHandled(subscriber.handleResult(Boolean.TRUE));
            subscriber.onNext(Boolean.TRUE);
            subscriber.onCompleted();
        }
    }
}
