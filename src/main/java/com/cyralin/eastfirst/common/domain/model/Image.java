/*
 * Serializable holder of a picture's address, an optional original address and its pixel size.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One picture of a news item (JSON keys src, imgwidth, imgheight).
 */
public class Image implements Serializable {
    private String src;
    private String original_src;
    private int imgwidth;
    private int imgheight;
    public Image() {
    }

    /**
     * The arguments come in the order width, height, then address; original_src stays null.
     */
    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Only the address can change later; the sizes are fixed once the object is built.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    public String getOriginal_src() {
        return original_src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }
}
