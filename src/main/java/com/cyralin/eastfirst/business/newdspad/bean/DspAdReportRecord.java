package com.cyralin.eastfirst.business.newdspad.bean;

/** One reported DSP show: the ad's flag (click url) and when it was reported. */
public class DspAdReportRecord {
    private final String adFlag;
    private final long time;

    public DspAdReportRecord(String adFlag, long time) {
        this.adFlag = adFlag;
        this.time = time;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public long getTime() {
        return time;
    }
}
