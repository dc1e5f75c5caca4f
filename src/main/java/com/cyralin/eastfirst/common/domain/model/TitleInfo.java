/*
 * Mutable channel record that can be copied and compared. Identity rests on name alone: equals and
 * hashCode both read only name, so copies or server versions of a channel with other urls, flags
 * or types still count as the same entry in lists and hash sets. The boolean flags mark channels
 * that were forced into the list and how they may be removed or badged.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * A channel (news tab). Cached to files with the channel lists; two channels are the same channel
 * when their names match (the blacklist entries carry only a name).
 */
public class TitleInfo implements Serializable, Cloneable {
    private String type;
    private String name;
    private String url;
    private String maintype;
    /**
     * selected is an Integer, unlike the int fields, so it can be null and callers must check it
     * before unboxing.
     */
    private Integer selected;
    private int columntype;
    private int isup;
    private int isgps;
    private boolean showbadge;
    private boolean thisForceAddChannel;
    private boolean thisForceAddChannelDeleteble;
    private boolean forceAddChannelDonotNeedBadge;

    public TitleInfo() {
    }

    /**
     * This constructor leaves selected and maintype null, and every flag false.
     */
    public TitleInfo(String type, String name, String url, int isup) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.isup = isup;
    }

    /**
     * This constructor leaves isup, columntype and isgps at 0.
     */
    public TitleInfo(String type, String name, String url, Integer selected, String maintype) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.selected = selected;
        this.maintype = maintype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaintype() {
        return maintype;
    }

    public void setMaintype(String maintype) {
        this.maintype = maintype;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public int getColumntype() {
        return columntype;
    }

    public void setColumntype(int columntype) {
        this.columntype = columntype;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public int getIsgps() {
        return isgps;
    }

    public void setIsgps(int isgps) {
        this.isgps = isgps;
    }

    public boolean isShowbadge() {
        return showbadge;
    }

    public void setShowbadge(boolean showbadge) {
        this.showbadge = showbadge;
    }

    public boolean isThisForceAddChannel() {
        return thisForceAddChannel;
    }

    public void setThisForceAddChannel(boolean thisForceAddChannel) {
        this.thisForceAddChannel = thisForceAddChannel;
    }

    public boolean isThisForceAddChannelDeleteble() {
        return thisForceAddChannelDeleteble;
    }

    public void setThisForceAddChannelDeleteble(boolean thisForceAddChannelDeleteble) {
        this.thisForceAddChannelDeleteble = thisForceAddChannelDeleteble;
    }

    public boolean isForceAddChannelDonotNeedBadge() {
        return forceAddChannelDonotNeedBadge;
    }

    public void setForceAddChannelDonotNeedBadge(boolean forceAddChannelDonotNeedBadge) {
        this.forceAddChannelDonotNeedBadge = forceAddChannelDonotNeedBadge;
    }

    @Override
    public TitleInfo clone() throws CloneNotSupportedException {
        // Shallow copy: every field is a primitive, String or Integer, all immutable, so the copy
        // shares no mutable state with the original.
        return (TitleInfo) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // A name-only match. For example, two channels named "X" with different urls are equal, so
        // a HashSet keeps one. A channel whose name is null matches nothing, not even itself.
        return o instanceof TitleInfo && name != null && name.equals(((TitleInfo) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes name alone to stay consistent with equals; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
