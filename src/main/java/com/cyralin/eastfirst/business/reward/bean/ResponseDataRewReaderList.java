package com.cyralin.eastfirst.business.reward.bean;

import java.util.List;

/** newsrewards answer: status 1 = ok, keystatus 0 = the account key has expired; one page of readers. */
public class ResponseDataRewReaderList {
    private int status;
    private int keystatus = 1;
    private int rewardnum;
    private List<RewardReaderInfo> data;

    public int getStatus() { return status; }
    public int getKeystatus() { return keystatus; }
    /** How many readers rewarded the article in all. */
    public int getRewardnum() { return rewardnum; }
    public List<RewardReaderInfo> getData() { return data; }
}
