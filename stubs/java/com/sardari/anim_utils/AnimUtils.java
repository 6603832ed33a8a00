// Stand-in for the anim_utils library's com.sardari.anim_utils.AnimUtils:
// AnimUtils.with(technique).delay(ms).duration(ms).onEnd(callback).playOn(view) plays the technique on
// the view as an ObjectAnimator set and calls the callback when it ends.
//   Pulse: scale 1 -> 1.1 -> 1; BounceIn: fade in while scaling 0.3 -> 1.05 -> 0.9 -> 1;
//   SlideOutUp: move up by the view's bottom edge while fading out.
package com.sardari.anim_utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Builds one AnimatorSet on each playOn call from the settings the composer has collected so far,
 * so delay, duration and onEnd must be chained before playOn because later calls do not reach a
 * set already started. The duration defaults to 1000 ms and the delay to 0, and all of a
 * technique's animators share that single duration.
 */
public class AnimUtils {

    public interface AnimatorCallback {
        void call(Animator animator);
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private long delay;
        private long duration = 1000;
        private AnimatorCallback onEnd;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer onEnd(AnimatorCallback callback) {
            this.onEnd = callback;
            return this;
        }

        public AnimatorSet playOn(View target) {
            AnimatorSet set = new AnimatorSet();
            switch (technique) {
                case Pulse:
                    set.playTogether(
                            ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f),
                            ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f));
                    break;
                case BounceIn:
                    set.playTogether(
                            ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f),
                            ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1f),
                            ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1f));
                    break;
                case SlideOutUp:
                    set.playTogether(
                            ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
                            ObjectAnimator.ofFloat(target, "translationY", 0f, -target.getBottom()));
                    break;
            }
            set.setDuration(duration);
            set.setStartDelay(delay);
            if (onEnd != null) {
                final AnimatorCallback callback = onEnd;
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.call(animation);
                    }
                });
            }
            set.start();
            return set;
        }
    }
}
