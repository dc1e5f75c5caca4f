/*
 * Mutable holder for one share's content. Every field starts as null or zero until set.
 */
package com.cyralin.eastfirst.business.share.data.model;

/** What a share sends: filled by ShareMenu, read by ShareHandler. */
public class ShareParams {
    /**
     * Used as the share intent's subject and as the start of the shared text.
     */
    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    /**
     * When set, ShareHandler appends it to the title after one space.
     */
    private String url;
    private int shareType;
    private int from;
    private String subTitle;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setShareType(int shareType) { this.shareType = shareType; }
    public void setFrom(int from) { this.from = from; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
}
