/*
 * Drives a CustomWareView's phase with a ValueAnimator that sweeps from 0 to 2π linearly every
 * 2000 ms and repeats until cancel().
 */
package com.cyralin.eastfirst.common.view.widget;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves the waves of a CustomWareView in a loop between start() and cancel().
 */
public class WaveViewUtils {

    private CustomWareView waveView;
    private ValueAnimator animator;

    public WaveViewUtils(CustomWareView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        // Any running animator is dropped first, so calling start twice does not leave two
        // animators writing the phase.
        cancel();
        animator = ValueAnimator.ofFloat(0, (float) (2 * Math.PI));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation makes the phase grow evenly: about π/2 at 500 ms into a
                // cycle, then back to 0 at each repeat.
                waveView.setPhase((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void cancel() {
        // Returns at once when no animator exists, so it may be called before start or more than
        // once.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
