package com.cyralin.eastfirst.business.newsdetail.presenter.core.tracker;

import android.widget.AbsListView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Counts each list item once when it has been on screen: a bound list reports its visible rows on
 * every scroll; a list that is not shown yet reports the rows [from, to) it will open with.
 */
public class ExposureTracker<T> {
    private final Set<T> exposed = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());

    public void bindList(AbsListView listView, final List<T> list) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                trackExposure(list, view, first, first + visibleCount);
            }
        });
    }

    /** Returns how many items were seen for the first time. */
    public int trackExposure(List<T> list, AbsListView listView, int from, int to) {
        int count = 0;
        for (int i = Math.max(from, 0); list != null && i < Math.min(to, list.size()); i++) {
            if (exposed.add(list.get(i))) {
                count++;
            }
        }
        return count;
    }
}
