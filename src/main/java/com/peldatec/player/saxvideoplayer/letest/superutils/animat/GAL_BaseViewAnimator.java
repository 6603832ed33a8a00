package com.peldatec.player.saxvideoplayer.letest.superutils.animat;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the GAL animators: a subclass fills the AnimatorSet in prepare(target); setTarget
 * resets the view and prepares the set, start() runs it.
 */
public abstract class GAL_BaseViewAnimator {
    public static final long DURATION = 1000;

    private AnimatorSet dAnimatorSet;
    private long dDuration = DURATION;

    public GAL_BaseViewAnimator() {
        dAnimatorSet = new AnimatorSet();
    }

    protected abstract void prepare(View target);

    public GAL_BaseViewAnimator setTarget(View target) {
        reset(target);
        prepare(target);
        return this;
    }

    /**
     * Puts the view back to its plain state before a new animation.
     */
    public void reset(View target) {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
    }

    public void start() {
        dAnimatorSet.setDuration(dDuration);
        dAnimatorSet.start();
    }

    public GAL_BaseViewAnimator setDuration(long duration) {
        dDuration = duration;
        return this;
    }

    public AnimatorSet getAnimatorAgent() {
        return dAnimatorSet;
    }
}
