/*
 * Holds one response: an int keystatus, a list of account entries and an endid string, with
 * getters only.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

public class GetAllDFHOfUserResponse {
    private int keystatus;
    private List<DongFangHaoOffitialAccountBO> data;
    private String endid;

    public int getKeystatus() {
        return keystatus;
    }

    public List<DongFangHaoOffitialAccountBO> getData() {
        return data;
    }

    public String getEndid() {
        return endid;
    }
}
