/*
 * Maps a parameter t to a point on a circular arc around a center, beginning at startAngle and
 * moving through sweepAngle degrees as t runs from 0 to 1.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

/**
 * 圆弧路径
 */

public class CircularPath {

    private float centerX;
    private float centerY;
    private float radius;
    private float startAngle;
    private float sweepAngle;

    public CircularPath(float centerX, float centerY, float radius, float startAngle, float sweepAngle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public float[] pointAt(float t) {
        float[] array = new float[2];

        // The angle decreases as t grows. For example, with startAngle 90, sweepAngle 90 and t
        // 0.5, the angle is 45 degrees.
        float angle = (float) Math.toRadians(this.startAngle - this.sweepAngle * t);
        float x = (float) (Math.cos(angle) * this.radius + this.centerX);
        // Subtracting makes positive angles point up on screen.
        float y = (float) (this.centerY - Math.sin(angle) * this.radius);

        array[0] = x;
        array[1] = y;

        return array;
    }

}
