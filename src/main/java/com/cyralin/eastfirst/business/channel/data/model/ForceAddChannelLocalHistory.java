/*
 * Holds a local record of one channel as a TitleInfo, plus three boolean flags that all start
 * false. Every field has a getter and setter, so callers update a record in place. Serializing a
 * record also serializes its TitleInfo, which therefore must itself be Serializable whenever it is
 * non-null.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import java.io.Serializable;

public class ForceAddChannelLocalHistory implements Serializable {
    private TitleInfo titleInfo;
    private boolean hasDeletedOnce;
    private boolean inDeletedStatus;
    private boolean firstDeal;

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

    public boolean isHasDeletedOnce() {
        return hasDeletedOnce;
    }

    public void setHasDeletedOnce(boolean hasDeletedOnce) {
        this.hasDeletedOnce = hasDeletedOnce;
    }

    public boolean isInDeletedStatus() {
        return inDeletedStatus;
    }

    public void setInDeletedStatus(boolean inDeletedStatus) {
        this.inDeletedStatus = inDeletedStatus;
    }

    public boolean isFirstDeal() {
        return firstDeal;
    }

    public void setFirstDeal(boolean firstDeal) {
        this.firstDeal = firstDeal;
    }
}
