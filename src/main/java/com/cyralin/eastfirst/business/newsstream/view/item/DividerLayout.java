package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

/**
 * "Read up to here, tap to refresh" row between the newest batch and older news.
 */
public class DividerLayout {

    public static View getView(Context context, ViewGroup parent, TitleInfo titleInfo, View.OnClickListener clickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_news_divider_item, parent, false);
        view.setOnClickListener(clickListener);
        return view;
    }
}
