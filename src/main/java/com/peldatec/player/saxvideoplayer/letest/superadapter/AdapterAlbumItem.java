/*
 * Backs a grid of album thumbnails read from the shared superConstants.PHOTO_LIST. Each path is
 * loaded with Glide, and a selection overlay is shown only while
 * superAlbumItemActivity.dActionMode is set. Selection is kept twice: dItemChecked, indexed by
 * position, drives the overlay, and dSelectedItemsIds records the checked positions. resetData
 * must run before toggleSelection, and before any getView in action mode, because both start null.
 * It must run again whenever the list size changes, so the array length matches getCount.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superAlbumItemActivity;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;

public class AdapterAlbumItem extends BaseAdapter {

    Context dContext;
    /**
     * Sized to PHOTO_LIST when resetData runs; a position at or past that length throws in
     * toggleSelection and in getView.
     */
    public boolean[] dItemChecked;
    /**
     * Holds only true entries, because toggleSelection deletes a position on false rather than
     * storing false.
     */
    private SparseBooleanArray dSelectedItemsIds;

    public AdapterAlbumItem(Context context) {
        dContext = context;
    }

    @Override
    public int getCount() {
        return superConstants.PHOTO_LIST.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the media item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void toggleSelection(int position, boolean value) {
        dItemChecked[position] = value;
        if (value)
            dSelectedItemsIds.put(position, value);
        else
            dSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }


    public void removeSelection() {
        dSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    public void resetData() {
        dItemChecked = new boolean[superConstants.PHOTO_LIST.size()];
        dSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterAlbumItem.ViewHolder dViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(dContext);
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.superadapter_album_item, null);
            dViewHolder = new AdapterAlbumItem.ViewHolder();
            dViewHolder.dImgView = convertView.findViewById(R.id.imgView);
            dViewHolder.dImgVideo = convertView.findViewById(R.id.imgVideo);
            dViewHolder.dLlSelected = convertView.findViewById(R.id.llSelected);
            convertView.setTag(dViewHolder);
        } else {
            dViewHolder = (AdapterAlbumItem.ViewHolder) convertView.getTag();
        }
        // With an empty list nothing is bound, and a recycled view keeps whatever it last showed.
        if (superConstants.PHOTO_LIST.size() > 0) {
            if (superAlbumItemActivity.dActionMode == null) {
                dViewHolder.dLlSelected.setVisibility(View.GONE);
            } else {
                if (dItemChecked[position]) {
                    dViewHolder.dLlSelected.setVisibility(View.VISIBLE);
                } else {
                    dViewHolder.dLlSelected.setVisibility(View.GONE);
                }
            }
            // The video badge is hidden for every item in this grid.
            dViewHolder.dImgVideo.setVisibility(View.GONE);
            // Each thumbnail is decoded at 300 by 300 pixels, with the placeholder shown until it
            // loads.
            Glide.with(dContext).load(superConstants.PHOTO_LIST.get(position).getMediaPath())
                    .placeholder(R.drawable.placeholder).override(300, 300)
                    .into(dViewHolder.dImgView);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView dImgView, dImgVideo;
        RelativeLayout dLlSelected;
    }
}
