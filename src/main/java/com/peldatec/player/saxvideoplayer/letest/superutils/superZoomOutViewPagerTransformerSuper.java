/*
 * Page transform that enlarges pages as they move off-center, with scale 1 + |position| and alpha
 * falling from 1 to 0.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.view.View;

public class superZoomOutViewPagerTransformerSuper extends superBaseTransformer {
    @Override
    public void onTransform(View view, float position) {
        float scale = Math.abs(position) + 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // For example, position 0.5 gives scale 1.5 and alpha 0.5; pages beyond ±1 are hidden.
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
        if (position == -1f) view.setTranslationX(view.getWidth() * -1);
    }

}
