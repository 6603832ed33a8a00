/*
 * Shows a RecyclerView of presets, each with its image and name, and tracks the selected one in
 * dSelection. A tap moves the selection and rebinds every row, so only the selected name is tinted
 * with the accent color. It then reports the position to the activity given in the constructor.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superFilter;

import java.util.ArrayList;

/**
 * The editor's preset strip: a thumbnail and name per preset. A tap marks the preset as selected
 * and hands its position to the activity through FilterCallback; setSelection moves the mark
 * without calling back.
 */
public class superFilterAdapter extends RecyclerView.Adapter<superFilterAdapter.ViewHolder> {

    /**
     * Implemented by the screen that shows the strip; called with the tapped preset's position.
     */
    public interface FilterCallback {
        void onFilterSelected(int pPosition);
    }

    public Activity dActivity;
    private ArrayList<superFilter> dFilterList;
    private FilterCallback dCallback;
    /**
     * Starts at 0, so the first preset shows as selected before any tap.
     */
    private int dSelection = 0;

    public superFilterAdapter(Activity activity, ArrayList<superFilter> filterList) {
        this.dActivity = activity;
        this.dFilterList = filterList;
        // The activity must implement FilterCallback, or this cast throws ClassCastException at
        // construction.
        this.dCallback = (FilterCallback) activity;
    }

    public void setSelection(int position) {
        dSelection = position;
        // Rebinding all rows clears the tint on the old selection as well as setting it on the new
        // one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dActivity).inflate(R.layout.superadapter_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.imgFilter.setImageResource(dFilterList.get(position).getImage());
        holder.txtFilter.setText(dFilterList.get(position).getName());
        // A color is set on every bind, so a recycled row never keeps another row's accent color.
        holder.txtFilter.setTextColor(dActivity.getResources().getColor(
                position == dSelection ? R.color.colorAccent : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound position can be out of date
                // after the list changes. It is NO_POSITION while the row is being removed or laid
                // out.
                int lPosition = holder.getAdapterPosition();
                if (lPosition == RecyclerView.NO_POSITION)
                    return;
                // The selection is updated before the callback, so the strip already shows the new
                // choice when the activity reacts.
                setSelection(lPosition);
                dCallback.onFilterSelected(lPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dFilterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFilter;
        TextView txtFilter;

        public ViewHolder(View itemView) {
            super(itemView);
            imgFilter = itemView.findViewById(R.id.imgFilter);
            txtFilter = itemView.findViewById(R.id.txtFilter);
        }
    }
}
