// Stand-in for the DotProgressBar library's com.github.silvestrpredko.dotprogressbar.DotProgressBar:
// an indeterminate progress View drawing a row of dots in which the highlighted (larger, darker) dot
// moves along while the view is shown.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private static final int DOT_COUNT = 5;
    private static final long STEP_MS = 150;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeDot;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            if (isShown()) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs and style reach only View here: this view reads no custom attributes, so the dot
     * count (5), step time (150 ms) and the two colours are fixed. The library's view takes its
     * dot amount, duration and colours from XML attributes.
     */
    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.LTGRAY);
        activePaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        restart();
    }

    private void restart() {
        removeCallbacks(step);
        if (isShown()) {
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (DOT_COUNT * 16 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (16 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cell = width / DOT_COUNT;
        float radius = Math.min(cell, height) / 4f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            if (i == activeDot) {
                canvas.drawCircle(cx, cy, radius * 1.5f, activePaint);
            } else {
                canvas.drawCircle(cx, cy, radius, dotPaint);
            }
        }
    }
}
