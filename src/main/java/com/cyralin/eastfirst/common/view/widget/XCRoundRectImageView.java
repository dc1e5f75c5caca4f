/*
 * Clips the image to a rectangle with 8 dp rounded corners by drawing ImageView's content through
 * a rounded path.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners.
 */
public class XCRoundRectImageView extends ImageView {

    private Path clip = new Path();

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8 dp converted to pixels; at density 3.0 the corner radius is 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is applied before super.onDraw and restored after it, so only the image is
        // rounded; the background, drawn before onDraw, keeps square corners.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
