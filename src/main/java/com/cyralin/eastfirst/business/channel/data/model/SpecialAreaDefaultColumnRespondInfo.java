/*
 * Holds a map of TitleInfo keyed by string (gps) and a default_list of TitleInfo; only
 * default_list can be replaced, through its setter.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialAreaDefaultColumnRespondInfo {
    private HashMap<String, TitleInfo> gps;
    private List<TitleInfo> default_list;

    public HashMap<String, TitleInfo> getGps() {
        return gps;
    }

    public List<TitleInfo> getDefault_list() {
        return default_list;
    }

    public void setDefault_list(List<TitleInfo> default_list) {
        this.default_list = default_list;
    }
}
