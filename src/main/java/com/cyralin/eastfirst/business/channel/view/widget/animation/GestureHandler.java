/*
 * Turns a stream of MotionEvents into tap, long-press, scroll and fling callbacks on a
 * TouchCallback. onTouchEvent feeds every event to a VelocityTracker and drives a small state
 * machine. A down enters the click state and schedules a tap timer, which then chains a long-press
 * timer. Moving past a slop picks either a horizontal slide or a vertical fling state, after which
 * moves are reported as scroll deltas. An up or cancel reports either a tap or a velocity for a
 * fling. The timers run on a main-looper Handler, so the callbacks they trigger arrive on the main
 * thread.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.cyralin.eastfirst.utils.AppContextHolder;

/**
 * 手势处理类
 */

public class GestureHandler {

    public static final String TAG = GestureHandler.class.getCanonicalName();

    protected static final int INVALID_POINTER = -1;
    private static final int DIR_VERTICAL = 2;
    private static final int DIR_HORIZONTAL = 3;
    private static final int DIR_NONE = 0;
    private TouchCallback callback;

    /**
     * STATE_FLING marks a vertical drag and STATE_SLIDE a horizontal one; isVerticalScroll relies
     * on this mapping.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_CLICK = 1;
    private static final int STATE_FLING = 2;
    private static final int STATE_SLIDE = 3;
    private static final int STATE_SCROLL = 5;

    private int state = GestureHandler.STATE_NORMAL;
    /**
     * Holds INVALID_POINTER whenever no gesture is in progress.
     */
    protected int activePointerId = -1;
    /**
     * A move must exceed the scaled touch slop times this factor before shouldStartDrag picks a
     * direction.
     */
    private float slopFactor = 0.75f;
    /**
     * shouldStartDrag moves downX to the latest x on every call, while initialX and initialY stay
     * at the down point for the tap and cancel checks.
     */
    protected float downX;
    protected float downY;
    private float initialX;
    private float initialY;
    protected float scrollOffsetX;
    private float scrollOffsetY;
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    private long moveCount;
    TapTask tapTask;
    private boolean touching;
    LongPressTask longPressTask;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int direction;
    /**
     * Moving farther than this from the down point on either axis cancels the pending tap and
     * long-press timers.
     */
    float touchSlopDistance = AppContextHolder.dpToPx(5);


    public GestureHandler(Context context, TouchCallback callback) {
        this.context = context;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.getTouchSlop();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // The scaled values take screen density into account.
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    /**
     * elapsed is subtracted because the tap timeout has already passed, so a long press fires a
     * full long-press timeout after down.
     */
    private void postLongPress(int elapsed) {
        if (this.longPressTask == null) {
            this.longPressTask = new LongPressTask();
        }
        this.longPressTask.reset();
        // For example, if the long-press timeout is 500 ms and elapsed is 100, the task runs 400
        // ms after this post.
        this.handler.postDelayed(this.longPressTask, (long)(ViewConfiguration.getLongPressTimeout() - elapsed));
    }

    /**
     * Called once a move leaves the touchSlopDistance area, and again on up or cancel, so that a
     * drag or a release never turns into a long press.
     */
    private void cancelPending() {
        if (this.tapTask != null) {
            this.handler.removeCallbacks(this.tapTask);
            this.tapTask = null;
        }
        if (this.longPressTask != null) {
            this.handler.removeCallbacks(this.longPressTask);
        }
        this.touching = false;
    }

    /**
     * Runs only if the tap timeout passes before cancelPending removes it; it marks the touch and
     * chains the long-press timer.
     */
    private final class TapTask implements Runnable {
        public void run() {
            GestureHandler.this.touching = true;
            GestureHandler.this.postLongPress(ViewConfiguration.getTapTimeout());
        }
    }

    /**
     * The state is set to normal before the callback, so the later up reports no tap and further
     * moves are ignored until the next down.
     */
    private final class LongPressTask implements Runnable {
        public void run() {
            GestureHandler.this.state = GestureHandler.STATE_NORMAL;
            if (GestureHandler.this.notifyLongPress()) {
            }
        }

        public void reset() {
        }
    }

    private boolean notifyLongPress() {
        if (this.callback != null) {
            this.callback.onLongPress();
        }
        return false;
    }

    /**
     * Returns true only for moves handled as a vertical drag; every other event returns false.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        // Masking strips the pointer-index bits, so secondary pointer down and up events fall into
        // default and are ignored.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

            default: {
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Only the first pointer is tracked; its id is used to find that pointer's index
                // in later events.
                this.activePointerId = motionEvent.getPointerId(0);
                this.initialX = (this.downX = motionEvent.getX());
                this.lastX = (this.downX);
                this.scrollOffsetX = 0.0f;
                this.initialY = (this.downY = motionEvent.getY());
                this.lastY = (this.downY);
                this.scrollOffsetY = 0.0f;

                this.state = GestureHandler.STATE_CLICK;
                if (this.tapTask == null) {
                    this.tapTask = new TapTask();
                }
                this.handler.postDelayed(this.tapTask, (long)ViewConfiguration.getTapTimeout());
                this.onDown(motionEvent);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The distance is measured from initialX and initialY, not from downX, so it
                // always counts from the original down point.
                if (Math.abs(this.initialX - motionEvent.getX()) > this.touchSlopDistance || Math.abs(this.initialY - motionEvent.getY()) > this.touchSlopDistance) {
                    this.cancelPending();
                }
                // A vertical drag is checked first and is the only case that marks the event as
                // handled.
                if (this.state == GestureHandler.STATE_FLING) {
                    this.onVerticalMove(motionEvent);
                    handled = true;
                    break;
                }

                // shouldStartDrag returns true while no direction is decided, which switches the
                // state to scroll; once a direction is decided, the slide or fling state it set
                // stays. In either case, this move is not reported as a scroll.
                if (this.state == GestureHandler.STATE_CLICK) {
                    if (this.shouldStartDrag(motionEvent)) {
                        this.state = GestureHandler.STATE_SCROLL;
                    }
                    break;
                }

                // Each move re-tests the slop, and shouldStartDrag itself switches the state to
                // slide or fling once a direction is decided.
                if (this.state == GestureHandler.STATE_SCROLL) {
                    if (this.shouldStartDrag(motionEvent)) {
                    }
                    break;
                }

                if (this.state == GestureHandler.STATE_SLIDE) {
                    this.onHorizontalMove(motionEvent);
                    break;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The timers are cleared before finishGesture so that a long press cannot fire
                // after release.
                this.cancelPending();
                this.finishGesture(motionEvent);
                if (this.state != GestureHandler.STATE_FLING && Math.abs(motionEvent.getX() - this.initialX) < Math.round(3.0f * this.touchSlop) && Math.abs(motionEvent.getY() - this.initialY) < Math.round(3.0f * this.touchSlop)) {
                }
                // The state is reset only after finishGesture, because that method reads it to
                // choose between a tap and a fling.
                this.state = GestureHandler.STATE_NORMAL;
                this.direction = GestureHandler.DIR_NONE;
                this.activePointerId = GestureHandler.INVALID_POINTER;
                break;
            }
        }
        return handled;
    }

    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    // 返回 true 表示尚未确定滑动方向
    private boolean shouldStartDrag(MotionEvent motionEvent) {
        boolean result = true;
        // findPointerIndex returns -1 when the tracked pointer is absent; the result then stays
        // true and no state changes.
        int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
        if (pointerIndex != GestureHandler.INVALID_POINTER) {

            float x = motionEvent.getX(pointerIndex);
            float y = motionEvent.getY(pointerIndex);
            int dx = (int)Math.abs(x - this.downX);
            int dy = (int)Math.abs(y - this.downY);
            // For example, a slop of 16 px times 0.75 gives a threshold of 12; dx 20 with dy 5
            // then picks horizontal.
            int threshold = Math.round(this.touchSlop * this.slopFactor);
            boolean pastX = dx > threshold;
            boolean pastY = dy > threshold;
            boolean undecided = false;

            if (pastY && pastX) {
                // When both axes pass the threshold, the larger one wins, and a tie goes to
                // horizontal.
                if (dx >= dy) {
                    this.state = GestureHandler.STATE_SLIDE;
                    this.direction = GestureHandler.DIR_HORIZONTAL;
                }
                else {
                    this.state = GestureHandler.STATE_FLING;
                    this.direction = GestureHandler.DIR_VERTICAL;
                }
            }
            else if (pastX) {
                this.state = GestureHandler.STATE_SLIDE;
                this.direction = GestureHandler.DIR_HORIZONTAL;
            }
            else if (pastY) {
                this.state = GestureHandler.STATE_FLING;
                this.direction = GestureHandler.DIR_VERTICAL;
            }
            else {
                undecided = true;
            }

            // Only x is re-based here, so the next call measures dx from this move while dy is
            // still measured from the down point.
            this.downX = x;
            this.scrollOffsetX = 0.0f;
            result = undecided;
        }
        return result;
    }

    /**
     * True only while the gesture is a vertical drag; it becomes false after up or cancel.
     */
    public boolean isVerticalScroll() {
        return this.state == GestureHandler.STATE_FLING;
    }

    /**
     * Chooses the outcome from the state. A slide reads the x velocity and a fling reads the y
     * velocity. Any other state except normal reports a tap at the down point, unless the event is
     * a cancel.
     */
    private void finishGesture(final MotionEvent motionEvent) {
        float velocity = 0.0f;
        int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);

        if (this.state == GestureHandler.STATE_SLIDE) {
            if (pointerIndex != GestureHandler.INVALID_POINTER && this.velocityTracker != null) {
                // Passing 1000 gives pixels per second, capped at the scaled maximum fling
                // velocity.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                velocity = this.velocityTracker.getXVelocity(pointerIndex);
            }
        }
        else {
            if (this.state != GestureHandler.STATE_FLING) {
                if (this.callback != null && this.state != GestureHandler.STATE_NORMAL && (motionEvent.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_CANCEL) {
                    this.callback.onTap(this.initialX, this.initialY);
                }
                return;
            }

            if (pointerIndex != GestureHandler.INVALID_POINTER && this.velocityTracker != null) {
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                velocity = this.velocityTracker.getYVelocity(pointerIndex);
            }
        }
        Log.d(TAG,"onTouchEvent ACTION_UP" + velocity + "ViewConfiguration.mMinimumVelocity"+ this.minFlingVelocity);
        // fling is true only when the speed exceeds the scaled minimum, and onFling is called
        // either way, with fling set to false for a slow release.
        boolean fling = Math.abs(velocity) > minFlingVelocity;
        if (this.callback != null) {
            this.callback.onFling(fling, this.isVerticalScroll(), velocity);
        }

        // onTouchEvent obtains a fresh tracker on the next event once this one is recycled.
        recycleVelocityTracker();
        moveCount = 0;
    }

    /**
     * Reports the current x minus the previous x as the scroll distance. A lastX of exactly 0 only
     * records the position and reports nothing.
     */
    private void onHorizontalMove(final MotionEvent motionEvent) {
        float x = motionEvent.getX();
        if (this.lastX != 0.0f) {
            if (this.moveCount > 8) {
            }

            if (this.callback != null) {
                callback.onScroll(false, x - this.lastX);
            }
        }
        this.lastX = x;
    }

    private void onVerticalMove(final MotionEvent motionEvent) {
        // Counts vertical moves in the current gesture; finishGesture resets it to 0.
        ++moveCount;
        final float y = motionEvent.getY();
        if (this.lastY != 0.0f) {
            if (this.moveCount > 8) {
            }

            if (this.callback != null) {
                this.callback.onScroll(true, y - this.lastY);
            }
        }
        this.lastY = y;
    }

    private void onDown(MotionEvent motionEvent) {
        if (this.callback != null) {
            this.callback.onDown();
        }
    }

    /**
     * Receives the gesture results, and every call site checks for a null callback first.
     */
    public interface TouchCallback {
        // 按下的时候
        void onDown();

        // 单击事件
        void onTap(float x, float y);

        // 手指滑动的时候
        void onScroll(boolean isVertical, float dis);

        // 惯性滑动时的情况
        void onFling(boolean fling, boolean vertical, float velocity);

        // 长按
        void onLongPress();
    }
}
