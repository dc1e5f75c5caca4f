/*
 * Mutable carrier of an ad page's share data, filled through setters. Being Serializable, it can
 * be written out whole, and Java serialization then also writes the TopNewsInfo it references.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

import java.io.Serializable;

/**
 * What an ad page shares: the page type, the news item and the share texts and image.
 */
public class ShareAdInfo implements Serializable {
    /**
     * type is a free string, and nothing here checks its value.
     */
    private String type;
    private TopNewsInfo info;
    private String mShareSubTitle;
    private String mShareContent;
    private String mShareImageUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TopNewsInfo getInfo() {
        return info;
    }

    public void setInfo(TopNewsInfo info) {
        this.info = info;
    }

    /**
     * The accessors keep the m prefix, so bean-style tools see properties named mShareSubTitle and
     * mShareImageUrl.
     */
    public String getmShareSubTitle() {
        return mShareSubTitle;
    }

    public void setmShareSubTitle(String mShareSubTitle) {
        this.mShareSubTitle = mShareSubTitle;
    }

    public void setmShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
    }

    public String getmShareImageUrl() {
        return mShareImageUrl;
    }

    public void setmShareImageUrl(String mShareImageUrl) {
        this.mShareImageUrl = mShareImageUrl;
    }
}
