package com.cyralin.eastfirst.business.eastmark.data.model;

/** Author (dfh) info answer: status 1 = ok, keystatus 0 = the account key has expired. */
public class EastMarkCentreInfo {
    private int status;
    private int keystatus = 1;
    private EastMarkCentreInfoData data;

    public int getStatus() { return status; }
    public int getKeystatus() { return keystatus; }
    public EastMarkCentreInfoData getData() { return data; }
}
