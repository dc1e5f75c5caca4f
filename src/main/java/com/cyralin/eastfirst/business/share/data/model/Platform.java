package com.cyralin.eastfirst.business.share.data.model;

/** One cell of the share grid: click id, label, platform name and icon. */
public class Platform {
    private int id;
    private String tag;
    private String name;
    private int image;

    public Platform(int id, String tag, String name, int image) {
        this.id = id;
        this.tag = tag;
        this.name = name;
        this.image = image;
    }

    public int getId() { return id; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getName() { return name; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
}
