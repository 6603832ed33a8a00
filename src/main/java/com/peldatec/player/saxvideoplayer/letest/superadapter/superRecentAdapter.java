/*
 * Feeds an AdapterView straight from the shared static list superConstants.RECENT_IMAGES, reading
 * its size and items on every call instead of keeping a copy. Each cell loads the item's media
 * path as a thumbnail. The video badge shows only for items whose media type is MediaStore's video
 * type.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;

/**
 * Thumbnails of the recent media (superConstants.RECENT_IMAGES), used by the timeline's recent
 * strip and by the recent screen; a video cell shows a "Video" badge.
 */
public class superRecentAdapter extends BaseAdapter {

    private final Context dContext;

    public superRecentAdapter(Context context) {
        this.dContext = context;
    }

    @Override
    public int getCount() {
        // The list is read live, so callers must notify the adapter after changing it.
        return superConstants.RECENT_IMAGES.size();
    }

    @Override
    public Object getItem(int i) {
        return superConstants.RECENT_IMAGES.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A cell is inflated only when no recycled one is given.
            view = LayoutInflater.from(dContext).inflate(R.layout.superadapter_recent, viewGroup, false);
        }
        ImageView ivRecent = view.findViewById(R.id.ivRecent);
        TextView tvRecentVideo = view.findViewById(R.id.tvRecentVideo);
        // Visibility is set both ways so that a recycled cell drops a badge left over from a
        // previous video.
        tvRecentVideo.setVisibility(superConstants.RECENT_IMAGES.get(i).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        Glide.with(dContext).load(superConstants.RECENT_IMAGES.get(i).getMediaPath()).placeholder(R.drawable.placeholder).into(ivRecent);
        return view;
    }
}
