/*
 * Holds one subscribable entry: id, name, img, maintype, an int isdy and an int dycount. The
 * identity fields are read-only. isdy and dycount have setters, so a subscribe or cancel result
 * can be written into the same object that is already shown.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class DongFangHaoSubscribeSecondLevelInfo implements Serializable {
    private String id;
    private String name;
    private String img;
    private String maintype;
    private int isdy;
    private int dycount;
    /**
     * Starts false and has its own getter and setter. It is not transient, so it is serialized
     * along with the other fields.
     */
    private boolean subscribingOrCanceling;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMaintype() {
        return maintype;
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

    public boolean isSubscribingOrCanceling() {
        return subscribingOrCanceling;
    }
}
