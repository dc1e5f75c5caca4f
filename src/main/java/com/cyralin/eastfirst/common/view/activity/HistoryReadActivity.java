package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.presentation.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reading history screen: the articles the detail pages recorded in ReadingHistoryStore's map
 * (keyed by article URL, oldest first), newest first, with the topic and time of the last read.
 */
public class HistoryReadActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<HistorysItem> history = new ArrayList<>();
        Object read = CacheUtils.getObject(this, "ReadingPosition", "ReadingHistory");
        if (read instanceof Map) {
            for (Object value : ((Map<?, ?>) read).values()) {
                NewsDetailReadingPosition position = (NewsDetailReadingPosition) value;
                history.add(0, new HistorysItem(position.getTopic(), position.getTime()));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new HistoryAdapter(this, history));
        showTitledPage("阅读历史").addView(list);
    }
}
