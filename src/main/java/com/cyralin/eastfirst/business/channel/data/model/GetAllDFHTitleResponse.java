/*
 * Holds one response: an int keystatus and a list of first-level categories, with getters only.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

public class GetAllDFHTitleResponse {
    private int keystatus;
    private List<DongFangHaoSubscribeFirstLevelInfo> data;

    public int getKeystatus() {
        return keystatus;
    }

    public List<DongFangHaoSubscribeFirstLevelInfo> getData() {
        return data;
    }
}
