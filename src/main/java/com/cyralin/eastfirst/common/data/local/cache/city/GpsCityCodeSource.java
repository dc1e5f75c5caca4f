package com.cyralin.eastfirst.common.data.local.cache.city;

import android.content.Context;

import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

import java.util.Map;

/**
 * The city channels known for GPS cities (city name -> channel), read from the file the
 * special-area columns are cached in (ChannelLocationManager.cacheAreaColumns); null before the
 * first answer.
 */
public class GpsCityCodeSource {

    @SuppressWarnings("unchecked")
    public static Map<String, TitleInfo> load(Context context) {
        return (Map<String, TitleInfo>) CacheFileStore.read(context, "type_open_app", "data",
                context.getString(R.string.apptypeid) + "area_file_name");
    }
}
