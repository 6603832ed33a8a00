package com.peldatec.player.saxvideoplayer.letest.superwidget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that survives the shared lists changing under it: an inconsistency
 * found while laying out is logged instead of ending the app.
 */
public class WrapStaggerd extends StaggeredGridLayoutManager {

    public WrapStaggerd(int spanCount, int orientation) {
        super(spanCount, orientation);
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
