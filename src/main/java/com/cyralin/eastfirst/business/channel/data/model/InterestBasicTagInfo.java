/*
 * One interest tag: its id, which InterestLabelActivity uploads when the tag's row is tapped, and
 * the name the row shows.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

public class InterestBasicTagInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
