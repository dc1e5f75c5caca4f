package com.cyralin.eastfirst.business.search.view.holder;

import android.view.View;

import com.cyralin.eastfirst.business.search.adapter.NewsSearchAdapter;

/** Last row of the news search list: "load more" while more pages exist. */
public class FooterViewBuilder {

    public static View build(View view, boolean noMoreData, boolean hasMoreData, final NewsSearchAdapter.OnDataChangeListener listener) {
        return CompositeFooterViewBuilder.bind(view, noMoreData, hasMoreData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });
    }
}
