package com.cyralin.eastfirst.business.reward.bean;

import java.util.List;

/** newsrewards answer: status 1 = ok, keystatus 0 = the account key has expired. */
public class ResponseDataRewReaderList {
    private int status;
    private int keystatus = 1;
    private List<RewardReaderInfo> data;

    public int getStatus() { return status; }
    public int getKeystatus() { return keystatus; }
    public List<RewardReaderInfo> getData() { return data; }
}
