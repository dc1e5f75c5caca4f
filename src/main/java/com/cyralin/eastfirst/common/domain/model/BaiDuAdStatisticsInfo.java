/*
 * A plain mutable holder with one getter and one setter per field and no checks, so every field
 * stays null until it is set. Position, ad page number and ad index are all kept as strings and
 * passed on unchanged.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * Where an SDK ad is asked for: page type, news type, page url, position, ad page number and index.
 */
public class BaiDuAdStatisticsInfo {
    private String pgtype;
    private String newstype;
    private String url;
    /**
     * Kept as text and never parsed here, so a non-numeric value is stored exactly as given.
     */
    private String position;
    private String adpgnum;
    private String adidx;

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdpgnum() {
        return adpgnum;
    }

    public void setAdpgnum(String adpgnum) {
        this.adpgnum = adpgnum;
    }

    public String getAdidx() {
        return adidx;
    }

    public void setAdidx(String adidx) {
        this.adidx = adidx;
    }
}
