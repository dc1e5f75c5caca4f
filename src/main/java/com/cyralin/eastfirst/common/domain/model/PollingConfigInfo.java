/*
 * Read-only polling settings with getters only, so the values come from direct field filling such
 * as JSON parsing.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.ArrayList;

/**
 * The polling configuration: live switches, the next poll delay and the channel refresh rules.
 */
public class PollingConfigInfo {
    private boolean live_information_flow_control;
    private boolean live_present;
    private boolean live_comment;
    /**
     * Primitive long: when absent it stays 0, which cannot be told apart from an explicit zero
     * delay.
     */
    private long THIS_API_NEXT_TIME;
    /**
     * Both lists stay null, not empty, when absent, so check them before iterating.
     */
    private ArrayList<ChannelVerBean> vertical_channel_list;
    private ArrayList<ChannelVerBean> video_channel_list;

    public boolean isLive_information_flow_control() {
        return live_information_flow_control;
    }

    public boolean isLive_present() {
        return live_present;
    }

    public boolean isLive_comment() {
        return live_comment;
    }

    public long getTHIS_API_NEXT_TIME() {
        return THIS_API_NEXT_TIME;
    }

    public ArrayList<ChannelVerBean> getVertical_channel_list() {
        return vertical_channel_list;
    }

    public ArrayList<ChannelVerBean> getVideo_channel_list() {
        return video_channel_list;
    }
}
