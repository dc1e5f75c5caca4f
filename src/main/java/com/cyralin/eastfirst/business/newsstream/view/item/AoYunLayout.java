/*
 * Builds or reuses a one-line row from the hot-word item layout and sets its text to the adapter
 * item's topic. aoYunInfo and titleInfo are passed in but not read.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.common.domain.model.AoYunModelInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

/**
 * Games ("aoyun_flag") header row: shows the row's title.
 */
public class AoYunLayout {

    public static View getView(Context context, NewsStreamAdapter adapter, int position, View convertView,
                               ViewGroup parent, AoYunModelInfo aoYunInfo, TitleInfo titleInfo) {
        // A recycled view is used as it is. It has to come from a layout that holds tv_hot_words,
        // because that view is looked up in it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_news_hot_word_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hot_words)).setText(((NewsEntity) adapter.getItem(position)).getTopic());
        // The topic is set on every call, so a reused view shows the current item.
        return convertView;
    }
}
