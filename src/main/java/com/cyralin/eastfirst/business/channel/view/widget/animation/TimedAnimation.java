/*
 * Animation stepped by its caller: each advance adds elapsed time to progress, clamped at
 * duration. While progress is still 0, it fires the onStart hook and the start listeners. It then
 * fires the onUpdate hook and the update listeners with the progress fraction, and once progress
 * reaches duration it marks itself finished and fires the end listeners.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

/**
 * 计时动画
 */

public abstract class TimedAnimation<T> extends AnimationBase<T> {

    private float progress;
    protected float duration;

    public TimedAnimation(float duration) {
        this.duration = duration;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public float getTarget() {
        return this.duration;
    }

    /**
     * Returns the time actually consumed: 0 once finished, otherwise elapsed trimmed so progress
     * cannot pass duration. For example, progress 250, duration 300 and elapsed 100 return 50.
     */
    public final float advance(float elapsed, T target) {
        if (this.finished) {
            elapsed = 0.0f;
        }
        else {
            if (this.progress == 0.0f) {
                this.onStart(target);
                this.notifyStart(target);
            }
            if (this.progress + elapsed < this.duration) {
            }
            else {
                elapsed = this.duration - this.progress;
            }
            this.progress += elapsed;
            // onUpdate runs after progress is updated, so getProgress inside it already includes
            // this step.
            this.onUpdate(elapsed, target);
            this.notifyUpdate(target, AnimationBase.ratio(this.progress, this.duration));
            if (this.duration != -1.0f && this.progress >= this.duration) {
                this.progress = this.duration;
                this.finished = true;
                this.notifyEnd(target);
            }
        }
        return elapsed;
    }

    protected abstract void onUpdate(float f, T t);
    
    protected abstract void onStart(T t);
    
}
