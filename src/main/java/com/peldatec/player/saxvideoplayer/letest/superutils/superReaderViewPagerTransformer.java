package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the viewers. DEPTH: the page leaving to the left moves as usual, while the
 * page coming from the right stays in place behind it, fading in and growing from 3/4 size.
 */
public class superReaderViewPagerTransformer implements ViewPager.PageTransformer {

    public enum TransformType {
        DEPTH
    }

    private static final float MIN_SCALE = 0.75f;
    private final TransformType mTransformType;

    public superReaderViewPagerTransformer(TransformType transformType) {
        mTransformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        if (mTransformType != TransformType.DEPTH) {
            return;
        }
        if (position < -1f || position > 1f) {
            // off screen
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // the current page, or the one sliding out to the left
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // the page coming in from the right: held in place against the pager's scroll
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
