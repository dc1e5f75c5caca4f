/*
 * A serializable channel record with type code, name, URL, selection flag, main type and column
 * type, read only through getters.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/** Channel bean of the app's older version, still found in old video channel caches. */
public class TitleInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps existing cached objects readable; changing it makes them fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String type;
    private String name;
    private String url;
    /**
     * Boxed Integers, so an absent value reads as null and unboxing it throws.
     */
    private Integer selected;
    private String maintype;
    private Integer columntype;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getSelected() {
        return selected;
    }

    public String getMaintype() {
        return maintype;
    }

    public Integer getColumntype() {
        return columntype;
    }
}
