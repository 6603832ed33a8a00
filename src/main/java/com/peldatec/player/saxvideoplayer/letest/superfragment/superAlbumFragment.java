/*
 * Shows the device's photo albums in a RecyclerView that switches between a two-column grid and a
 * vertical list, with a sort menu and pull-to-refresh. The data sits in static lists on
 * superConstants, which are cleared and refilled by superAppUtils.fetchPhotoData and fetchAlbum.
 * That happens synchronously in onCreateView, and again in FetchAlbumData.onPostExecute when the
 * user pulls to refresh. The view type and sort order are persisted through superSharedPref.
 * loadData reads the view type to pick the layout manager and builds a new static adapterNew. The
 * sort and view-type handlers rely on that adapter already existing.
 */
package com.peldatec.player.saxvideoplayer.letest.superfragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superAlbumAdapter;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomGridlayoutManager;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomLinearlayoutManager;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

public class superAlbumFragment extends Fragment {
    public RecyclerView albumGrid;
    /**
     * Static and replaced by every loadData call. The sort menu calls notifyDataSetChanged on it,
     * which is only valid once loadData has run, as it does during onCreateView.
     */
    public static superAlbumAdapter adapterNew;
    ImageView ivViewtype;
    DotProgressBar progress;
    SwipeRefreshLayout swipeTime;
    LinearLayout llSort;
    TextView tvSort;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_album, container, false);
        albumGrid = view.findViewById(R.id.gvAlbum);
        // setNestedScrollingEnabled is only called on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            albumGrid.setNestedScrollingEnabled(true);
        llSort = view.findViewById(R.id.llSort);
        ivViewtype = view.findViewById(R.id.ivViewtype);
        progress = view.findViewById(R.id.progress);
        // The spinner is shown here and hidden again by loadData once the adapter is attached.
        progress.setVisibility(View.VISIBLE);
        swipeTime = view.findViewById(R.id.swipeAlbum);
        // The refresh runs FetchAlbumData. Its background step does nothing, so the refetch itself
        // runs on the main thread.
        swipeTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                (new FetchAlbumData()).execute();
            }
        });
        // The lists are static and outlive this view, so they are emptied before the fetch calls
        // refill them.
        superConstants.PHOTO_ARRAY_LIST.clear();
        superConstants.PHOTO_LIST.clear();
        superConstants.superAlbumListNew.clear();
        // Both fetches run on the main thread before the view is returned, which blocks view
        // creation until they finish.
        superAppUtils.fetchPhotoData(getActivity());
        superAppUtils.fetchAlbum(getActivity());
        loadData();
        tvSort = view.findViewById(R.id.tvSort);
        // The label is chosen from the saved sort key. A value matching none of the four constants
        // leaves whatever text the layout gives tvSort.
        String sort = superSharedPref.getSort(getContext());
        if (sort.equals(superSharedPref.NAME_ASC)) {
            tvSort.setText("By Name ASC");
        } else if (sort.equals(superSharedPref.NAME_DESC)) {
            tvSort.setText("By Name DESC");
        } else if (sort.equals(superSharedPref.SIZE_ASC)) {
            tvSort.setText("By Size ASC");
        } else if (sort.equals(superSharedPref.SIZE_DESC)) {
            tvSort.setText("By Size DESC");
        }
        view.findViewById(R.id.ivSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.getMenuInflater()
                        .inflate(R.menu.menu_sort, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case saves the chosen key, re-sorts the shared album data with
                        // sortAlbum, updates the label and refreshes the adapter. Unknown ids fall
                        // through and still return true.
                        switch (item.getItemId()) {
                            case R.id.nameAsc:
                                superSharedPref.setSort(getContext(), superSharedPref.NAME_ASC);
                                superAppUtils.sortAlbum(getContext());
                                tvSort.setText("By Name ASC");
                                // notifyDataSetChanged is followed by setAdapter with the same
                                // adapter. setAdapter rebinds all visible rows by itself.
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                            case R.id.nameDes:
                                tvSort.setText("By Name DESC");
                                superSharedPref.setSort(getContext(), superSharedPref.NAME_DESC);
                                superAppUtils.sortAlbum(getContext());
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                            case R.id.sizeAsc:
                                superSharedPref.setSort(getContext(), superSharedPref.SIZE_ASC);
                                superAppUtils.sortAlbum(getContext());
                                tvSort.setText("By Size ASC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                            case R.id.sizeDesc:
                                superSharedPref.setSort(getContext(), superSharedPref.SIZE_DESC);
                                superAppUtils.sortAlbum(getContext());
                                tvSort.setText("By Size DESC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        ivViewtype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (getActivity() != null) {
                        // This toggles the stored view type. Any stored value other than "grid",
                        // including "list", becomes "grid". loadData then rebuilds the layout and
                        // adapter to match.
                        if (superSharedPref.getViewtype(getActivity()).equals("grid")) {
                            superSharedPref.setViewtype(getActivity(), "list");
                        } else {
                            superSharedPref.setViewtype(getActivity(), "grid");
                        }
                        loadData();
                    }
                } catch (Exception e) {

                }

            }
        });
        return view;
    }

    /**
     * A stored value of "grid" gives a two-column grid and adapter mode 0. A value of "list" gives
     * a vertical linear layout and mode 1. Any other value changes neither, though the spinner is
     * still hidden. Exceptions are swallowed, so a failure leaves the previous layout and adapter
     * in place.
     */
    public void loadData() {
        try {
            if (getActivity() != null) {
                if (superSharedPref.getViewtype(getActivity()).equals("grid")) {
                    albumGrid.setLayoutManager(
                            new CustomGridlayoutManager(getActivity(), 2));
                    // The icon shows the other mode, the one a tap on ivViewtype would switch to.
                    ivViewtype.setImageResource(R.drawable.icon_list);
                    adapterNew = new superAlbumAdapter(getActivity(), 0);
                    albumGrid.setAdapter(adapterNew);
                } else if (superSharedPref.getViewtype(getContext()).equals("list")) {
                    albumGrid.setLayoutManager(new CustomLinearlayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    ivViewtype.setImageResource(R.drawable.icon_grid);
                    adapterNew = new superAlbumAdapter(getActivity(), 1);
                    albumGrid.setAdapter(adapterNew);
                }
            }
            // This only matters on the first load. After that the spinner is already gone.
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Nothing is reloaded on resume. The album data changes only when the view is created or the
     * user pulls to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refetches the album data for pull-to-refresh in onPostExecute, on the main thread that the
     * bound adapter reads the shared lists from, then rebuilds the adapter.
     */
    private class FetchAlbumData extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The shared lists are cleared and refilled here on the main thread, where the
                // current adapter reads them, until loadData below replaces it.
                superConstants.PHOTO_ARRAY_LIST.clear();
                superConstants.PHOTO_LIST.clear();
                superConstants.superAlbumListNew.clear();
                // getActivity may be null if the fragment detaches mid-refresh; any exception is
                // logged, and the spinner is still stopped below.
                superAppUtils.fetchPhotoData(getActivity());
                superAppUtils.fetchAlbum(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is rebuilt even when a fetch threw, so it reflects whatever the lists
            // hold at that point.
            loadData();
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
            // Clears the pull-to-refresh indicator that the swipe gesture started.
            if (swipeTime.isRefreshing()) {
                swipeTime.setRefreshing(false);
            }
        }
    }


}
