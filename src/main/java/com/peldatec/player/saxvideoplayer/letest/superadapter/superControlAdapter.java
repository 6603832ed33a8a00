/*
 * Feeds a RecyclerView with one row per superControl, inflating the control layout and filling its
 * icon and label from the list item at that position. The list is held by reference, so changes to
 * it show only after the caller notifies the adapter.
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
import com.peldatec.player.saxvideoplayer.letest.supermodel.superControl;

import java.util.ArrayList;

/**
 * The editor's control strip: one icon with its name per adjustment. Taps are handled by the
 * item touch listener the editor puts on the RecyclerView, so the rows bind no click of their own.
 */
public class superControlAdapter extends RecyclerView.Adapter<superControlAdapter.ViewHolder> {

    public Activity dActivity;
    /**
     * Row order follows this list, and its size is the row count.
     */
    private ArrayList<superControl> dControlList;

    public superControlAdapter(Activity activity, ArrayList<superControl> controlList) {
        this.dActivity = activity;
        this.dControlList = controlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dActivity).inflate(R.layout.superadapter_control, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getId is passed as a drawable resource ID, so it has to name an image resource.
        holder.imgControl.setImageResource(dControlList.get(position).getId());
        holder.txtControl.setText(dControlList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return dControlList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        ImageView imgControl;
        TextView txtControl;

        public ViewHolder(View itemView) {
            super(itemView);
            imgControl = itemView.findViewById(R.id.imgControl);
            txtControl = itemView.findViewById(R.id.txtControl);
        }
    }
}
