/*
 * Holds one account's id, name and img with getters only. It is Serializable, so an instance can
 * be written out or passed whole between components.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class DongFangHaoOffitialAccountBO implements Serializable {
    private String id;
    private String name;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
