package com.peldatec.player.saxvideoplayer.letest.superwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages holding zoomable images: a zoom gesture can hand the pager a pointer index
 * it no longer tracks, and the pager's IllegalArgumentException is swallowed instead of crashing.
 */
public class superHackyViewPager extends ViewPager {

    public superHackyViewPager(Context context) {
        super(context);
    }

    public superHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
