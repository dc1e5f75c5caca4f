/*
 * Extends BaseActivity with optional swipe detection. When a subclass turns on gestures,
 * single-pointer touch events pass through a GestureDetector, and onFling reports the dominant
 * direction to the registered SwipeListener. Multi-touch events and all events while gestures are
 * off go straight to the normal dispatch.
 */
package com.cyralin.eastfirst.common.view.activity.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BaseXINActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;
    /**
     * Off by default, so swipes are only reported after setGestureEnabled(true).
     */
    private boolean enableGesture = false;
    private SwipeListener swipeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGestureDetector();
    }

    private void initGestureDetector() {

        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getApplicationContext(), this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Holds the pointer count, not an action. Two or more fingers bypass the detector so pinch
        // and similar gestures reach the views unchanged.
        int action = ev.getPointerCount();
        if (action > 1) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (enableGesture) {
                // 如果onTouchEvent返回false，再dispatchTouchEvent返回false，否则为true
                if (gestureDetector.onTouchEvent(ev)) {
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

    }

    public void setGestureEnabled(boolean enabled) {
        enableGesture = enabled;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * Receives one call per fling, naming the direction; setting it is optional.
     */
    public interface SwipeListener {

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEventDown, MotionEvent motionEventUp,
            float velocityX, float velocityY) {

        // The detector can pass a null down event; the fling is then ignored.
        if (motionEventDown != null && motionEventUp != null) {
            float disX = motionEventDown.getX() - motionEventUp.getX();
            float disY = motionEventDown.getY() - motionEventUp.getY();

            // The larger axis decides the direction, and the sign of the move along it picks
            // left or up versus right or down. For example, going from x 300 to 280 (20 px)
            // with less vertical travel reports onSwipeLeft.
            if (Math.abs(disX) > Math.abs(disY)) {
                if (disX > 0) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeLeft();
                    }
                } else {
                    if (swipeListener != null) {
                        swipeListener.onSwipeRight();
                    }
                }
            } else {
                if (disY > 0) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeUp();
                    }
                } else {
                    if (swipeListener != null) {
                        swipeListener.onSwipeDown();
                    }
                }
            }
        }
        // Returning false leaves the fling unconsumed, so dispatchTouchEvent also passes the event
        // to the views.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
