/*
 * Shows one place's ListItems as a mix of header rows and media cells, using two lists: allItems,
 * the full list, and shown, what the RecyclerView displays. filterNewData shows everything.
 * placeFilter rebuilds shown in one pass over allItems and keeps a header only when at least one
 * entry under it is kept. Each media cell is tagged with its index in allItems, found with
 * indexOf, so clicks map back to the full list whatever the filter shows.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ListItems;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The items of one place: a date Header row (view type 0, date and location) over a grid of its
 * media (view type 1). A cell's frmAlbum and llSelected views carry, as tag, the entry's index in
 * the full list the adapter was given, which is the screen's items list, also while a search
 * filter shows only part of it.
 */
public class superSubPlaceAdapterSuper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The constructor sets it to the caller's list, while filterNewData and placeFilter set it to
     * a copy.
     */
    private ArrayList<ListItems> allItems;
    /**
     * Either the same object as allItems or a filtered list built from it.
     */
    private ArrayList<ListItems> shown;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public superSubPlaceAdapterSuper(Context context, ArrayList<ListItems> items, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.allItems = items;
        this.shown = items;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry that is not a Header is bound as a media cell.
        return shown.get(position) instanceof Header ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_placeitemheader, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_placeitem, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItems entry = shown.get(position);
        if (holder instanceof HeaderHolder) {
            Header header = (Header) entry;
            ((HeaderHolder) holder).txtHeader.setText(header.getDate());
            ((HeaderHolder) holder).tvLocation.setText(header.getLocation());
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        // indexOf matches by equals and returns the first match, so two equal entries both get the
        // first one's index. It scans the list on each bind.
        int index = allItems.indexOf(entry);
        String path = entry.getAl_imagepath();
        Glide.with(context).load(path)
                .placeholder(R.drawable.img_no_media)
                .override(200, 200)
                .into(item.ivSplash);
        // Both visibilities are set on every bind because holders are recycled between entries.
        item.imgVideo.setVisibility(isVideo(path) ? View.VISIBLE : View.GONE);
        item.llSelected.setVisibility(entry.isChecked() ? View.VISIBLE : View.GONE);
        item.frmAlbum.setTag(index);
        item.llSelected.setTag(index);
        item.frmAlbum.setOnClickListener(clickListener);
        item.frmAlbum.setOnLongClickListener(longClickListener);
        item.llSelected.setOnClickListener(clickListener);
    }

    private static boolean isVideo(String path) {
        // Only the lower-cased ending is checked: "CLIP.MP4" counts as video, while a null path or
        // an ".avi" file does not.
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        return p.endsWith(".mp4") || p.endsWith(".mkv") || p.endsWith(".wmv") || p.endsWith(".3gp");
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /** Shows a new full list (no filter). */
    public void filterNewData(ArrayList<ListItems> items) {
        allItems = new ArrayList<>(items);
        shown = allItems;
        notifyDataSetChanged();
    }

    /**
     * Shows the media of items whose file name contains the filter text, or whose day header's
     * date or location does, each under its header; an empty filter shows everything.
     */
    public void placeFilter(ArrayList<ListItems> items, String filter) {
        allItems = new ArrayList<>(items);
        // Trimmed and lower-cased, so matching ignores case and surrounding spaces.
        String f = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        if (f.isEmpty()) {
            shown = allItems;
            notifyDataSetChanged();
            return;
        }
        ArrayList<ListItems> result = new ArrayList<>();
        Header header = null;
        boolean headerMatches = false;
        boolean headerAdded = false;
        // Worked trace: with allItems [Header at location "Lake", beach.jpg, cat.mp4] and filter
        // "cat", the header does not match and beach.jpg is skipped. cat.mp4 matches, so the
        // header is added once, then cat.mp4, giving [Header, cat.mp4].
        for (ListItems entry : allItems) {
            if (entry instanceof Header) {
                header = (Header) entry;
                headerMatches = contains(header.getDate(), f) || contains(header.getLocation(), f);
                // A new header is not added yet; it waits for the first matching entry under it.
                headerAdded = false;
            } else if (entry.getAl_imagepath() != null) {
                // Only the file name is searched, not the folders in the path.
                if (headerMatches || contains(new File(entry.getAl_imagepath()).getName(), f)) {
                    // Matching entries that come before the first header are kept without one.
                    if (header != null && !headerAdded) {
                        result.add(header);
                        headerAdded = true;
                    }
                    result.add(entry);
                }
            }
        }
        shown = result;
        notifyDataSetChanged();
    }

    private static boolean contains(String text, String f) {
        // A null field never matches.
        return text != null && text.toLowerCase(Locale.ROOT).contains(f);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView txtHeader, tvLocation;

        HeaderHolder(View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txtHeader);
            tvLocation = itemView.findViewById(R.id.tvLocation);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        View frmAlbum, llSelected;
        ImageView ivSplash, imgVideo;

        ItemHolder(View itemView) {
            super(itemView);
            frmAlbum = itemView.findViewById(R.id.frmAlbum);
            llSelected = itemView.findViewById(R.id.llSelected);
            ivSplash = itemView.findViewById(R.id.ivSplash);
            imgVideo = itemView.findViewById(R.id.imgVideo);
        }
    }
}
