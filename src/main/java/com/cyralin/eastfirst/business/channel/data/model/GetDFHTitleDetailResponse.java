/*
 * Holds one response: an int keystatus, a sub_list of second-level entries and an endid string,
 * with getters only.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

public class GetDFHTitleDetailResponse {
    private int keystatus;
    private List<DongFangHaoSubscribeSecondLevelInfo> sub_list;
    private String endid;

    public int getKeystatus() {
        return keystatus;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }

    public String getEndid() {
        return endid;
    }
}
