/*
 * Declares an animation contract with one value, getTarget, a shared comparator that sorts
 * animations by it, and a listener for start, update and end callbacks.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import java.util.Comparator;

/**
 * 动画
 */

public interface Animation<T> {

     /**
      * Orders by getTarget descending, so larger targets come first; equal or NaN targets compare
      * as 0.
      */
     static final Comparator<Animation<?>> TARGET_ORDER = new Comparator() {
        @Override
        public int compare(Object o, Object o2) {
            // The comparator is raw, so each argument is cast; targets 300 and 500 give 1, which
            // places 500 first.
            return this.compareTargets((Animation<?>)o, (Animation<?>)o2);
        }

        public int compareTargets(final Animation<?> first, final Animation<?> second) {
            float firstTarget;
            float secondTarget;
            int order = 0;
            firstTarget = first.getTarget();
            secondTarget = second.getTarget();
            if (firstTarget < secondTarget) {
                order = 1;
            }
            else if (firstTarget > secondTarget) {
                order = -1;
            }
            return order;
        }
    };

    /**
     * For TimedAnimation this returns the duration.
     */
    float getTarget();

    public interface AnimationListener<T> {
        /**
         * Each callback receives the animation and its target, so one listener can serve several
         * animations.
         */
        void onStart(final Animation<T> animation, final T target);

        void onUpdate(final Animation<T> animation, final T target, final float fraction);

        void onEnd(final Animation<T> animation, final T target);
    }
}
