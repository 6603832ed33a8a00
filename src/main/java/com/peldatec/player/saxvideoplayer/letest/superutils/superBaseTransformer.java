package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers: the pager's transformPage call is handed to onTransform, where a
 * subclass changes the page for its position (0 centred, -1 one page left, 1 one page right).
 */
public abstract class superBaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
    }
}
