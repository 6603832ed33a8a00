/*
 * A RecyclerView adapter base that reshapes its own list in place into a target list, firing one
 * notify call for each removal, insertion or move so the RecyclerView can animate single changes.
 * setModels runs removals, then additions, then moves, and each pass depends on the one before.
 * Subclasses read the same models list these passes change.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class superAnimatedRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The list given to the constructor is stored as it is, not copied, so the passes below change
     * the caller's list too.
     */
    protected List<T> models;

    protected superAnimatedRecyclerAdapter(List<T> models) {
        this.models = models;
    }

    /**
     * For example, models [A,B,C] with new [C,A,D]: removals drop B, giving [A,C]; additions
     * insert D at index 2, giving [A,C,D]; moves, from the end, shift A from 0 to 1, giving
     * [C,A,D]. Matching uses equals.
     */
    public void setModels(List<T> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private T removeItem(int position) {
        final T model = models.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, T model) {
        models.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final T model = models.remove(fromPosition);
        models.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void applyAndAnimateRemovals(List<T> newModels) {
        for (int i = models.size() - 1; i >= 0; i--) {
            final T model = models.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<T> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final T model = newModels.get(i);
            if (!models.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<T> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final T model = newModels.get(toPosition);
            // indexOf finds the first equal item, so duplicate entries are matched by their first
            // occurrence.
            final int fromPosition = models.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
