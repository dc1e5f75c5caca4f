/*
 * Creates a weather header view titled with the entry's topic, which is also used as a city name.
 * It announces the new view by sending an in-process "update_weather" broadcast carrying an
 * auto-refresh flag and that city name.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.widget.WeatherHeaderView;

public class WeatherHeaderFactory {


    public static View getView(Context context, NewsStreamAdapter adapter, int position, View convertView,
                               ViewGroup parent) {
        // Creation and the broadcast happen only for a fresh row; a recycled view is returned as
        // is, so later calls neither change its city nor broadcast again.
        if (convertView == null) {

            NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
            convertView = new WeatherHeaderView(context,newsEntity.getTopic());

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(context);
            Intent intent = new Intent();
            intent.setAction("update_weather");
            intent.putExtra("flag", "auto_refresh");
            intent.putExtra("cityName", newsEntity.getTopic());
            localBroadcastManager.sendBroadcast(intent);

        }
        return convertView;
    }
}
