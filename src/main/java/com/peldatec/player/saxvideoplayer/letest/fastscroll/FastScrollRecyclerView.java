/*
 * Draws a scroll thumb on the right edge and lets the user drag the list by it. draw() paints the
 * thumb after the normal drawing, placed in proportion to the current scroll offset. A touch-down
 * near the right edge is intercepted and sets dDragging. While that flag is set, each down or move
 * event jumps the list to the adapter position matching the finger's height, and up or cancel
 * clears the flag. The thumb's position is only recomputed on redraw, so each jump calls
 * invalidate().
 */
package com.peldatec.player.saxvideoplayer.letest.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a draggable thumb on its right edge: the thumb shows the scroll position and
 * dragging it scrolls the list to the matching adapter position.
 */
public class FastScrollRecyclerView extends RecyclerView {
    private final Paint dThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dThumbRect = new RectF();
    /**
     * Width and height are converted from dp to pixels: 8 dp and 48 dp become 16 and 96 px at
     * density 2.0.
     */
    private final int dThumbWidth;
    private final int dThumbHeight;
    /**
     * Set when a down event on the edge is intercepted and cleared on up or cancel; while it is
     * set, onTouchEvent consumes events instead of RecyclerView scrolling.
     */
    private boolean dDragging;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        dThumbWidth = (int) (8 * density);
        dThumbHeight = (int) (48 * density);
        dThumbPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // range is the largest possible scroll offset. Zero or less means the content fits, so no
        // thumb is drawn, and a view no taller than the thumb leaves it no room to travel.
        if (range <= 0 || getHeight() <= dThumbHeight) {
            return;
        }
        // Maps offset 0..range onto 0..(height - thumb height); with height 1000, thumb 96 and
        // offset 250 of range 1000, top = 904 * 0.25 = 226.
        float top = (getHeight() - dThumbHeight) * computeVerticalScrollOffset() / (float) range;
        dThumbRect.set(getWidth() - dThumbWidth, top, getWidth(), top + dThumbHeight);
        c.drawRoundRect(dThumbRect, dThumbWidth / 2f, dThumbWidth / 2f, dThumbPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The touch zone is three thumb widths wide and the full height, not just the thumb's
        // rectangle, so a press anywhere along the edge starts a drag.
        if (e.getAction() == MotionEvent.ACTION_DOWN && onThumbEdge(e)) {
            dDragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dDragging) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    // The intercepted down lands here too, so the list jumps as soon as the edge
                    // is touched; the fraction is the raw finger height, not the thumb's centre.
                    scrollToFraction(e.getY() / getHeight());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dDragging = false;
                    return true;
            }
        }
        return super.onTouchEvent(e);
    }

    private boolean onThumbEdge(MotionEvent e) {
        return computeVerticalScrollRange() > computeVerticalScrollExtent() && e.getX() >= getWidth() - 3 * dThumbWidth;
    }

    private void scrollToFraction(float fraction) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        int count = getAdapter().getItemCount();
        // The fraction is clamped because the finger can leave the view; with 101 items and a
        // fraction of 0.5 the position is 50, and with one item it is always 0.
        int position = (int) (Math.max(0f, Math.min(1f, fraction)) * (count - 1));
        scrollToPosition(position);
        invalidate();
    }
}
