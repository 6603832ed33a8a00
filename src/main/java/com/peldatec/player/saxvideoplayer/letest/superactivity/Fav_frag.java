/*
 * Keeps the favourites page in step with the database. Each time the page resumes or becomes the
 * visible tab, the `favorite` table is read again into superGlobal.FAVOURITE_LIST and the grid is
 * told to redraw. The grid adapter reads that shared list at every call, so a list replaced
 * elsewhere shows on the next redraw. A tap uses the cell position as an index into the same list
 * and opens the video player or the image viewer with type "fav", passing the intent to
 * ApplicationClass.showad. gridFav and adapterFav are static so other screens can refresh the grid
 * without a reference to this fragment.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;

import java.util.ArrayList;

/**
 * MainActivity page 2: the favourites (the `favorite` table) in a grid. The list lives in
 * superGlobal.FAVOURITE_LIST, which the viewer and VideoViewActivity read as type "fav"; the viewer
 * reloads it and refreshes gridFav / adapterFav when an item is unfavourited.
 */
public class Fav_frag extends Fragment {

    /**
     * Static so another screen can refresh the grid; null until the first onCreateView.
     */
    public static GridView gridFav;
    public static FavAdapter adapterFav;
    TextView tvNoFav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_favourite, container, false);
        gridFav = view.findViewById(R.id.gridFav);
        tvNoFav = view.findViewById(R.id.tvNoFav);
        adapterFav = new FavAdapter(getActivity());
        gridFav.setAdapter(adapterFav);
        gridFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // The cell position is also the index into FAVOURITE_LIST, because the adapter
                // draws its cells from that same list.
                superCustomMedia media = superGlobal.FAVOURITE_LIST.get(i);
                Intent intent;
                if (media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    intent = new Intent(getActivity(), VideoViewActivity.class);
                    intent.putExtra("medium", media.getMediaPath());
                    // The index and the "fav" type let the player step through the favourites
                    // list.
                    intent.putExtra("videoPos", i);
                    intent.putExtra("videoType", "fav");
                } else {
                    intent = new Intent(getActivity(), superShowImageActivity.class);
                    intent.putExtra(superConstants.INT_position, i);
                    intent.putExtra("image_type", "fav");
                }
                // The intent is handed to ApplicationClass.showad rather than started here.
                ApplicationClass.showad(getActivity(), intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows favourites removed in the viewer once the user comes
        // back.
        loadFavourites();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks skip the reload when the hint arrives before the grid has been set up or
        // while the fragment is not attached.
        if (isVisibleToUser && gridFav != null && getActivity() != null) {
            loadFavourites();
        }
    }

    /**
     * Reads the table again (getFavoriteFile returns null for an empty table) and refreshes the grid.
     */
    void loadFavourites() {
        // The helper is closed straight after the one read.
        superDBHelper dbHelper = new superDBHelper(getActivity());
        ArrayList<superCustomMedia> list = dbHelper.getFavoriteFile();
        dbHelper.close();
        // An empty list replaces null, so the adapter and the click handler get an empty list
        // instead of null.
        superGlobal.FAVOURITE_LIST = list == null ? new ArrayList<superCustomMedia>() : list;
        adapterFav.notifyDataSetChanged();
        // The "no favourites" label is shown only when the list is empty.
        tvNoFav.setVisibility(superGlobal.FAVOURITE_LIST.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Grid cells over superGlobal.FAVOURITE_LIST, read at each call because the viewer replaces
     * the list.
     */
    public static class FavAdapter extends BaseAdapter {
        private final Context dContext;

        public FavAdapter(Context context) {
            this.dContext = context;
        }

        @Override
        public int getCount() {
            // Gives 0 before the first load has filled the list.
            return superGlobal.FAVOURITE_LIST == null ? 0 : superGlobal.FAVOURITE_LIST.size();
        }

        @Override
        public Object getItem(int i) {
            return superGlobal.FAVOURITE_LIST.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; cells have no stable id of their own.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell is reused and only its contents are set again.
            if (view == null) {
                view = LayoutInflater.from(dContext).inflate(R.layout.superadapter_favourite, viewGroup, false);
            }
            ImageView ivFav = view.findViewById(R.id.ivFavItem);
            TextView tvFavVideo = view.findViewById(R.id.tvFavVideo);
            superCustomMedia media = superGlobal.FAVOURITE_LIST.get(i);
            // The video badge is shown only for items whose media type is video.
            tvFavVideo.setVisibility(media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
            // Glide shows the placeholder until the file at the media path has loaded into the
            // cell.
            Glide.with(dContext).load(media.getMediaPath()).placeholder(R.drawable.placeholder).into(ivFav);
            return view;
        }
    }
}
