/*
 * Timed animation that divides its progress by its duration, passes the result through Android's
 * DecelerateInterpolator and hands the eased value to onProgress for subclasses.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 表示一个减速算法的动画类
 */

public class DecelerateAnimation<T> extends TimedAnimation<T> {

    // 减速算法
    private Interpolator interpolator;

    public DecelerateAnimation(float duration) {
        super(duration);
        interpolator = new DecelerateInterpolator();
    }

    @Override
    protected void onUpdate(float f, T t) {
        float curProgress = getProgress();
        // Progress already includes this step's elapsed time, because the base adds it before
        // calling onUpdate. For example, 150 of 300 gives 0.5, which the default decelerate curve
        // 1-(1-t)² maps to 0.75.
        float ratio = ratio(curProgress, duration);

        onProgress(interpolator.getInterpolation(ratio));
    }

    @Override
    protected void onStart(T t) {

    }

    /**
     * Hook for subclasses; receives the decelerated ratio of progress to duration.
     */
    public void onProgress(float progress) {

    }


}
