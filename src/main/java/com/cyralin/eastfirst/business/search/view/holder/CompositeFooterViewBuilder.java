/*
 * Builds or rebinds the footer row in one of three text states. A tap on "load more" is forwarded
 * to a SearchDataChangeListener. bind is shared with the news list footer, which wraps its own
 * listener type.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.business.search.callback.SearchDataChangeListener;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/** Last row of the composite search list: a tap on "load more" asks for the next page. */
public class CompositeFooterViewBuilder {

    /**
     * A null listener gives a footer whose tap does nothing.
     */
    public static View build(View view, boolean noMoreData, boolean hasMoreData, final SearchDataChangeListener listener) {
        return bind(view, noMoreData, hasMoreData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });
    }

    /**
     * A given row is reused and inflated only when null. noMoreData wins over hasMoreData, so both
     * true shows "no more" with no click. When neither is true, the text is blanked. Every branch
     * sets or clears the click listener, so a recycled row never keeps a stale one.
     */
    static View bind(View view, boolean noMoreData, boolean hasMoreData, View.OnClickListener loadMore) {
        if (view == null) {
            view = AppContextHolder.inflate(R.layout.item_search_footer);
        }
        TextView text = (TextView) view.findViewById(R.id.tv_search_footer);
        if (noMoreData) {
            text.setText(R.string.load_data_nomore);
            text.setOnClickListener(null);
        } else if (hasMoreData) {
            text.setText(R.string.search_load_more);
            text.setOnClickListener(loadMore);
        } else {
            text.setText("");
            text.setOnClickListener(null);
        }
        return view;
    }
}
