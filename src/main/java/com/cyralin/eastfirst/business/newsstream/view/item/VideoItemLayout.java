/*
 * Video row without a picture list. It hands every argument to SingleImageLayout and so shows the
 * same single-picture row.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

/**
 * Video news row without a picture list: shown like a single-picture row.
 */
public class VideoItemLayout {

    public static View getView(Context context, NewsStreamAdapter adapter, int position, View convertView,
                               ViewGroup parent, TitleInfo titleInfo, NewsStreamAdapter.OnNewsClickListener listener,
                               int dividerPosition) {
        // The convertView passed in must carry a SingleImageLayout tag, because that class casts
        // it.
        return SingleImageLayout.getView(context, adapter, position, convertView, parent, titleInfo, listener,
                dividerPosition);
    }
}
