/*
 * Read-only holder of one channel's refresh settings and its list of second-level rules, plus a
 * name-keyed map of those rules that nothing here fills.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Refresh rule of one channel (by name), with its second-level channels.
 */
public class ChannelVerBean {
    private String name;
    private int full_refresh_time;
    private int superposition;
    private ArrayList<ChannelVerSecondBean> lv2_channel_list;

    /**
     * Transient, so Java serialization skips it. It starts empty and can only be filled through
     * the map that the getter returns.
     */
    private transient HashMap<String, ChannelVerSecondBean> lv2_channel_map = new HashMap<>();

    public HashMap<String, ChannelVerSecondBean> getLv2_channel_map() {
        return lv2_channel_map;
    }

    public String getName() {
        return name;
    }

    public int getFull_refresh_time() {
        return full_refresh_time;
    }

    public int getSuperposition() {
        return superposition;
    }

    public ArrayList<ChannelVerSecondBean> getLv2_channel_list() {
        return lv2_channel_list;
    }
}
