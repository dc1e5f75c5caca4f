/*
 * Lists the keys of the map GpsCityCodeSource loads as cities; a tap stores that city under
 * "gps_city_cache_key", asks ChannelListManager to load the channels for its code and closes the
 * screen.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.common.data.local.cache.city.GpsCityCodeSource;
import com.cyralin.eastfirst.common.domain.model.CityModel;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.adapter.CityListAdapter;
import com.cyralin.eastfirst.utils.helper.CityCacheParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * City choice screen of the local channel: the cities that have a city channel (the cached area
 * columns). A chosen city is stored and its channels loaded as LocationManager does for a located one.
 */
public class CityListActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Map<String, TitleInfo> cityChannels = GpsCityCodeSource.load(this);
        // The click listener reads this same list, so a tapped position maps to the adapter's row.
        final List<CityModel> cities = new ArrayList<>();
        // A null map leaves the list empty.
        if (cityChannels != null) {
            for (String city : cityChannels.keySet()) {
                cities.add(new CityModel(city));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new CityListAdapter(this, cities));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = cities.get(position).getCity();
                PreferenceUtils.putString(CityListActivity.this, "gps_city_cache_key", city);
                ChannelListManager.getInstance(CityListActivity.this)
                        .loadChannelByType(CityCacheParser.getCityCode(city, cityChannels), false);
                // The screen closes as soon as loadChannelByType returns.
                finish();
            }
        });
        // The list goes into the container showTitledPage returns, under the title bar.
        showTitledPage("选择城市").addView(list);
    }
}
