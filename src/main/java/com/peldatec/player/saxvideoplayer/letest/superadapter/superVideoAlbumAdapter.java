/*
 * Binds the shared static superConstants.VideoList to RecyclerView rows and keeps no copy of its
 * own: every bind, count and tap reads that list directly. The list must therefore be filled
 * before the adapter is attached, and each change to it needs a notify call. dMode is fixed at
 * construction and picks the row layout for each new holder. A tap builds an Intent with the
 * folder's name, its bucket id and the name of the cover file's parent directory, then passes it
 * to ApplicationClass.showad along with the activity.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superAlbumItemActivity;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superAlbum;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;

import java.io.File;

/**
 * Video folders (superConstants.VideoList): cover frame, folder name and number of videos. Mode 1
 * uses the list row, any other value the grid cell. A tap opens the folder's items.
 */
public class superVideoAlbumAdapter extends RecyclerView.Adapter<superVideoAlbumAdapter.ViewHolder> {

    Activity dActivity;
    /**
     * Only the value 1 selects the list layout; 0, 2 or any other value gives the grid cell.
     */
    int dMode;

    public superVideoAlbumAdapter(Activity activity, int mode) {
        dActivity = activity;
        dMode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, and attaching it here
        // would give it a second parent; the parent is still passed so the layout params are
        // resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                dMode == 1 ? R.layout.superadapter_album_list : R.layout.superadapter_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the static list directly, so if the list shrinks without a notify,
        // get throws IndexOutOfBoundsException.
        final superAlbum album = superConstants.VideoList.get(position);
        holder.txtAlbum.setText(album.getMediaBucketName());
        // The count is joined to fixed text, so a count of 12 shows as "12 videos".
        holder.txtCount.setText(album.getCount() + " videos");
        // The cover is decoded at 200x200 whatever the cell size, which caps the memory used per
        // row; the placeholder shows until the load finishes.
        Glide.with(dActivity).load(album.getMediaPath()).placeholder(R.drawable.placeholder).override(200, 200).into(holder.imgAlbum);
        // The listener is set again on every bind so a recycled holder opens the folder of its
        // current row. album is final so the anonymous class can capture it.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dActivity, superAlbumItemActivity.class);
                intent.putExtra(superConstants.INT_albumName, album.getMediaBucketName());
                intent.putExtra(superConstants.INT_bucketId, album.getMediaBucketId());
                // This is the name of the directory that holds the cover file: for
                // .../Movies/Trips/a.mp4 it is "Trips".
                intent.putExtra("folderName", new File(album.getMediaPath()).getParentFile().getName());
                ApplicationClass.showad(dActivity, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the static list, so it changes as soon as the list does.
        return superConstants.VideoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAlbum, imgVideo;
        TextView txtAlbum, txtCount;
        LinearLayout llMain;

        public ViewHolder(View v) {
            super(v);
            imgAlbum = v.findViewById(R.id.imgAlbum);
            imgVideo = v.findViewById(R.id.imgVideo);
            txtAlbum = v.findViewById(R.id.txtAlbum);
            txtCount = v.findViewById(R.id.txtCount);
            llMain = v.findViewById(R.id.llMain);
            // Folders have no album menu.
            v.findViewById(R.id.imgMore).setVisibility(View.GONE);
        }
    }
}
