/*
 * Linearly maps a fraction to a value between start and end; for example, start 10, end 30 and
 * 0.25 give 15.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

/**
 * 表示区间的类
 */

public class ValueRange {

    private float start;
    private float end;

    public ValueRange(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public float interpolate(float percent) {
        float oriPer = end - start;
        return oriPer * percent + start;
    }

}
