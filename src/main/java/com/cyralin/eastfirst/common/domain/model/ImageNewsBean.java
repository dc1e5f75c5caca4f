package com.cyralin.eastfirst.common.domain.model;

/**
 * One page of a picture news item: its image, caption, type and link.
 */
public class ImageNewsBean {
    private String imageContent;
    private String imageUrl;
    private String type;
    private Object data;
    private String newsurl;

    public String getImageContent() {
        return imageContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getNewsurl() {
        return newsurl;
    }
}
