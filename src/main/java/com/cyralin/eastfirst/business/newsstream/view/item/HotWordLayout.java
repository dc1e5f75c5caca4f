/*
 * Builds or reuses the hot-word card. It takes the adapter item's otherObject as a HotKeyword,
 * joins its words with two spaces and sets the day or night title colour.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastnews.R;

/**
 * Card with the current hot search words, in the theme's title colour.
 */
public class HotWordLayout {

    public static View getView(Context context, NewsStreamAdapter adapter, int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse; a reused view must hold tv_hot_words.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_news_hot_word_item, parent, false);
        }
        // The item must carry a HotKeyword as otherObject. Another type throws ClassCastException
        // at this cast, and null throws NullPointerException at getRet.
        HotKeyword hotKeyword = (HotKeyword) ((NewsEntity) adapter.getItem(position)).getOtherObject();
        ((TextView) convertView.findViewById(R.id.tv_hot_words)).setText(TextUtils.join("  ", hotKeyword.getRet()));
        ((TextView) convertView.findViewById(R.id.tv_hot_words)).setTextColor(ResourceUtils.getColor(AppState.nightMode
                ? R.color.night_tv_topic : R.color.font_list_item_title_day));
        // Words "a", "b" and "c" are shown as "a  b  c", with two spaces between them.
        return convertView;
    }
}
