/*
 * Adapts the platform animation framework to the program's AnimatorFactory and AnimatorWrapper
 * types. createAnimator wraps a fresh ValueAnimator running from 0 to 1. The wrapper forwards
 * target, duration, start and cancel calls to it, and adapters turn platform callbacks into
 * listener calls that receive the wrapper rather than the platform Animator. applyInterpolator
 * caches the default interpolator of a ValueAnimator and applies it to a view's property animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

class DefaultAnimatorFactory implements AnimatorFactory {

    private TimeInterpolator interpolator;

    @Override
    public AnimatorWrapper createAnimator() {
        return new AnimatorWrapperImpl(ValueAnimator.ofFloat(0f, 1f));
    }

    @Override
    public void applyInterpolator(View v) {
        // Built once from a throwaway ValueAnimator and reused for every later view.
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }
        v.animate().setInterpolator(interpolator);
    }

    /**
     * Passes the stored wrapper instead of the platform Animator to each callback, so listeners
     * only see the wrapper type.
     */
    static class ForwardingAnimatorListener implements Animator.AnimatorListener {

        final AnimationListener listener;
        final AnimatorWrapper animator;

        public ForwardingAnimatorListener(AnimationListener listener, AnimatorWrapper animator) {
            this.listener = listener;
            this.animator = animator;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            listener.onAnimationStart(animator);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            listener.onAnimationEnd(animator);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            listener.onAnimationCancel(animator);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            listener.onAnimationRepeat(animator);
        }

    }

    static class AnimatorWrapperImpl implements AnimatorWrapper {

        final Animator animator;

        public AnimatorWrapperImpl(Animator animator) {
            this.animator = animator;
        }

        @Override
        public void setTarget(View view) {
            animator.setTarget(view);
        }

        @Override
        public void addListener(final AnimationListener listener) {
            // Each call registers a new adapter, so adding the same listener twice makes it fire
            // twice.
            animator.addListener(new ForwardingAnimatorListener(listener, this));
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void addUpdateListener2(final AnimationUpdateListener updateListener) {
            // Update listeners are attached only for a ValueAnimator; any other animator silently
            // ignores the call.
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        updateListener.onAnimationUpdate(AnimatorWrapperImpl.this);
                    }
                });
            }
        }

        @Override
        public float getFraction() {
            // The cast holds for animators from createAnimator. With their 0-to-1 range the
            // fraction equals the animated value, e.g. 0.25 when the value is 0.25.
            return ((ValueAnimator) animator).getAnimatedFraction();
        }

    }

}
