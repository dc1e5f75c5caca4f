/*
 * An ArrayList that adds only constructors, one of which takes an initial capacity.
 */
package com.cyralin.eastfirst.business.channel.view.widget.list;

import java.util.ArrayList;

/**
 * 可指定初始容量的列表
 */

public class CapacityList<T> extends ArrayList<T> {

    public CapacityList() {
        super();
    }

    public CapacityList(int capacity) {
        super(capacity);
    }

}
