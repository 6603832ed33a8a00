/*
 * Reports a single tap on a RecyclerView row to the listener, with the row's view and adapter
 * position. Only onSingleTapUp is overridden to return true, so the detector answers true for the
 * lift of a tap and false for the down, scroll and fling events. onInterceptTouchEvent feeds every
 * event to the detector and intercepts only when that answer is true and a row lies under the
 * finger. Drags and flings therefore pass through, and the RecyclerView still scrolls.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView row with the row's view and adapter position.
 */
public class superRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener dListener;
    private final GestureDetector dGestureDetector;

    public superRecyclerItemClickListener(Context context, OnItemClickListener listener) {
        dListener = listener;
        dGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector is only consulted once a row is under the touch and a listener is set, so a
        // tap on empty space between rows reaches no callback.
        if (childView != null && dListener != null && dGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row that is being
            // removed, so the listener can receive -1.
            dListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    /**
     * Left empty because the tap is intercepted on its final lift; no later events of that gesture
     * come here.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
