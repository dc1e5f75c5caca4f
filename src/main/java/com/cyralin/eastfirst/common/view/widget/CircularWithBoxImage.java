/*
 * Draws the circular image first, then strokes a ring over its edge. The ring starts white, and
 * setCircleBox changes its colour and redraws.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Circular image with a ring around it in the colour given to setCircleBox.
 */
public class CircularWithBoxImage extends CircularImage {

    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
        boxPaint.setColor(Color.WHITE);
    }

    public void setCircleBox(int color) {
        boxPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pulling the radius in by half the stroke keeps the whole 4-pixel ring inside the view: a
        // 100×100 view gets radius 50 − 2 = 48.
        float radius = Math.min(getWidth(), getHeight()) / 2f - boxPaint.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, boxPaint);
    }
}
