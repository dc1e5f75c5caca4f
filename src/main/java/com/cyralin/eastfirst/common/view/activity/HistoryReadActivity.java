package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.common.presentation.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reading history screen: the articles the detail pages recorded in ReadingHistoryStore's map
 * (keyed by article URL, oldest first), newest first. The store keeps no title or time, so a row
 * shows the article URL.
 */
public class HistoryReadActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<HistorysItem> history = new ArrayList<>();
        Object read = CacheUtils.getObject(this, "ReadingPosition", "ReadingHistory");
        if (read instanceof Map) {
            for (Object url : ((Map<?, ?>) read).keySet()) {
                history.add(0, new HistorysItem(String.valueOf(url)));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new HistoryAdapter(this, history));
        showTitledPage("阅读历史").addView(list);
    }
}
