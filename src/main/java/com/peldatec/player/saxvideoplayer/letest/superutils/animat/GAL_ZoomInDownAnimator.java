/*
 * Zooms a view in from above, scaling 0.1 to 0.475 to 1 and reaching full opacity halfway.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils.animat;

import android.animation.ObjectAnimator;
import android.view.View;

public class GAL_ZoomInDownAnimator extends GAL_BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 60, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
        );
    }
}
