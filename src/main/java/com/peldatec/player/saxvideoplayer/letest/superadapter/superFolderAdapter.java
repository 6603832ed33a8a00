/*
 * Feeds an AdapterView with one cell per superAlbum, using the album's bucket name as the label
 * and its media path as the cover. Cells are recycled through the view passed to getView. Every
 * bind sets both the text and the image, so a reused cell shows only the current album.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superAlbum;

import java.util.ArrayList;

/**
 * Folder grid of the copy/move dialog: one cell per album with its cover and name.
 */
public class superFolderAdapter extends BaseAdapter {

    private final Activity dActivity;
    private final ArrayList<superAlbum> dAlbumList;

    public superFolderAdapter(Activity activity, ArrayList<superAlbum> albumList) {
        this.dActivity = activity;
        this.dAlbumList = albumList;
    }

    @Override
    public int getCount() {
        return dAlbumList.size();
    }

    @Override
    public Object getItem(int i) {
        return dAlbumList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position also serves as the row ID.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated only when there is no recycled one to reuse.
        if (view == null) {
            view = LayoutInflater.from(dActivity).inflate(R.layout.superadapter_folder, viewGroup, false);
        }
        ImageView ivFolder = view.findViewById(R.id.ivFolder);
        TextView tvFolderName = view.findViewById(R.id.tvFolderName);
        superAlbum album = dAlbumList.get(i);
        tvFolderName.setText(album.getMediaBucketName());
        // Glide replaces any load still pending on this recycled image view, and the placeholder
        // shows until the cover arrives.
        Glide.with(dActivity).load(album.getMediaPath()).placeholder(R.drawable.placeholder).into(ivFolder);
        return view;
    }
}
