package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * One page of a picture news item: its image, caption, type and link.
 */
public class ImageNewsBean {
    private String imageContent;
    private String imageUrl;
    private int type;
    private List<NewsEntity> data;
    private String newsurl;

    public ImageNewsBean() {
    }

    /** A gallery page: type 1 = one image with its caption, 2 = the grid of recommended galleries. */
    public ImageNewsBean(String imageContent, String imageUrl, int type, List<NewsEntity> data, String newsurl) {
        this.imageContent = imageContent;
        this.imageUrl = imageUrl;
        this.type = type;
        this.data = data;
        this.newsurl = newsurl;
    }

    public String getImageContent() {
        return imageContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public String getNewsurl() {
        return newsurl;
    }
}
