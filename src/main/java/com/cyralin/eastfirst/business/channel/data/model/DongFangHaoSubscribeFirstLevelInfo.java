/*
 * Holds one first-level category, its maintype name and pinyin form, and its list of second-level
 * entries. The names are read-only. sub_list and noMoreData have setters, so a caller can replace
 * the list and mark the category as having no more entries.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

public class DongFangHaoSubscribeFirstLevelInfo implements Serializable {
    private String maintype;
    private String maintype_pinyin;
    private List<DongFangHaoSubscribeSecondLevelInfo> sub_list;
    /**
     * Starts false. Nothing in this class sets it from the list's size; only setNoMoreData changes
     * it.
     */
    private boolean noMoreData;

    public String getMaintype() {
        return maintype;
    }

    public String getMaintype_pinyin() {
        return maintype_pinyin;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<DongFangHaoSubscribeSecondLevelInfo> sub_list) {
        this.sub_list = sub_list;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
