package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves at the bottom of the mine page header, a back one and a front one, moving by
 * the phase WaveViewUtils sets.
 */
public class CustomWareView extends View {

    private Paint hidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint showPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float phase;

    public CustomWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour resource of the back wave. */
    public void setHideBackgroundColor(int colorResId) {
        hidePaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    /** Colour resource of the front wave. */
    public void setShowBackgroundColor(int colorResId) {
        showPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    public void setPhase(float phase) {
        this.phase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, hidePaint, phase + (float) Math.PI / 2);
        drawWave(canvas, showPaint, phase);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (h / 2 + h / 4 * Math.sin(2 * Math.PI * x / Math.max(w, 1) + shift)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
