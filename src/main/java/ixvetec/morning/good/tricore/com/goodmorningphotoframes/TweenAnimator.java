/*
 * Animation facade: create returns a ValueAnimatorWrapper that runs from start to end and passes
 * each frame's value to the UpdateListener; the package-private constructor keeps subclasses in
 * this package.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class TweenAnimator {
    TweenAnimator() {}

    public static interface UpdateListener {
        public void onUpdate(float value);
    }
    public abstract void cancel();
    public abstract void setDuration(int duration);
    public abstract boolean isRunning();
    public abstract void start();

    public static final TweenAnimator create(float start, float end, UpdateListener listener) {
        return new ValueAnimatorWrapper(start, end, listener);
    }
}
