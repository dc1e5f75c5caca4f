/*
 * Shared base for animations: it holds a finished flag that subclasses set, a started flag, and a
 * small list of listeners. It fans start, update and end events out to those listeners, and
 * subclasses such as the timed animation call the notify methods from their own step logic.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import com.cyralin.eastfirst.business.channel.view.widget.list.CapacityList;

/**
 * 动画的基类
 */

public abstract class AnimationBase<T> implements com.cyralin.eastfirst.business.channel.view.widget.animation.Animation<T> {

    protected boolean finished;
    private boolean started = true;
    /**
     * Null listeners are never added, so the notify loops need no null check.
     */
    private final CapacityList<AnimationListener<T>> listeners = new CapacityList<>(2);

    public AnimationBase() {

    }

    public boolean isFinished() {
        return this.finished;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public void addListener(AnimationListener<T> animationListener) {
        if (animationListener != null) {
            this.listeners.add(animationListener);
        }
    }

    protected void notifyStart(final T target) {
        CapacityList<AnimationListener<T>> list = this.listeners;

        // Listeners are called from the most recently added back to the first.
        for (int i = list.size() - 1; i >= 0; --i) {
            list.get(i).onStart(this, target);
        }
    }

    protected void notifyEnd(final T t) {
        CapacityList<AnimationListener<T>> list = this.listeners;

        for (int i = list.size() - 1; i >= 0; --i) {
            list.get(i).onEnd(this, t);
        }
    }

    protected void notifyUpdate(final T t, final float fraction) {
        CapacityList<AnimationListener<T>> list = this.listeners;
        for (int i = list.size() - 1; i >= 0; --i) {
            list.get(i).onUpdate(this, t, fraction);
        }

    }

    /**
     * Plain float division, so a b of 0 gives infinity or NaN rather than an exception.
     */
    public static float ratio(final float a, final float b) {
        return a / b;
    }

}
