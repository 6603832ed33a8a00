package com.peldatec.player.saxvideoplayer.letest.superwidget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the shared lists changing under it: an inconsistency found
 * while laying out is logged instead of ending the app.
 */
public class CustomLinearlayoutManager extends LinearLayoutManager {

    public CustomLinearlayoutManager(Context context) {
        super(context);
    }

    public CustomLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
