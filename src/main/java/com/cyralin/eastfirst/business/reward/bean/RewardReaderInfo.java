/*
 * Gson fills these five fields from one row of the readers answer; nothing else sets them.
 */
package com.cyralin.eastfirst.business.reward.bean;

/** One reader who rewarded an article (newsrewards list row). */
public class RewardReaderInfo {
    private String img;
    private String username;
    private String rewarddate;
    /**
     * Kept as the string the server sends, not parsed to a number.
     */
    private String paymoney;
    private String accid;

    public String getImg() { return img; }
    public String getUsername() { return username; }
    public String getRewarddate() { return rewarddate; }
    public String getPaymoney() { return paymoney; }
    public String getAccid() { return accid; }
}
