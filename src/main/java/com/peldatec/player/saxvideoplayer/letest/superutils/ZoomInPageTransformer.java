/*
 * Scales each ViewPager page about its centre by its position. Left of centre the scale is
 * position + 1, right of it |1 − position|, so ±0.5 both give 0.5.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomInPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        float scale;
        if (position < 0.0f) {
            scale = position + 1.0f;
        } else {
            scale = Math.abs(1.0f - position);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Alpha is 2 − scale within [−1, 1] and 0 beyond.
        view.setAlpha(position >= -1.0f && position <= 1.0f ? 1.0f - (scale - 1.0f) : 0.0f);
    }
}
