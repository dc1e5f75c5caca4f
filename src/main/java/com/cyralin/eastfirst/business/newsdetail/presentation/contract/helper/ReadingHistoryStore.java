/*
 * Remembers where the reader stopped in each article, keyed by article id, in one LinkedHashMap
 * cached under "ReadingPosition" in "ReadingHistory". Each save reads the whole map, updates one
 * entry and writes the map back, and each load reads it and looks up one id.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.common.utils.cache.CacheUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadingHistoryStore {

    public void saveReadingPosition(Context context, String articleId, String topic, String url, int position) {
        if (articleId == null || context == null) {
            return;
        }
        LinkedHashMap<String, NewsDetailReadingPosition> template = new LinkedHashMap<>();
        Object obj = CacheUtils.getObject(context, "ReadingPosition", "ReadingHistory");
        if (obj != null) {
            try {
                // The cast to LinkedHashMap is checked at runtime, so a cached object of another
                // type falls back to an empty map; the generic types are not checked.
                template = (LinkedHashMap<String, NewsDetailReadingPosition>) obj;
            } catch (Exception e) {
                template = new LinkedHashMap<>();
            }
        }
        // Removing before putting moves a re-saved article to the end, so the first entry is
        // always the least recently saved one.
        template.remove(articleId);
        int size = template.size();
        // Caps the map at 100 entries: with 100 stored and a new id, 100 exceeds 99, the oldest
        // entry is evicted and the put brings the size back to 100; re-saving a stored id drops
        // the size to 99 first and evicts nothing.
        if (size > 99) {
            Iterator<Map.Entry<String, NewsDetailReadingPosition>> it = template.entrySet().iterator();
            Map.Entry<String, NewsDetailReadingPosition> entry = it.next();
            String key = entry.getKey();
            template.remove(key);
        }
        NewsDetailReadingPosition temp = new NewsDetailReadingPosition();
        temp.setSection(url);
        temp.setOffset(position);
        temp.setTopic(topic);
        temp.setTime(System.currentTimeMillis());
        template.put(articleId, temp);

        CacheUtils.putObject(context, "ReadingPosition", template, "ReadingHistory");

    }

    public NewsDetailReadingPosition loadReadingPosition(Context context, String articleId) {
        if (articleId == null || context == null) {
            return null;
        }

        LinkedHashMap<String, NewsDetailReadingPosition> template = new LinkedHashMap<>();
        try {
            Object obj = CacheUtils.getObject(context, "ReadingPosition", "ReadingHistory");
            if (obj != null) {
                template = (LinkedHashMap<String, NewsDetailReadingPosition>) obj;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // Null is also returned when the ids are null, nothing is cached, or reading or casting
        // fails.
        NewsDetailReadingPosition position = template.get(articleId);
        return position;
    }
}
