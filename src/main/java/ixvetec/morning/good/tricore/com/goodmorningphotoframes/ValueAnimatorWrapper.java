/*
 * Backs TweenAnimator with a platform ValueAnimator.ofFloat; each method delegates directly to it.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.animation.ValueAnimator;

public class ValueAnimatorWrapper extends TweenAnimator {
    ValueAnimator animator;

    public ValueAnimatorWrapper(float start, float end, final UpdateListener listener) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An ofFloat animator yields a boxed Float, unboxed here for the listener on each
                // frame.
                listener.onUpdate((Float)animation.getAnimatedValue());
            }
        });
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setDuration(int duration) {
        // Duration is in milliseconds and widens to long; without this call ValueAnimator keeps
        // its default duration.
        animator.setDuration(duration);
    }

    @Override
    public void start() {
        animator.start();
    }
}
