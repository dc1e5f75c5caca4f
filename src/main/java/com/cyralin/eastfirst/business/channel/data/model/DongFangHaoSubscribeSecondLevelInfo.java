package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class DongFangHaoSubscribeSecondLevelInfo implements Serializable {
    private String id;
    private String name;
    private String img;
    private String description;
    private String maintype;
    private int isdy;
    private int dycount;
    private boolean subscribingOrCanceling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public int getIsdy() {
        return isdy;
    }

    public void setIsdy(int isdy) {
        this.isdy = isdy;
    }

    public int getDycount() {
        return dycount;
    }

    public void setDycount(int dycount) {
        this.dycount = dycount;
    }

    public void setSubscribingOrCanceling(boolean subscribingOrCanceling) {
        this.subscribingOrCanceling = subscribingOrCanceling;
    }
}
