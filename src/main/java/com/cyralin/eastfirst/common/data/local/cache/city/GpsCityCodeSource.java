package com.cyralin.eastfirst.common.data.local.cache.city;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.Map;

/**
 * The city channels known for GPS cities (city name -> channel), as cached from the special-area
 * columns answer; null before the first answer.
 */
public class GpsCityCodeSource {

    public static Map<String, TitleInfo> load(Context context) {
        return ChannelLocationManager.getInstance().getAreaColumns();
    }
}
