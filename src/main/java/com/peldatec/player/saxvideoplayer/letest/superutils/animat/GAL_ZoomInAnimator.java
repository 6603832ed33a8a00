/*
 * Fades a view in while scaling it on both axes from 45% to full size, with all three property
 * animations played together.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils.animat;

import android.animation.ObjectAnimator;
import android.view.View;

public class GAL_ZoomInAnimator extends GAL_BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.45f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.45f, 1),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1)
        );
    }
}
