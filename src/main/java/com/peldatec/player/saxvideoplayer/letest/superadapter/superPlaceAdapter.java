/*
 * Binds a RecyclerView of PlacesAlbums entries, each either a city album (PlacesAlbum) or an
 * AdLocation tile. Each tile's frmAlbum and llSelected views carry the position as a tag and share
 * one click listener supplied by the host. A long press on an album tile first switches the host
 * into selection mode through startSelection, then passes the press on as a click. startSelection
 * recognises superPlaceActivity or superPlaceFragment and otherwise falls back to the context
 * activity. filterNewData swaps in a new list.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superPlaceFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.AdLocation;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbums;

import java.util.ArrayList;

/**
 * The place grid: one tile per city album (cover, city, media count). A tap on the tile or on the
 * selected overlay goes to the screen's onClick with the position as the view tag; a long press
 * starts the screen's selection mode and then selects the tile through that same onClick.
 */
public class superPlaceAdapter extends RecyclerView.Adapter<superPlaceAdapter.ViewHolder> {
    /**
     * Not final, because filterNewData replaces it with a copy.
     */
    private ArrayList<PlacesAlbums> albums;
    private final Context context;
    /**
     * startSelection also checks its type to find the screen whose selection flag it sets.
     */
    private final View.OnClickListener listener;

    public superPlaceAdapter(ArrayList<PlacesAlbums> albums, Context context, View.OnClickListener listener) {
        this.albums = albums;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PlacesAlbums entry = albums.get(position);
        // The tags hold the position at bind time, and the listener reads them to know which tile
        // was hit.
        holder.frmAlbum.setTag(position);
        holder.llSelected.setTag(position);
        holder.frmAlbum.setOnClickListener(listener);
        holder.llSelected.setOnClickListener(listener);
        // AdLocation tiles show a title, a package name and the launcher icon, never the selection
        // overlay.
        if (entry instanceof AdLocation) {
            holder.tvPlaceName.setText(((AdLocation) entry).getTitle());
            holder.tvPlaceCount.setText(entry.getPackageName());
            holder.ivPlaceCover.setImageResource(R.drawable.ic_launcher);
            holder.llSelected.setVisibility(View.GONE);
            // A recycled holder may still carry an album's long-press listener, so it is cleared
            // for these tiles.
            holder.frmAlbum.setOnLongClickListener(null);
            return;
        }
        PlacesAlbum album = (PlacesAlbum) entry;
        holder.tvPlaceName.setText(album.getdCity());
        // The count is the size of the album's image list.
        holder.tvPlaceCount.setText(String.valueOf(album.getPlacesImages().size()));
        Glide.with(context).load(album.getCover())
                .placeholder(R.drawable.placeholder)
                .override(300, 300)
                .into(holder.ivPlaceCover);
        // Set both ways, since a recycled holder may come from a checked album.
        holder.llSelected.setVisibility(album.isChecked() ? View.VISIBLE : View.GONE);
        holder.frmAlbum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Selection mode is switched on before the click is forwarded, so the host's
                // onClick already runs in selection mode.
                startSelection();
                listener.onClick(v);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /** Puts the screen into selection mode and shows its options bar. */
    private void startSelection() {
        View llOptions = null;
        // The listener is tried first as the activity, then as the fragment. Only when it is
        // neither is the context used to find llOptions, and then no flag is set.
        if (listener instanceof superPlaceActivity) {
            ((superPlaceActivity) listener).dIsSelection = true;
            llOptions = ((superPlaceActivity) listener).findViewById(R.id.llOptions);
        } else if (listener instanceof superPlaceFragment) {
            ((superPlaceFragment) listener).isSelection = true;
            View root = ((superPlaceFragment) listener).getView();
            // getView is null when the fragment has no view, and then no bar is shown.
            if (root != null) llOptions = root.findViewById(R.id.llOptions);
        } else if (context instanceof Activity) {
            llOptions = ((Activity) context).findViewById(R.id.llOptions);
        }
        if (llOptions != null) llOptions.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /** Shows a new list of albums (a copy, so later changes to the caller's list stay off screen). */
    public void filterNewData(ArrayList<PlacesAlbums> newAlbums) {
        albums = new ArrayList<>(newAlbums);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View frmAlbum, llSelected;
        ImageView ivPlaceCover;
        TextView tvPlaceName, tvPlaceCount;

        public ViewHolder(View itemView) {
            super(itemView);
            frmAlbum = itemView.findViewById(R.id.frmAlbum);
            llSelected = itemView.findViewById(R.id.llSelected);
            ivPlaceCover = itemView.findViewById(R.id.ivPlaceCover);
            tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            tvPlaceCount = itemView.findViewById(R.id.tvPlaceCount);
        }
    }
}
