package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class DongFangHaoOffitialAccountBO implements Serializable {
    private String id;
    private String name;
    private String img;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }
}
