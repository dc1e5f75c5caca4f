package com.cyralin.eastfirst.business.reward.bean;

/** A reward order of the user: paystatus 0..3, order id and amount. */
public class RewardRecordInfo extends RewardDynamicInfo {
    private String paystatus;
    private String orderid;
    private String paymoney;

    public String getPaystatus() { return paystatus; }
    public String getOrderid() { return orderid; }
    public String getPaymoney() { return paymoney; }
}
