/*
 * Plain data holder for the author details nested in the centre info response. The presenter reads
 * only the description and `isdy`, and treats `isdy` equal to 1 as subscribed.
 */
package com.cyralin.eastfirst.business.eastmark.data.model;

public class EastMarkCentreInfoData {
    private String dfhdesc;
    private int dycount;
    private String id;
    private String img;
    /**
     * The presenter shows the author as subscribed only when this equals 1.
     */
    private int isdy;
    private String maintype;
    private String maintype_pinyin;
    private String name;
    /**
     * Held as a String, unlike the int flag fields.
     */
    private String isreward;

    public String getDfhdesc() {
        return dfhdesc;
    }

    public void setDfhdesc(String dfhdesc) {
        this.dfhdesc = dfhdesc;
    }

    public int getDycount() {
        return dycount;
    }

    public void setDycount(int dycount) {
        this.dycount = dycount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsdy() {
        return isdy;
    }

    public void setIsdy(int isdy) {
        this.isdy = isdy;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public String getMaintype_pinyin() {
        return maintype_pinyin;
    }

    public void setMaintype_pinyin(String maintype_pinyin) {
        this.maintype_pinyin = maintype_pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsreward() {
        return isreward;
    }

    public void setIsreward(String isreward) {
        this.isreward = isreward;
    }
}
