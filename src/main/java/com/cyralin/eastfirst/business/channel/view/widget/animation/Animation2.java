package com.cyralin.eastfirst.business.channel.view.widget.animation;

import java.util.Comparator;

/**
 * 动画
 */

public interface Animation2<T> {

     /**
      * Orders by getTarget descending, so larger targets come first; equal or NaN targets compare
      * as 0.
      */
     static final Comparator<Animation2<?>> TARGET_ORDER = new Comparator() {
        @Override
        public int compare(Object o, Object o2) {
            return this.compareTargets((Animation2<?>)o, (Animation2<?>)o2);
        }

        public int compareTargets(final Animation2<?> animation2, final Animation2<?> animation3) {
            float target2;
            float target3;
            int n = 0;
            target2 = animation2.getTarget();
            target3 = animation3.getTarget();
            if (target2 < target3) {
                n = 1;
            }
            else if (target2 > target3) {
                n = -1;
            }
            return n;
        }
    };

    /**
     * For TimedAnimation this returns the duration.
     */
    float getTarget();

    public interface AnimationListener<T> {
        void onStart(final Animation2<T> p0, final T p1);

        void onUpdate(final Animation2<T> p0, final T p1, final float p2);

        void onEnd(final Animation2<T> p0, final T p1);
    }
}
