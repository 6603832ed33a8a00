/*
 * Shows the shared list of video folders in a RecyclerView, with a swipe-to-refresh control, a
 * sort popup and a view-type toggle. Each load takes the same path: clear the static lists in
 * superConstants, refill them through superAppUtils.fetchVideoData and fetchVideoAlbum, then call
 * loadData to bind a fresh superVideoAlbumAdapter and hide the progress indicators. That path runs
 * while the view is created, on every onResume and on every swipe, through FetchAlbumData. A sort
 * choice is stored in superSharedPref and applied by superAppUtils.sortVideoAlbum, after which the
 * current adapter is notified.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superVideoAlbumAdapter;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomLinearlayoutManager;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

public class superVideoFolderFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one view. Each
     * loadData call replaces it. The sort handlers act on whatever instance is current, so they
     * rely on loadData having run in onCreateView before any menu click.
     */
    public static superVideoAlbumAdapter dAdapterNew;
    LinearLayout llSort;
    /**
     * Gets its layout manager and adapter in loadData, not here, so it must be found before
     * loadData is first called.
     */
    public RecyclerView dGridView;
    ImageView ivViewtype;
    TextView tvSort;
    DotProgressBar progress;
    SwipeRefreshLayout swipeTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.superfragment_album2, container, false);
        dGridView = v.findViewById(R.id.gvAlbum);
        // Nested scrolling lets the list pass scroll events to an enclosing scrolling parent; the
        // call is made only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dGridView.setNestedScrollingEnabled(true);
        }

        llSort = v.findViewById(R.id.llSort);
        ivViewtype = v.findViewById(R.id.ivViewtype);
        progress = v.findViewById(R.id.progress);
        // Shown here and hidden a few steps later in this same method, after the synchronous load,
        // so on this path it is visible only while the view is being created.
        progress.setVisibility(View.VISIBLE);
        swipeTime = v.findViewById(R.id.swipeAlbum);
        swipeTime.setEnabled(true);
        // A swipe starts FetchAlbumData, whose onPostExecute stops the refresh spinner once the
        // lists are rebuilt.
        swipeTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchAlbumData().execute();
            }
        });
        // Both lists are cleared before the fetch calls run. If clearing or fetching throws, the
        // trace is printed and the code still goes on to loadData with whatever the lists hold at
        // that point.
        try {
            superConstants.VIDEO_ALBUM_LIST.clear();
            superConstants.VideoList.clear();
            superAppUtils.fetchVideoData(getActivity());
            superAppUtils.fetchVideoAlbum(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadData();
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
        if (swipeTime.isRefreshing()) {
            swipeTime.setRefreshing(false);
        }
        tvSort = v.findViewById(R.id.tvSort);
        // Maps the stored sort key to a label. A key that matches none of the four constants
        // leaves tvSort with its layout text.
        String sortText = superSharedPref.getVideoAlbumSort(getContext());
        if (sortText.equals(superSharedPref.NAME_ASC)) {
            tvSort.setText("By Name ASC");
        } else if (sortText.equals(superSharedPref.NAME_DESC)) {
            tvSort.setText("By Name DESC");
        } else if (sortText.equals(superSharedPref.SIZE_ASC)) {
            tvSort.setText("By Size ASC");
        } else if (sortText.equals(superSharedPref.SIZE_DESC)) {
            tvSort.setText("By Size DESC");
        }
        v.findViewById(R.id.ivSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped sort icon.
                PopupMenu sortMenu = new PopupMenu(getActivity(), view);
                sortMenu.getMenuInflater().inflate(R.menu.menu_sort, sortMenu.getMenu());
                sortMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case stores the new key in superSharedPref before calling
                        // sortVideoAlbum, then notifies the current adapter and sets it on the
                        // list again. An item id outside these four changes nothing, but it still
                        // returns true.
                        switch (item.getItemId()) {
                            case R.id.nameDes:
                                tvSort.setText("By Name DESC");
                                superSharedPref.setVideoAlbumSort(getContext(), superSharedPref.NAME_DESC);
                                superAppUtils.sortVideoAlbum(getContext());
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                            case R.id.nameAsc:
                                superSharedPref.setVideoAlbumSort(getContext(), superSharedPref.NAME_ASC);
                                superAppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Name ASC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                            case R.id.sizeDesc:
                                superSharedPref.setVideoAlbumSort(getContext(), superSharedPref.SIZE_DESC);
                                superAppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Size DESC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                            case R.id.sizeAsc:
                                superSharedPref.setVideoAlbumSort(getContext(), superSharedPref.SIZE_ASC);
                                superAppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Size ASC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                break;
                        }
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                sortMenu.show();
            }
        });

        ivViewtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored view type between "gridVideo" and "listVideo". Any stored value
                // other than "gridVideo", including an unexpected one, becomes "gridVideo".
                // loadData then rebuilds the adapter. Exceptions are swallowed with no trace.
                try {
                    if (getActivity() != null) {
                        if (superSharedPref.getViewtypeVideo(getActivity()).equals("gridVideo")) {
                            superSharedPref.setViewtypeVideo(getActivity(), "listVideo");
                        } else {
                            superSharedPref.setViewtypeVideo(getActivity(), "gridVideo");
                        }
                        loadData();
                    }
                } catch (Exception e) {
                }
            }
        });

        return v;
    }


    /**
     * Returns early when the fragment is not attached, because getActivity() is then null. It does
     * not refresh the lists; callers clear and refetch them first. It always installs a vertical
     * CustomLinearlayoutManager and the grid icon, then binds a new adapter built from the
     * activity and 1. Any exception ends the method silently, which can leave the previous adapter
     * in place.
     */
    public void loadData() {

        try {

            if (getActivity() == null) {
                return;
            }
            dGridView.setLayoutManager(new CustomLinearlayoutManager(getContext(), RecyclerView.VERTICAL, false));
            ivViewtype.setImageResource(R.drawable.icon_grid);

            dAdapterNew = new superVideoAlbumAdapter(getActivity(), 1);
            dGridView.setAdapter(dAdapterNew);

        } catch (Exception e) {
            return;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the refresh on every resume. Because onResume follows onCreateView, the lists are
        // fetched twice on first display.
        new FetchAlbumData().execute();
    }

    /**
     * onPostExecute clears and refills the shared static lists on the main thread, where the bound
     * adapter reads them, then rebuilds the adapter and stops both progress indicators.
     */
    private class FetchAlbumData extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * No background work is done, so the entire refresh happens in onPostExecute.
         */
        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                superConstants.VIDEO_ALBUM_LIST.clear();
                superConstants.VideoList.clear();
                superAppUtils.fetchVideoData(getActivity());
                superAppUtils.fetchVideoAlbum(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the fragment has detached before this point, loadData returns at its
            // getActivity() check, but the progress indicators below are still reset.
            loadData();
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
            if (swipeTime.isRefreshing()) {
                swipeTime.setRefreshing(false);
            }
        }
    }
}
