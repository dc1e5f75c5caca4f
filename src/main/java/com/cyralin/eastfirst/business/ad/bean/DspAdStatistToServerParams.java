/*
 * A plain bag of statistic fields that a list page fills and hands to each ad. clone gives every
 * ad its own copy, so setting idx or the page number on one copy leaves the others unchanged.
 * Every field is a String except adpgnum, an int, and each field starts as null or 0 until set.
 */
package com.cyralin.eastfirst.business.ad.bean;

/** Statistic fields a list page hands to its ads (page, channel, position, location, user agent). */
public class DspAdStatistToServerParams implements Cloneable {
    private String fr_url;
    private int adpgnum;
    private String newstype;
    private String from;
    private String to;
    private String idx;
    private String adv_id;
    private String pgnum;
    private String lat;
    private String lng;
    private String coordtime;
    private String useragent;

    public String getFr_url() { return fr_url; }
    public void setFr_url(String fr_url) { this.fr_url = fr_url; }
    /**
     * adpgnum is the only int field; pgnum, despite the similar name, is a String.
     */
    public int getAdpgnum() { return adpgnum; }
    public void setAdpgnum(int adpgnum) { this.adpgnum = adpgnum; }
    public String getNewstype() { return newstype; }
    public void setNewstype(String newstype) { this.newstype = newstype; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public String getIdx() { return idx; }
    public void setIdx(String idx) { this.idx = idx; }
    public String getAdv_id() { return adv_id; }
    public void setAdv_id(String adv_id) { this.adv_id = adv_id; }
    public String getPgnum() { return pgnum; }
    public void setPgnum(String pgnum) { this.pgnum = pgnum; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getCoordtime() { return coordtime; }
    public void setCoordtime(String coordtime) { this.coordtime = coordtime; }
    public void setUseragent(String useragent) { this.useragent = useragent; }

    /**
     * The return type is narrowed to this class, so callers need no cast.
     */
    @Override
    public DspAdStatistToServerParams clone() {
        try {
            // Object.clone copies every field one by one. Strings cannot change and adpgnum is a
            // primitive, so the copy shares nothing that could be altered through the original.
            return (DspAdStatistToServerParams) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; the null return
            // only satisfies the checked exception.
            return null;
        }
    }
}
