package com.cyralin.eastfirst.business.newsstream.util;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Top news ("suptop" 1001) lead a feed; new batches go in after them.
 */
public class NewsEntityUtils {

    public static int countTopNews(List<NewsEntity> list) {
        int count = 0;
        while (list != null && count < list.size() && list.get(count) != null
                && "1001".equals(list.get(count).getSuptop())) {
            count++;
        }
        return count;
    }

    public static int getInsertIndex(List<NewsEntity> list) {
        return countTopNews(list);
    }

    /**
     * Replaces the first topCount items of newsList by the current top news, when there are any.
     */
    public static List<NewsEntity> mergeNewsList(List<NewsEntity> newsList, List<NewsEntity> topNews, int topCount) {
        if (topNews == null || topNews.isEmpty()) {
            return newsList;
        }
        List<NewsEntity> merged = new ArrayList<>(topNews);
        for (NewsEntity entity : merged) {
            entity.setSuptop("1001");
        }
        merged.addAll(newsList.subList(Math.min(topCount, newsList.size()), newsList.size()));
        return merged;
    }
}
