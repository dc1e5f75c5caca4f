/*
 * Evaluates a quadratic Bézier curve defined by a start point, one control point and an end point,
 * returning a new {x, y} pair for a parameter t.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

/**
 * 贝塞尔曲线
 */

public class BezierCurve {

    private float x0;
    private float y0;
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public BezierCurve(float tension, float x0, float y0, float x1, float y1, float x2, float y2) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float[] pointAt(float t) {
        float t1 = 1.0f - t;

        // These are the Bernstein weights: at t = 0.5 they are 0.25, 0.5 and 0.25, giving a
        // quarter of the start, half of the control point and a quarter of the end.
        float a = t1 * t1;
        float b = 2.0f * t1 * t;
        float c = t * t;

        float x = a * this.x0 + b * this.x1 + c * this.x2;
        float y = a * this.y0 + b * this.y1 + c * this.y2;

        return new float[] { x, y };
    }

}
