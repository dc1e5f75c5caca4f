package com.cyralin.eastfirst.business.hotnews.data.model;

/**
 * One banner of the local-government banner pager: image, title, target and how to open it
 * (link type 1 opens as news).
 */
public class ZwBannerInfo {
    private String img;
    private String title;
    private String url;
    private String source;
    private int preload;
    private int linkType;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public int getPreload() {
        return preload;
    }

    public int getLinkType() {
        return linkType;
    }
}
