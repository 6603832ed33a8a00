package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Sectioned RecyclerView adapter. The flat list shown is, for each section, one header row
 * (view type -2) followed by that section's items. Subclasses bind headers by section and items by
 * section, position inside the section and absolute position, which counts items only (no headers)
 * and so indexes the backing media list directly.
 */
public abstract class SuperGalleryAda_MomentRecycler<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public abstract int getSelectedItemCount();

    public abstract List getSelectedItems();

    /**
     * Flat row count: one header per section plus its items.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCount(s);
        }
        return count;
    }

    /**
     * Returns {section, relativePosition, absolutePosition} for a flat row; relativePosition is -1
     * for a header row.
     */
    private int[] locate(int position) {
        int flat = 0;
        int absolute = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            if (position == flat) {
                return new int[]{s, -1, -1};
            }
            int count = getItemCount(s);
            if (position <= flat + count) {
                int relative = position - flat - 1;
                return new int[]{s, relative, absolute + relative};
            }
            flat += 1 + count;
            absolute += count;
        }
        return new int[]{-1, -1, -1};
    }

    public boolean isHeader(int position) {
        return locate(position)[1] == -1;
    }

    /**
     * The item index (headers not counted) of a flat row, or -1 for a header row.
     */
    public int getAbsolutePosition(int position) {
        return locate(position)[2];
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] p = locate(position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // headers take the whole width of a staggered grid
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(p[1] == -1);
        }
        if (p[1] == -1) {
            onBindHeaderViewHolder(holder, p[0]);
        } else {
            onBindViewHolder(holder, p[0], p[1], p[2]);
        }
    }
}
