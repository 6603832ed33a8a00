/*
 * A ViewPager with nothing added. The AttributeSet constructor is the one used when the pager is
 * inflated from a layout file.
 */
package com.peldatec.player.saxvideoplayer.letest.superwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the slideshows, declared in superactivity_slide_show.
 */
public class superCustomViewPager extends ViewPager {

    public superCustomViewPager(Context context) {
        super(context);
    }

    public superCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
