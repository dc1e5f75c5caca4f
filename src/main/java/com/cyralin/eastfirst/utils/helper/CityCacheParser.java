/*
 * Matches a located city name against a name-keyed map of city channels and returns the matched
 * channel's type code. It tries the name as given, then without a trailing 市, then with 市 added.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.Map;

/** Finds the city channel (its type code) for a located city name in the cached city channels. */
public class CityCacheParser {

    public static String getCityCode(String cityName, Map<String, TitleInfo> cityChannels) {
        if (cityName == null || cityChannels == null) {
            return null;
        }
        TitleInfo channel = cityChannels.get(cityName);
        // Example: "杭州市" misses, so "杭州" is tried; "杭州" misses, so "杭州市" is tried. Null when all
        // lookups miss.
        if (channel == null && cityName.endsWith("市")) {
            channel = cityChannels.get(cityName.substring(0, cityName.length() - 1));
        }
        if (channel == null) {
            channel = cityChannels.get(cityName + "市");
        }
        return channel == null ? null : channel.getType();
    }

    public static String parse(String cityName, Map<String, TitleInfo> cityChannels) {
        return getCityCode(cityName, cityChannels);
    }
}
