package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A gallery page that can be dragged up or down; let go past a quarter of its height it asks the
 * callback to close the gallery, else it springs back. A page whose image failed to load, or one
 * not marked draggable, does not move.
 */
public class ViewDragLayout extends FrameLayout {

    public interface DragCallback {
        void onDragClose(ViewDragLayout layout);
    }

    private DragCallback callback;
    private boolean canDrag;
    private boolean imageLoadErr;
    private float downY;

    public ViewDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setImageLoadErr(boolean imageLoadErr) {
        this.imageLoadErr = imageLoadErr;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        return canDrag && !imageLoadErr && ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getRawY() - downY) > getHeight() / 20f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag || imageLoadErr) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0);
                if (callback != null && Math.abs(dy) > getHeight() / 4f) {
                    callback.onDragClose(this);
                }
                return true;
            default:
                return true;
        }
    }
}
