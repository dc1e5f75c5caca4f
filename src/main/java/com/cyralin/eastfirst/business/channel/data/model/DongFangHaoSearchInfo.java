/*
 * Holds one page of search results: a keystatus string, a list of second-level entries and an
 * endid string. Here keystatus is a String, while the response classes use an int. Only data has a
 * setter, so callers can swap in a new list.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

public class DongFangHaoSearchInfo {
    private String keystatus;
    private List<DongFangHaoSubscribeSecondLevelInfo> data;
    private String endid;

    public String getKeystatus() {
        return keystatus;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getData() {
        return data;
    }

    public void setData(List<DongFangHaoSubscribeSecondLevelInfo> data) {
        this.data = data;
    }

    public String getEndid() {
        return endid;
    }
}
