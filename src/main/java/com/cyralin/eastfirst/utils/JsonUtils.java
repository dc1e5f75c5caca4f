package com.cyralin.eastfirst.utils;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Channel lists saved as JSON. */
public class JsonUtils {
    /** The channels in json; null for no text or unreadable text. */
    public static List<TitleInfo> parseList(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<TitleInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
