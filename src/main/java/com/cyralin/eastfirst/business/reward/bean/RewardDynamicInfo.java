package com.cyralin.eastfirst.business.reward.bean;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.List;

/** A reward the user gave, with the author (dfh) and whether the user subscribes to it. */
public class RewardDynamicInfo {
    private List<Image> miniimg;
    private String rewarddate;
    private String title;
    private String dfhimg;
    private String dfhname;
    private String dfhid;
    private String isdy;

    public List<Image> getMiniimg() { return miniimg; }
    public String getRewarddate() { return rewarddate; }
    public String getTitle() { return title; }
    public String getDfhimg() { return dfhimg; }
    public String getDfhname() { return dfhname; }
    public String getDfhid() { return dfhid; }
    public String getIsdy() { return isdy; }
}
