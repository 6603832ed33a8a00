/*
 * Shows media grouped by place as a grid of albums and lets the user select albums to delete,
 * copy, move, hide in a vault folder, share or inspect. onCreateView wires the views and registers
 * with DroidNet; each connectivity callback reaches changeTextStatus, which fills the static
 * albums list, either by running the location loader or from the place database, and gives the
 * adapter a copy. Taps on tiles and option buttons all arrive in onClick. There, selection mode
 * keeps positions and selectedAlbums in step, and file operations update the disk, the place
 * database, the "vcdir" and "icdir" preference lists and PlacesPhotoandVideo.dDatess together.
 * Copies run in MoveTask with a progress dialog and notification.
 */
package com.peldatec.player.saxvideoplayer.letest.superfragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceItemActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceItemActivity2;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superEmptyAdapter;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superPlaceAdapter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.AdLocation;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ChangedDirectory;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ContentItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbums;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesImages;
import com.peldatec.player.saxvideoplayer.letest.superutils.PlacesPhotoandVideo;
import com.peldatec.player.saxvideoplayer.letest.superutils.StorageUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superLoadLocation;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomGridlayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_ID;
import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_MEDIA_AREA;
import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_MEDIA_CITY;
import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_MEDIA_COUNTRY;
import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_MEDIA_PATH;
import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_MEDIA_STATE;
import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.COLUMN_MEDIA_TYPE;
import static yogesh.firzen.filelister.FileListerDialog.FILE_FILTER.DIRECTORY_ONLY;

/**
 * The fragment is the click listener for its own buttons and for the adapter's tiles, which is why
 * every tap is sorted by view id in onClick. As a DroidListener it receives connectivity callbacks
 * from DroidNet, and those callbacks are what start album loading.
 */
public class superPlaceFragment extends Fragment implements View.OnClickListener, DroidListener {
    /**
     * Static list that backs the grid, reachable through the class rather than an instance;
     * onCreateView replaces it with a new empty list. Entries may be PlacesAlbum or AdLocation
     * objects, so handlers test with instanceof before casting, and indices stored in positions
     * refer to this list.
     */
    public static ArrayList<PlacesAlbums> albums;
    public static ArrayList<String> selectedCImages = new ArrayList<>();
    /**
     * Only read in this class, never set here: it decides whether to start a new loader and
     * whether tile taps serialise the city's media into superPlaceActivity.dJson1 before opening
     * the item screen.
     */
    public static boolean isTaskRunning = false;
    public static boolean placeCollages = false;
    /**
     * Refresh layout, loader and adapter are static like albums; srlPlace is set when the view is
     * created, while the loader and adapter are replaced on each online pass of changeTextStatus
     * and on each pull to refresh.
     */
    public static SwipeRefreshLayout srlPlace;
    public static superLoadLocation superLoadLocation;
    public static superPlaceAdapter adapter;
    /**
     * True while tile taps add to the selection instead of opening an album. Code in this class
     * only reads it or resets it to false, in clearSlections and when the last selected album is
     * removed.
     */
    public boolean isSelection = false;
    /**
     * Indices into albums of the selected tiles, kept parallel to selectedAlbums: entry i of each
     * list is the same album. llSelected removes from both at one index, and clearSlections walks
     * selectedAlbums by positions.size(), so the two must always grow and shrink together.
     */
    public ArrayList<Integer> positions = new ArrayList<>();
    public ArrayList<PlacesAlbum> selectedAlbums = new ArrayList<>();
    public Dialog infod;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<ChangedDirectory> directories;
    ImageView ivMore, ivShare, ivDelete, ivBack;
    /**
     * Index of the album most recently added to the selection. The single-album delete path and
     * the Open option act on this index, not on positions.
     */
    int position;
    /**
     * Pixel sizes obtained once from MainActivity.getPix for the inputs 16 and 66 in this
     * fragment's context.
     */
    int sixteenPix, sixtySixPix;
    RecyclerView rvImages;
    CustomGridlayoutManager manager;
    ProgressBar pbLoading;
    ImageView tvEmpty;
    LinearLayout llOptions;
    TextView tvCount;
    private int gridCount;
    StorageUtils storageUtils;
    /**
     * Snapshot of the isAlbumChanged preference taken when the view is built. Later delete, move,
     * copy and vault operations write the preference as true through prefsEditor but leave this
     * field as it was.
     */
    boolean isAlbumChanged;
    PlaceDbManager dbManager;
    PopupWindow popupWindow;
    private String pass;
    private DroidNet mDroidNet;

    /**
     * Builds the view and prepares state only. No albums are loaded here: loading happens in
     * changeTextStatus, which is reached through the DroidNet connectivity callback registered at
     * the end of this method.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.placefragment_place, container, false);
        // A fresh list on every view creation, so albums from an earlier view are dropped before
        // any loading starts.
        albums = new ArrayList<>();
        dbManager = new PlaceDbManager(getContext());
        // The database manager is opened once here and used by all later handlers without
        // reopening, apart from the fallback tile branch in onClick, which calls open again before
        // querying.
        dbManager.open();
        tvEmpty = (ImageView) view.findViewById(R.id.tvEmpty);
        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
        pbLoading.setVisibility(View.GONE);
        rvImages = (RecyclerView) view.findViewById(R.id.rvImages);
        sixteenPix = MainActivity.getPix(16, getContext());
        sixtySixPix = MainActivity.getPix(66, getContext());
        // The grid preference is stored as a string, so the default "2" or a stored value such as
        // "3" is parsed to an int here.
        gridCount = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("grid", "2"));
        rvImages.setLayoutManager(new CustomGridlayoutManager(getContext(), 2));
        rvImages.setHasFixedSize(true);
        srlPlace = (SwipeRefreshLayout) view.findViewById(R.id.srlPlace);
        llOptions = (LinearLayout) view.findViewById(R.id.llOptions);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        ivDelete.setMaxWidth(llOptions.getHeight());
        ivDelete.setOnClickListener(this);
        ivMore = (ImageView) view.findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        // One editor serves every later preference write in the class; each write is followed by
        // apply, which commits the change to memory at once and to disk in the background.
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        isAlbumChanged = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("isAlbumChanged", false);
        // Registration is paired with the removal in onDestroy; from then on each connectivity
        // change calls onInternetConnectivityChanged.
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreateView so DroidNet stops calling into this fragment
        // after it is destroyed.
        mDroidNet.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Passes the connectivity state straight through to changeTextStatus; both branches do exactly
     * that.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            changeTextStatus(true);
        } else {
            changeTextStatus(false);
        }
    }

    /**
     * Switches the screen between its online and offline states and runs again on each
     * connectivity change. Online, it installs the pull-to-refresh handler, loads albums when
     * allowed and sets a new adapter; offline, it stops and disables refreshing and shows only the
     * empty image. storageUtils is created only on the online path.
     */
    public void changeTextStatus(boolean isConnected) {
        if (isConnected) {
            tvEmpty.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.VISIBLE);
            srlPlace.setRefreshing(false);
            srlPlace.setEnabled(true);
            // Pull to refresh checks the active network itself instead of relying on the last
            // callback. Online, it clears albums and starts a new loader; offline, it keeps the
            // current list and only shows a toast.
            srlPlace.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (isOnline()) {
                        albums.clear();
                        superLoadLocation = new superLoadLocation(getActivity());
                        superLoadLocation.execute();
                        // The adapter receives its own copy of albums as it stands right after the
                        // clear, so later changes to albums reach it only through adapter calls
                        // such as filterNewData.
                        adapter = new superPlaceAdapter(new ArrayList<>(albums), getActivity(), superPlaceFragment.this);
                        rvImages.setAdapter(adapter);
                        rvImages.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    } else {
                        if (albums == null) {
                            rvImages.setAdapter(new superEmptyAdapter());
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), "No internet connection available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The spinner is stopped in both branches as soon as the handler returns.
                    srlPlace.setRefreshing(false);
                }
            });
            // Loading goes ahead when this is not the first run, or when the host-name lookup in
            // isInternetAvailable succeeds; on a first run with a failing lookup the empty adapter
            // and image are shown instead.
            if (!MainActivity.isFirstTime || isInternetAvailable()) {
                superLoadLocation = new superLoadLocation(getActivity());
                // A new loader is executed only when isTaskRunning is false; while it is true, the
                // city rows already in the database fill albums so the grid has content to show.
                if (!isTaskRunning) {
                    superLoadLocation.execute();
                }else {
                    albums.addAll(dbManager.getAllCities());
                }
                adapter = new superPlaceAdapter(new ArrayList<>(albums), getActivity(), this);
                rvImages.setAdapter(adapter);
                rvImages.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                rvImages.setAdapter(new superEmptyAdapter());
                tvEmpty.setVisibility(View.VISIBLE);
            }
            ivBack.setOnClickListener(this);
            // The bar was made visible at the start of this branch and is hidden again before
            // returning, so it ends hidden either way.
            pbLoading.setVisibility(View.GONE);
            // The delete, move, copy and vault handlers all call storageUtils, so they depend on
            // this online branch having run at least once.
            storageUtils = new StorageUtils(getContext());
        } else {
            srlPlace.setRefreshing(false);
            srlPlace.setEnabled(false);
            pbLoading.setVisibility(View.GONE);
            rvImages.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Tile taps arrive as frmAlbum or llSelected with the tile's index in albums as the tag;
        // ivBack, ivDelete and ivMore are the fragment's own buttons.
        switch (v.getId()) {
            case R.id.frmAlbum:
                int pos = (int) v.getTag();
                if (albums != null && albums.size() > 0 && albums.get(pos) instanceof PlacesAlbum) {
                    if (isSelection) {
                        // The contains check keeps a second tap on the same tile from adding a
                        // duplicate, yet the album is still marked checked and the counter
                        // refreshed, e.g. "2/5" for two selected out of five entries.
                        if (!positions.contains(pos)) {
                            positions.add(pos);
                            position = pos;
                            selectedAlbums.add((PlacesAlbum) albums.get(pos));
                        }
                        ((PlacesAlbum) albums.get(pos)).setChecked(true);
                        adapter.notifyDataSetChanged();
                        tvCount.setText(selectedAlbums.size() + "/" + albums.size());
                    } else {
                        Log.d("dIsTaskRunning", "onclick: " +isTaskRunning);

                        // While the loader runs, the city's media is serialised into the static
                        // superPlaceActivity.dJson1, which the item screen reads, before it opens.
                        // Otherwise the item screen is opened with only the city name.
                        if (!isTaskRunning) {
                            Intent d = new Intent(getActivity(), superPlaceItemActivity.class);
                            d.putExtra("dCity", albums.get(pos).getdCity());
                            startActivity(d);
                        } else {
                            ArrayList<PlacesImages> placesImages = dbManager.getMediaOfCity(albums.get(pos).getdCity());
                            Gson gson = new Gson();
                            superPlaceActivity.dJson1 = gson.toJson(placesImages);

                            Log.d("dJson1", "onclick: " +superPlaceActivity.dJson1);

                            Intent d = new Intent(getActivity(), superPlaceItemActivity.class);
                            d.putExtra("dCity", albums.get(pos).getdCity());
                            startActivity(d);
                        }

                    }

                } else if (albums != null && albums.size() > 0 && albums.get(pos) instanceof AdLocation) {
                    // AdLocation entries open the store listing for their package name, first
                    // through the market scheme and, when no app handles that intent, through the
                    // store's web page.
                    Log.d("package", "onClick: " + albums.get(pos).getPackageName());
                    try
                    {
                        String partName = albums.get(pos).getPackageName();
                        startActivity(
                                new Intent("android.intent.action.VIEW", Uri.parse(
                                        "market://details?id=" + partName)));
                    }

                    catch (ActivityNotFoundException e) {
                        String partName = albums.get(pos).getPackageName();
                        startActivity(
                                new Intent("android.intent.action.VIEW", Uri.parse(
                                        "https://play.google.com/store/apps/details?id=" + partName)));
                    }
                } else {
                    // Entries that are neither PlacesAlbum nor AdLocation take the same two paths
                    // as the non-selection case above. The database is opened again and the city's
                    // media read before the check, although the result is used only while
                    // isTaskRunning is true.
                    dbManager.open();
                    ArrayList<PlacesImages> placesImages1 = dbManager.getMediaOfCity(albums.get(pos).getdCity());
                    Gson gson = new Gson();
                    Log.d("dIsTaskRunning", "onclick: " +isTaskRunning);

                    if (!isTaskRunning) {
                        Intent d = new Intent(getActivity(), superPlaceItemActivity.class);
                        d.putExtra("dCity", albums.get(pos).getdCity());
                        startActivity(d);
                    } else {

                        superPlaceActivity.dJson1 = gson.toJson(placesImages1);
                        Intent dd = new Intent(getActivity(), superPlaceItemActivity.class);
                        Log.d("dJson1", "onclick: " +superPlaceActivity.dJson1);
                        dd.putExtra("dCity", albums.get(pos).getdCity());
                        startActivity(dd);
                    }
                }
                break;

            case R.id.ivBack:
                // Back only acts while something is selected; with an empty selection the tap does
                // nothing.
                if (selectedAlbums.size() > 0) clearSlections();
                break;

            case R.id.ivDelete:
                // Nothing is deleted until YES is pressed. With more than one album selected,
                // every album at positions is processed; with one, only the album at position.
                // Both paths treat every file the same way.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Delete");
                alert.setMessage("Are you sure you want to delete?");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedAlbums.size() > 1) {
                            for (int i = 0; i < positions.size(); i++) {
                                // dir is the parent folder of the album's first file and is used
                                // for the bucket lookups of every file in the album.
                                File dir = new File(albums.get(positions.get(i)).getPlacesImages().get(0).getPath()).getParentFile();
                                int l = albums.get(positions.get(i)).getPlacesImages().size();
                                String ID = null;

                                for (int j = 0; j < l; j++) {
                                    String path = albums.get(positions.get(i)).getPlacesImages().get(j).getPath();
                                    // The extension decides the media kind: .mp4, .mkv, .wmv and
                                    // .3gp count as video, "vid", and everything else as image,
                                    // "img". The same test recurs in every handler below and
                                    // chooses both the storageUtils calls and the preference key.
                                    if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                                        // A failed bucket lookup is logged and tried once more
                                        // with the same arguments; an exception from that second
                                        // call is not caught here.
                                        try {
                                            ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "vid");
                                        } catch (Exception e) {
                                            Log.d("Constraints", "onClick: " + e.getMessage());
                                            ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "vid");
                                        }
                                    } else {
                                        try {
                                            ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "img");
                                        } catch (Exception e) {
                                            Log.d("Constraints", "onClick: " + e.getMessage());
                                            ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "img");
                                        }
                                    }
                                    // Only a file that was actually removed from disk updates the
                                    // stores: its place row, the changed-directory list for its
                                    // kind, the storageUtils record and, for images, the shared
                                    // date list.
                                    if (new File(path).delete()) {
                                        Cursor cur = dbManager.getMediaInfo(path);
                                        String bucketID = "";
                                        if (cur.getCount() > 0) {
                                            cur.moveToFirst();
                                            // The COLUMN_MEDIA_PATH value of the row is passed as
                                            // the key to deleteMedia.
                                            bucketID = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_PATH));
                                        }
                                        if (!bucketID.isEmpty())
                                            dbManager.deleteMedia(bucketID);
                                        // Each deleted file appends one record of its folder, with
                                        // existed set to true and the folder's bucket ID, to the
                                        // list for its kind. The list is read back from
                                        // preferences, extended and written again, so it grows by
                                        // one entry per file.
                                        ChangedDirectory changedDirectory = new ChangedDirectory();
                                        changedDirectory.setFolder(dir.getName());
                                        try {
                                            if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                                                storageUtils.deleteData("vid", path);
                                                Gson gson = new Gson();
                                                // Gson returns null for a missing key, and the check
                                                // that follows turns that into an empty list.
                                                directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                changedDirectory.setFolderId(ID);
                                                changedDirectory.setExisted(true);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                                prefsEditor.apply();
                                            } else {
                                                storageUtils.deleteData("img", path);
                                                Gson gson = new Gson();
                                                directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                changedDirectory.setFolderId(ID);
                                                changedDirectory.setExisted(true);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                prefsEditor.apply();
                                                int ka = 0;
                                                // Scans the shared date list for the ContentItem
                                                // with this path and removes it, also removing the
                                                // Header before it when that header would be left
                                                // with no item after it. continue skips ka++ because
                                                // each removal shifts the next entry into index ka.
                                                while (ka < PlacesPhotoandVideo.dDatess.size()) {
                                                    if (PlacesPhotoandVideo.dDatess.get(ka) instanceof ContentItem
                                                            && PlacesPhotoandVideo.dDatess.get(ka).getAl_imagepath().equals(path)) {
                                                        // ka2 is ka - 1 and ka + 1 is read as well. A match
                                                        // at index 0 reads outside the list and throws; the
                                                        // surrounding catch only logs it. A match at the last
                                                        // index has no next entry, so its header goes too.
                                                        int ka2 = ka - 1;
                                                        // Example: for [H1, A, H2, B, C], removing A finds
                                                        // H1 before it and H2 after it, so H1 and A both go;
                                                        // removing B finds C after it, so only B goes and H2
                                                        // stays.
                                                        if (PlacesPhotoandVideo.dDatess.get(ka2) instanceof Header
                                                                && (ka + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(ka + 1) instanceof Header)) {
                                                            ArrayList<Object> temp = new ArrayList<>();
                                                            temp.add(PlacesPhotoandVideo.dDatess.get(ka2));
                                                            temp.add(PlacesPhotoandVideo.dDatess.get(ka));
                                                            PlacesPhotoandVideo.dDatess.removeAll(temp);
                                                        } else PlacesPhotoandVideo.dDatess.remove(ka);
                                                        continue;
                                                    }
                                                    ka++;
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.d("delete", e.toString());
                                        }
                                    }
                                    // This lookup runs whether or not the file was deleted, so the
                                    // place row is removed even when File.delete returned false;
                                    // after a successful delete the same removal has already been
                                    // attempted once.
                                    Cursor cur = dbManager.getMediaInfo(path);
                                    String bucketID = "";
                                    if (cur.getCount() > 0) {
                                        cur.moveToFirst();
                                        bucketID = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_PATH));
                                    }
                                    if (!bucketID.isEmpty())
                                        dbManager.deleteMedia(bucketID);
                                }
                            }
                            // The albums are removed once all of them are done, so positions keeps
                            // pointing at the selected albums while the loop runs.
                            albums.removeAll(selectedAlbums);
                            Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // Single-album path: position is the index most recently added to the
                            // selection, and the per-file steps match the loop above.
                            File dir = new File(albums.get(position).getPlacesImages().get(0).getPath()).getParentFile();
                            for (int j = 0; j < albums.get(position).getPlacesImages().size(); j++) {
                                String path = albums.get(position).getPlacesImages().get(j).getPath();
                                String ID = null;
                                if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                                    try {
                                        ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "vid");
                                    } catch (Exception e) {
                                        Log.d("Constraints", "onClick: " + e.getMessage());
                                        ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "vid");
                                    }
                                } else {
                                    try {
                                        ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "img");
                                    } catch (Exception e) {
                                        Log.d("Constraints", "onClick: " + e.getMessage());
                                        ID = storageUtils.getBucketId(dir.getAbsolutePath(), dir.getName(), "img");
                                    }
                                }
                                if (new File(path).delete()) {
                                    Cursor cur = dbManager.getMediaInfo(path);
                                    String bucketID = "";
                                    if (cur.getCount() > 0) {
                                        cur.moveToFirst();
                                        bucketID = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_PATH));
                                    }
                                    if (!bucketID.isEmpty())
                                        dbManager.deleteMedia(bucketID);
                                    ChangedDirectory changedDirectory = new ChangedDirectory();
                                    changedDirectory.setFolder(dir.getName());
                                    try {
                                        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                                            storageUtils.deleteData("vid", path);
                                            Gson gson = new Gson();
                                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectory.setFolderId(ID);
                                            changedDirectory.setExisted(true);
                                            directories.add(changedDirectory);
                                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                            prefsEditor.apply();
                                        } else {
                                            storageUtils.deleteData("img", path);
                                            Gson gson = new Gson();
                                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectory.setFolderId(ID);
                                            changedDirectory.setExisted(true);
                                            directories.add(changedDirectory);
                                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                                            prefsEditor.apply();
                                            int ka = 0;
                                            while (ka < PlacesPhotoandVideo.dDatess.size()) {
                                                if (PlacesPhotoandVideo.dDatess.get(ka) instanceof ContentItem
                                                        && PlacesPhotoandVideo.dDatess.get(ka).getAl_imagepath().equals(path)) {
                                                    int ka2 = ka - 1;
                                                    if (PlacesPhotoandVideo.dDatess.get(ka2) instanceof Header
                                                            && (ka + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(ka + 1) instanceof Header)) {
                                                        ArrayList<Object> temp = new ArrayList<>();
                                                        temp.add(PlacesPhotoandVideo.dDatess.get(ka2));
                                                        temp.add(PlacesPhotoandVideo.dDatess.get(ka));
                                                        PlacesPhotoandVideo.dDatess.removeAll(temp);
                                                    } else PlacesPhotoandVideo.dDatess.remove(ka);
                                                    continue;
                                                }
                                                ka++;
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.d("delete", e.toString());
                                    }
                                }
                                Cursor cur = dbManager.getMediaInfo(path);
                                String bucketID = "";
                                if (cur.getCount() > 0) {
                                    cur.moveToFirst();
                                    bucketID = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_PATH));
                                }
                                if (!bucketID.isEmpty())
                                    dbManager.deleteMedia(bucketID);
                            }
                            // The album is dropped and success is reported only if no place row of
                            // its city is left.
                            if (dbManager.getMediaOfCity(albums.get(position).getdCity()).isEmpty()) {
                                Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                                // remove by index shifts later entries down by one; positions is
                                // emptied by clearSlections right after, so no stale index is
                                // used.
                                albums.remove(position);
                            }
                        }
                        // Every path through YES marks isAlbumChanged, pushes albums to the
                        // adapter and clears the selection, even when no file could be deleted.
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        adapter.filterNewData(albums);
                        clearSlections();
                    }
                });
                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.show();
                break;
            case R.id.ivMore:
                // The more button toggles the popup: a tap while it shows dismisses it instead of
                // building a second one.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {

                    TypedValue tv = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                    // actionBarSize is resolved from the theme and converted to pixels, so the
                    // popup can be placed above both the action bar and the options bar.
                    int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);

                    // Inflate the options popup
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    @SuppressLint("InflateParams") final View popupView = layoutInflater.inflate(R.layout.placemore_option, null);
                    // Creating the PopupWindow
                    popupWindow = new PopupWindow(getContext());
                    popupWindow.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setContentView(popupView);
                    // Anchored at the bottom right; with bottom gravity the y offset counts upward
                    // from the bottom edge, e.g. 56 + 48 + 10 = 114 px for bars of 56 and 48 px.
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.RIGHT, 0, actionBarHeight+llOptions.getHeight()+10);
                    TextView dCover = (TextView) popupView.findViewById(R.id.dCover);
                    // The cover and rename options of the shared popup layout are hidden for place
                    // albums.
                    dCover.setVisibility(View.GONE);

                    TextView copyTo = (TextView) popupView.findViewById(R.id.copyTo);
                    copyTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FileListerDialog dialog = FileListerDialog.createFileListerDialog(getContext());
                            dialog.setTitle("Copy to");
                            dialog.setFileFilter(DIRECTORY_ONLY);
                            dialog.setDefaultDir(Environment.getExternalStorageDirectory());
                            dialog.show();
                            dialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                                @Override
                                public void onFileSelected(File file, String path) {

                                    // Each selected album's images are reloaded from the database
                                    // for its city before copying, so MoveTask works on the stored
                                    // rows rather than on what the grid held.
                                    for (int g = 0; g < selectedAlbums.size(); g++) {
                                        ArrayList<PlacesImages> placesImages = dbManager.getMediaOfCity(selectedAlbums.get(g).getdCity());
                                        selectedAlbums.get(g).setPlacesImages(placesImages);
                                    }
                                    // deleteAfter false makes MoveTask copy; the original files
                                    // stay where they are.
                                    new MoveTask(selectedAlbums, path, false).execute();
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });

                    TextView moveTO = (TextView) popupView.findViewById(R.id.moveTO);
                    moveTO.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Images are reloaded from the database for every selected album
                            // before the folder picker opens, so the move uses the current rows
                            // for each city.
                            for (int g = 0; g < positions.size(); g++) {
                                if (albums.get(positions.get(g)) instanceof PlacesAlbum) {
                                    PlacesAlbum placesAlbums = (PlacesAlbum) albums.get(positions.get(g));
                                    ArrayList<PlacesImages> placesImages = dbManager.getMediaOfCity(placesAlbums.getdCity());
                                    placesAlbums.setPlacesImages(placesImages);
                                }
                            }

                            FileListerDialog dialog = FileListerDialog.createFileListerDialog(getContext());
                            dialog.setTitle("Move to");
                            dialog.setDefaultDir(Environment.getExternalStorageDirectory());
                            dialog.setFileFilter(DIRECTORY_ONLY);
                            dialog.show();
                            dialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                                @Override
                                public void onFileSelected(File file, String path) {
                                    PlacesAlbum movedAlbum;
                                    String ID = null;
                                    String toFolder = path;
                                    for (int i = 0; i < positions.size(); i++) {
                                        PlacesAlbum album = (PlacesAlbum) albums.get(positions.get(i));
                                        // Each album gets its own folder inside the picked
                                        // directory, e.g. "/x/A" and "/x/B".
                                        toFolder = path + "/" + album.getdCity();
                                        if (new File(toFolder).exists()) {
                                            int k = 0;
                                            File f = new File(toFolder);
                                            // Looks for a free folder name such as "City (1)", up
                                            // to 32 tries, inside the picked directory.
                                            while (f.exists()) {
                                                String name = album.getdCity();
                                                // k counts attempts and the first name tried is
                                                // "City (1)". After 32 taken names the loop stops
                                                // with toFolder naming an existing folder, and
                                                // mkdirs below then returns false, so that album is
                                                // skipped.
                                                if (k++ >= 32) {
                                                    break;
                                                }

                                                f = new File(file, name + " (" + k + ")");
                                                toFolder = f.getAbsolutePath();
                                            }
                                        }
                                        // mkdirs returns false when the folder already exists or
                                        // cannot be made; either way the album is logged as failed
                                        // and left unchanged in albums.
                                        if (new File(toFolder).mkdirs()) {
                                            Log.d("Moved", "Successfully");
                                            movedAlbum = (PlacesAlbum) albums.get(positions.get(i));
                                            movedAlbum.setdCity(album.getdCity());
                                            ArrayList<PlacesImages> placesImages = movedAlbum.getPlacesImages();
                                            ArrayList<PlacesImages> movedImages = new ArrayList<>();
                                            for (int j = 0; j < placesImages.size(); j++) {
                                                String path1 = placesImages.get(j).getPath();
                                                String to = toFolder + "/" + new File(path1).getName();
                                                String to1 = to;
                                                Log.d("Path", to);
                                                if (to1.endsWith(".mp4") || to1.endsWith(".mkv") || to.endsWith(".wmv") || to.endsWith(".3gp")) {
                                                    try {
                                                        // ID is the bucket of the picked directory and tags
                                                        // the source-folder record; ID1, found further down
                                                        // from the new file's own path and folder, tags the
                                                        // destination record and the updated database row.
                                                        ID = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "vid");
                                                    } catch (Exception e) {
                                                        Log.d("Constraints", "onClick: " + e.getMessage());
                                                        ID = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "vid");
                                                    }
                                                } else {
                                                    try {
                                                        ID = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "img");
                                                    } catch (Exception e) {
                                                        Log.d("Constraints", "onClick: " + e.getMessage());
                                                        ID = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "img");
                                                    }
                                                }
                                                // renameTo only works within one filesystem. Failed
                                                // files are left out of movedImages, so the album
                                                // then lists only the files that moved.
                                                if (new File(path1).renameTo(new File(to1))) {
                                                    // Two records per moved file: the source folder with
                                                    // existed true and the destination folder with
                                                    // existed false, both appended to the list for the
                                                    // file's kind and saved together.
                                                    ChangedDirectory changedDirectory = new ChangedDirectory();
                                                    ChangedDirectory changedDirectory1 = new ChangedDirectory();
                                                    changedDirectory.setFolder(new File(path1).getParentFile().getName());
                                                    changedDirectory.setExisted(true);
                                                    changedDirectory1.setFolder(new File(to1).getParentFile().getName());
                                                    changedDirectory1.setExisted(false);
                                                    try {
                                                        if (to1.endsWith(".mp4") || to1.endsWith(".mkv") || to.endsWith(".wmv") || to.endsWith(".3gp")) {
                                                            storageUtils.updateData("vid", to1, path1);
                                                            Gson gson = new Gson();
                                                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                            }.getType());
                                                            if (directories == null) {
                                                                directories = new ArrayList<>();
                                                            }
                                                            changedDirectory.setFolderId(ID);
                                                        } else {
                                                            storageUtils.updateData("img", to1, path1);
                                                            Gson gson = new Gson();
                                                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                            }.getType());
                                                            if (directories == null) {
                                                                directories = new ArrayList<>();
                                                            }
                                                            changedDirectory.setFolderId(ID);
                                                        }
                                                        String ID1 = null;
                                                        if (to1.endsWith(".mp4") || to1.endsWith(".mkv") || to.endsWith(".wmv") || to.endsWith(".3gp")) {
                                                            try {
                                                                ID1 = storageUtils.getBucketId(to1, new File(to1).getParentFile().getName(), "vid");
                                                            } catch (Exception e) {
                                                                Log.d("Constraints", "onClick: " + e.getMessage());
                                                                ID1 = storageUtils.getBucketId(to1, new File(to1).getParentFile().getName(), "vid");
                                                            }
                                                        } else {
                                                            try {
                                                                ID1 = storageUtils.getBucketId(to1, new File(to1).getParentFile().getName(), "img");
                                                            } catch (Exception e) {
                                                                Log.d("Constraints", "onClick: " + e.getMessage());
                                                                ID1 = storageUtils.getBucketId(to1, new File(to1).getParentFile().getName(), "img");
                                                            }
                                                        }
                                                        changedDirectory1.setFolderId(ID1);
                                                        directories.add(changedDirectory1);
                                                        directories.add(changedDirectory);
                                                        if (to.endsWith(".mp4") || to.endsWith(".mkv") || to.endsWith(".wmv") || to.endsWith(".3gp")) {
                                                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                                        } else {
                                                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                        }
                                                        prefsEditor.apply();
                                                        // The place row is looked up by its old path and
                                                        // rewritten through update with the new name, path,
                                                        // folder name, bucket ID1 and folder path, keyed by
                                                        // its COLUMN_ID value.
                                                        Cursor cur = dbManager.getMediaInfo(path1);
                                                        String bucketID = "";
                                                        if (cur.getCount() > 0) {
                                                            cur.moveToFirst();
                                                            bucketID = cur.getString(cur.getColumnIndex(COLUMN_ID));
                                                            File newPath1 = new File(to1);
                                                            dbManager.update(newPath1.getName(), to1, new File(to1).getParentFile().getName(), ID1, new File(to1).getParentFile().getAbsolutePath(), bucketID);

                                                        }
                                                        cur.close();
                                                    } catch (Exception e) {
                                                        Log.d("Constraints", "onFileSelected: " + e.toString());
                                                    }
                                                    // The in-memory image gets the new path only after a
                                                    // successful rename, so the album and the database
                                                    // agree for the files that moved.
                                                    placesImages.get(j).setPath(to1);
                                                    movedImages.add(placesImages.get(j));
                                                }
                                            }
                                            movedAlbum.setPlacesImages(movedImages);
                                            movedAlbum.setChecked(false);
                                            prefsEditor.putBoolean("isAlbumChanged", true);
                                            prefsEditor.apply();
                                            // Replacing the entry at the same index keeps every
                                            // other index unchanged, so the remaining values in
                                            // positions still point at the right albums while the
                                            // loop goes on.
                                            albums.remove((int) positions.get(i));
                                            albums.add(positions.get(i), movedAlbum);
                                            adapter.filterNewData(albums);
                                            Toast.makeText(getContext(), "Moved successfully", Toast.LENGTH_SHORT).show();
                                            popupWindow.dismiss();
                                        } else {
                                            Log.d("Moved", "failed");
                                        }
                                    }
                                    // clearSlections empties positions, so it runs once every
                                    // selected album is moved.
                                    clearSlections();
                                }
                            });
                        }
                    });

                    TextView rename = (TextView) popupView.findViewById(R.id.rename);
                    rename.setVisibility(View.GONE);

                    TextView vault = (TextView) popupView.findViewById(R.id.vault);
                    vault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String ID = null;
                            String to;
                            // The vault is the folder ".gaVault" directly under external storage.
                            // It is created when missing, and albums are only processed while it
                            // exists.
                            String toFolder = Environment.getExternalStorageDirectory() + "/.gaVault";
                            File vaultFolder = new File(toFolder);

                            if (!vaultFolder.exists()) {
                                vaultFolder.mkdirs();
                            }
                            for (int i = 0; i < positions.size(); i++) {
                                if (vaultFolder.exists()) {
                                    Log.d("Moved", "Successfully");
                                    PlacesAlbum placesAlbum = (PlacesAlbum) albums.get(positions.get(i));
                                    ArrayList<PlacesImages> placesImages = placesAlbum.getPlacesImages();
                                    for (int j = 0; j < placesImages.size(); j++) {
                                        String path1 = placesImages.get(j).getPath();
                                        String name = new File(path1).getName();
                                        String to1 = toFolder + "/" + name;
                                        to = to1;
                                        if (path1.endsWith(".mp4") || path1.endsWith(".mkv") || path1.endsWith(".wmv") || path1.endsWith(".3gp")) {
                                            ID = storageUtils.getBucketId(new File(path1).getAbsolutePath(), new File(path1).getParentFile().getName(), "vid");
                                        } else {
                                            ID = storageUtils.getBucketId(new File(path1).getAbsolutePath(), new File(path1).getParentFile().getName(), "img");
                                        }
                                        if (new File(to).exists()) {
                                            // ext is the target path without its extension and
                                            // name1 the file name part, e.g. "/v/a" and "a" for
                                            // "/v/a.jpg", used to build numbered names.
                                            String ext = to.substring(0, to.lastIndexOf('.'));
                                            String name1 = ext.substring(ext.lastIndexOf("/") + 1);
                                            int k = 0;

                                            // f starts as the vault folder, which exists at this
                                            // point, so the loop builds at least one candidate:
                                            // "a.jpg" becomes "a (1).jpg", then "a (2).jpg", for
                                            // at most 32 tries.
                                            File f = new File(vaultFolder.getAbsolutePath());
                                            while (f.exists()) {
                                                if (k++ >= 32) {
                                                    break;
                                                }
                                                String extFromFilename = StorageUtils.getExtFromFilename(name);
                                                f = new File(vaultFolder, name1 + " (" + k + ")." + extFromFilename);
                                                to1 = f.getAbsolutePath();
                                                to = to1;
                                            }
                                        }
                                        if (new File(path1).renameTo(new File(to))) {
                                            Log.d("Path", to);
                                            ChangedDirectory changedDirectory = new ChangedDirectory();
                                            changedDirectory.setFolder(new File(path1).getParentFile().getName());
                                            changedDirectory.setExisted(true);
                                            Cursor cur = dbManager.getMediaInfo(path1);
                                            if (cur.getCount() > 0) {
                                                cur.moveToFirst();
                                                // The row found by the old path passes its COLUMN_ID
                                                // and COLUMN_MEDIA_TYPE values to updateType.
                                                dbManager.updateType(cur.getString(cur.getColumnIndex(COLUMN_ID)), cur.getString(cur.getColumnIndex(COLUMN_MEDIA_TYPE)));
                                            }
                                            cur.close();
                                            if (path1.endsWith(".mp4") || path1.endsWith(".mkv") || path1.endsWith(".wmv") || path1.endsWith(".3gp")) {
                                                storageUtils.updateData("vid", to, path1);
                                                Gson gson = new Gson();
                                                directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                changedDirectory.setFolderId(ID);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                                prefsEditor.apply();
                                            } else {
                                                storageUtils.updateData("img", to, path1);
                                                Gson gson = new Gson();
                                                directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                changedDirectory.setFolderId(ID);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                prefsEditor.apply();
                                            }
                                            // The new vault path is stored as a preference key
                                            // whose value is the original path, giving one entry
                                            // per file moved into the vault.
                                            prefsEditor.putString(to, path1);
                                            prefsEditor.apply();
                                            int ka = 0;
                                            while (ka < PlacesPhotoandVideo.dDatess.size()) {
                                                if (PlacesPhotoandVideo.dDatess.get(ka) instanceof ContentItem
                                                        && PlacesPhotoandVideo.dDatess.get(ka).getAl_imagepath().equals(path1)) {
                                                    int ka2 = ka - 1;
                                                    if (PlacesPhotoandVideo.dDatess.get(ka2) instanceof Header
                                                            && (ka + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(ka + 1) instanceof Header)) {
                                                        ArrayList<Object> temp = new ArrayList<>();
                                                        temp.add(PlacesPhotoandVideo.dDatess.get(ka2));
                                                        temp.add(PlacesPhotoandVideo.dDatess.get(ka));
                                                        PlacesPhotoandVideo.dDatess.removeAll(temp);
                                                    } else PlacesPhotoandVideo.dDatess.remove(ka);
                                                    continue;
                                                }
                                                ka++;
                                            }
                                        } else {
                                            Log.d("Moved", "failed");
                                        }
                                    }
                                }
                            }
                            // The albums are removed and the selection cleared once every
                            // selected album is moved, so positions stays valid in the loop.
                            albums.removeAll(selectedAlbums);
                            adapter.filterNewData(albums);
                            prefsEditor.putBoolean("isAlbumChanged", true);
                            prefsEditor.apply();
                            Toast.makeText(getContext(), "Moved successfully", Toast.LENGTH_SHORT).show();
                            clearSlections();
                            popupWindow.dismiss();
                        }
                    });

                    TextView share = (TextView) popupView.findViewById(R.id.share);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sharing works on one album at a time: each file becomes a content
                            // URI through the FileProvider authority, and all of them go out in a
                            // single ACTION_SEND_MULTIPLE intent.
                            if (selectedAlbums.size() < 2) {
                                Intent shareIntent = new Intent();


                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some placesImages.");
                                shareIntent.setType("image/*");

                                ArrayList<Uri> uris = new ArrayList<>();
                                PlacesAlbum album = selectedAlbums.get(0);
                                for (PlacesImages ma : album.getPlacesImages()) {
                                    uris.add(
                                            FileProvider.getUriForFile(
                                                    getContext(),
                                                    "com.peldatec.player.saxvideoplayer.letest.provider",
                                                    new File(ma.getPath())));
                                }
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                                startActivity(shareIntent);

                            } else {
                                Toast.makeText(getContext(), "Select only one album at a time to share", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

                    TextView info = (TextView) popupView.findViewById(R.id.info);
                    info.setOnClickListener
                            (new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sizes come from File.length on each path, which is 0 for a
                                    // file that no longer exists, so totals count only the bytes
                                    // still on disk.
                                    long fSize = 0;

                                    popupWindow.dismiss();
                                    infod = new Dialog(getContext());
                                    infod.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    infod.setContentView(R.layout.placeinfo_dialog);
                                    infod.setCanceledOnTouchOutside(true);
                                    TextView tvName = (TextView) infod.findViewById(R.id.tvName);
                                    TextView lblPath = (TextView) infod.findViewById(R.id.lblPath);
                                    TextView tvPath = (TextView) infod.findViewById(R.id.tvPath);
                                    TextView tvSize = (TextView) infod.findViewById(R.id.tvSize);
                                    TextView tvFiles = (TextView) infod.findViewById(R.id.tvFiles);
                                    TextView lblModified = (TextView) infod.findViewById(R.id.lblModified);
                                    TextView tvModified = (TextView) infod.findViewById(R.id.tvModified);
                                    TextView btnOk = (TextView) infod.findViewById(R.id.btnOk);
                                    StringBuilder names;

                                    // Several albums: the path and modified rows are hidden, the
                                    // city names are joined, e.g. "Paris, Rome", and sizes and
                                    // file counts are summed over all selected albums.
                                    if (selectedAlbums.size() > 1) {
                                        lblPath.setVisibility(View.GONE);
                                        tvPath.setVisibility(View.GONE);
                                        tvModified.setVisibility(View.GONE);
                                        lblModified.setVisibility(View.GONE);
                                        long totalSize = 0;
                                        int fileCount = 0;
                                        names = new StringBuilder();
                                        for (int j = 0; j < selectedAlbums.size(); j++) {
                                            PlacesAlbum placesAlbum = selectedAlbums.get(j);
                                            if (TextUtils.isEmpty(names.toString())) {
                                                names.append(placesAlbum.getdCity());
                                            } else {
                                                names.append(", " + placesAlbum.getdCity());
                                            }
                                            for (int i = 0; i < selectedAlbums.get(j).getPlacesImages().size(); i++) {
                                                fSize = new File(selectedAlbums.get(j).getPlacesImages().get(i).getPath()).length();
                                                totalSize += fSize;
                                            }
                                            fileCount = fileCount + placesAlbum.getPlacesImages().size();
                                        }
                                        tvName.setText(names);
                                        tvSize.setText(Formatter.formatFileSize(getContext(), totalSize));
                                        tvFiles.setText("" + fileCount);
                                    } else {
                                        long totalSize = 0;
                                        for (int i = 0; i < selectedAlbums.get(0).getPlacesImages().size(); i++) {
                                            fSize = new File(selectedAlbums.get(0).getPlacesImages().get(i).getPath()).length();
                                            totalSize = totalSize + fSize;
                                        }
                                        lblPath.setVisibility(View.VISIBLE);
                                        tvPath.setVisibility(View.VISIBLE);
                                        tvModified.setVisibility(View.VISIBLE);
                                        lblModified.setVisibility(View.VISIBLE);

                                        // One album: its folder is shown as the parent of its
                                        // first file. The modified rows are shown and then hidden
                                        // again, so they end hidden in this branch as well.
                                        String parentFile = new File(selectedAlbums.get(0).getPlacesImages().get(0).getPath()).getParent();

                                        tvName.setText(selectedAlbums.get(0).getdCity());
                                        tvPath.setText(parentFile);
                                        tvSize.setText(Formatter.formatFileSize(getContext(), totalSize));
                                        tvFiles.setText("" + selectedAlbums.get(0).getPlacesImages().size());
                                        tvModified.setVisibility(View.GONE);
                                        lblModified.setVisibility(View.GONE);

                                    }
                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            infod.dismiss();
                                        }
                                    });
                                    infod.show();
                                }
                            });
                    TextView selectAll = (TextView) popupView.findViewById(R.id.selectAll);
                    selectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Marks every entry checked and appends any index not yet selected to
                            // both lists together, so positions and selectedAlbums stay parallel;
                            // each entry is cast to PlacesAlbum, and the counter reads e.g. "5/5"
                            // at the end.
                            for (int i = 0; i < albums.size(); i++) {
                                PlacesAlbum placesAlbum = (PlacesAlbum) albums.get(i);
                                placesAlbum.setChecked(true);
                                if (!positions.contains(i)) {
                                    positions.add(i);
                                    selectedAlbums.add(placesAlbum);
                                }
                                adapter.notifyDataSetChanged();
                                tvCount.setText(selectedAlbums.size() + "/" + albums.size());
                            }
                        }
                    });

                    TextView open = (TextView) popupView.findViewById(R.id.open);
                    // "Open" shows the album last selected in the sectioned place screen.
                    open.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Intent d = new Intent(getActivity(), superPlaceItemActivity2.class);
                            // The city of the album at position is passed to
                            // superPlaceItemActivity2 under the superGlobal.TIMESTAMP key.
                            d.putExtra(superGlobal.TIMESTAMP, albums.get(position).getdCity());
                            startActivity(d);
                        }
                    });
                }
                break;
            case R.id.llSelected:
                // Unselecting removes the album from both lists at the same index so they stay
                // parallel; when the last one goes, both lists are cleared, the options bar hides
                // and selection mode ends.
                int pos1 = (int) v.getTag();
                if (isSelection) {
                    if (positions.contains(pos1)) {
                        int index = positions.indexOf(pos1);
                        positions.remove(index);
                        selectedAlbums.remove(index);
                    }
                    if (positions.size() == 0) {
                        llOptions.setVisibility(View.GONE);
                        positions.clear();
                        selectedAlbums.clear();
                        isSelection = false;
                    }
                    ((PlacesAlbum) albums.get(pos1)).setChecked(false);
                    adapter.notifyDataSetChanged();
                    tvCount.setText(selectedAlbums.size() + "/" + albums.size());
                }
                break;
        }

    }


    /**
     * Unchecks each selected album, empties both lists, closes the popup if open, hides the
     * options bar and leaves selection mode. It does nothing when selectedAlbums is empty, and its
     * loop reads selectedAlbums by positions.size(), so the two lists must have equal length.
     */
    public void clearSlections() {
        if (selectedAlbums.size() > 0) {
            if (positions.size() > 0) {
                for (int i = 0; i < positions.size(); i++) {
                    selectedAlbums.get(i).setChecked(false);
                    adapter.notifyDataSetChanged();
                }
                positions.clear();
            }
            selectedAlbums.clear();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            llOptions.setVisibility(View.GONE);
            isSelection = false;
        }
    }

    /**
     * Streams inputPath to outputPath through a 100 KB buffer and returns true once both streams
     * are closed; any exception is logged and gives false.
     */
    private boolean copyFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024 * 100];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Sorts the shared albums list in place, then pushes it to the adapter. "By Name" compares
     * cities ignoring case; "By Size" and "No. of media" both compare image counts, fewest first;
     * any other value sorts by name. A pair that is not two PlacesAlbum entries compares as equal.
     */
    public void sortImageAlbun(String sortType) {

        ArrayList<PlacesAlbum> placesAlbums = new ArrayList<>();

        Collections.sort(albums, new Comparator<PlacesAlbums>() {
            @Override
            public int compare(PlacesAlbums lhs, PlacesAlbums rhs) {
                if (lhs instanceof PlacesAlbum && rhs instanceof PlacesAlbum) {
                    if (sortType.equals("By Name")) {
                        return lhs.getdCity().compareToIgnoreCase(rhs.getdCity());
                    } else if (sortType.equals("By Size")) {
                        return Integer.compare(lhs.getPlacesImages().size(), rhs.getPlacesImages().size());
                    } else if (sortType.equals("No. of media")) {
                        return Integer.compare(lhs.getPlacesImages().size(), rhs.getPlacesImages().size());
                    }
                    return lhs.getdCity().compareToIgnoreCase(rhs.getdCity());
                }
                return 0;
            }
        });

        adapter.filterNewData(albums);

    }



    public boolean onClicking(View item1) {
        return handleMenuAction1(item1);
    }


    public boolean handleMenuAction1(View menuItem) {
        if (selectedAlbums.isEmpty()) return false;
        return handleMenuAction1(menuItem, selectedAlbums);
    }

    public boolean handleMenuAction1(View menuItem, final ArrayList<PlacesAlbum> selectedItems) {
        int itemId = menuItem.getId();


        return false;
    }

    /**
     * Moves every file of the selected albums into the vault folder with the same steps as the
     * popup's vault option: rename with a free numbered name, update the place row type, add a
     * changed-directory record, store the new-to-original path mapping and drop the date-list
     * entry.
     */
    public void moveToVault() {
        String ID = null;
        String to;
        String toFolder = Environment.getExternalStorageDirectory() + "/.gaVault";
        File vaultFolder = new File(toFolder);

        if (!vaultFolder.exists()) {
            vaultFolder.mkdirs();
        }
        for (int i = 0; i < positions.size(); i++) {
            if (vaultFolder.exists()) {
                Log.d("Moved", "Successfully");
                PlacesAlbum placesAlbum = (PlacesAlbum) albums.get(positions.get(i));
                ArrayList<PlacesImages> placesImages = placesAlbum.getPlacesImages();
                for (int j = 0; j < placesImages.size(); j++) {
                    String path1 = placesImages.get(j).getPath();
                    String name = new File(path1).getName();
                    String to1 = toFolder + "/" + name;
                    to = to1;
                    if (path1.endsWith(".mp4") || path1.endsWith(".mkv") || path1.endsWith(".wmv") || path1.endsWith(".3gp")) {
                        ID = storageUtils.getBucketId(new File(path1).getAbsolutePath(), new File(path1).getParentFile().getName(), "vid");
                    } else {
                        ID = storageUtils.getBucketId(new File(path1).getAbsolutePath(), new File(path1).getParentFile().getName(), "img");
                    }
                    // Same clash handling as the popup: a second "b.mp4" in the vault is stored as
                    // "b (1).mp4", then "b (2).mp4", up to 32 tries.
                    if (new File(to).exists()) {
                        String ext = to.substring(0, to.lastIndexOf('.'));
                        String name1 = ext.substring(ext.lastIndexOf("/") + 1);
                        int k = 0;

                        File f = new File(vaultFolder.getAbsolutePath());
                        while (f.exists()) {
                            if (k++ >= 32) {
                                break;
                            }
                            f = new File(vaultFolder, name1 + " (" + k + ")." + StorageUtils.getExtFromFilename(name));
                            to1 = f.getAbsolutePath();
                            to = to1;
                        }
                    }
                    if (new File(path1).renameTo(new File(to))) {
                        Log.d("Path", to);
                        ChangedDirectory changedDirectory = new ChangedDirectory();
                        changedDirectory.setFolder(new File(path1).getParentFile().getName());
                        changedDirectory.setExisted(true);
                        Cursor cur = dbManager.getMediaInfo(path1);
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            dbManager.updateType(cur.getString(cur.getColumnIndex(COLUMN_ID)), cur.getString(cur.getColumnIndex(COLUMN_MEDIA_TYPE)));
                        }
                        cur.close();
                        if (path1.endsWith(".mp4") || path1.endsWith(".mkv") || path1.endsWith(".wmv") || path1.endsWith(".3gp")) {
                            storageUtils.updateData("vid", to, path1);
                            Gson gson = new Gson();
                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            changedDirectory.setFolderId(ID);
                            directories.add(changedDirectory);
                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                        } else {
                            storageUtils.updateData("img", to, path1);
                            Gson gson = new Gson();
                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            changedDirectory.setFolderId(ID);
                            directories.add(changedDirectory);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                        }
                        prefsEditor.putString(to, path1);
                        prefsEditor.apply();
                        int ka = 0;
                        while (ka < PlacesPhotoandVideo.dDatess.size()) {
                            if (PlacesPhotoandVideo.dDatess.get(ka) instanceof ContentItem
                                    && PlacesPhotoandVideo.dDatess.get(ka).getAl_imagepath().equals(path1)) {
                                int ka2 = ka - 1;
                                if (PlacesPhotoandVideo.dDatess.get(ka2) instanceof Header
                                        && (ka + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(ka + 1) instanceof Header)) {
                                    ArrayList<Object> temp = new ArrayList<>();
                                    temp.add(PlacesPhotoandVideo.dDatess.get(ka2));
                                    temp.add(PlacesPhotoandVideo.dDatess.get(ka));
                                    PlacesPhotoandVideo.dDatess.removeAll(temp);
                                } else PlacesPhotoandVideo.dDatess.remove(ka);
                                continue;
                            }
                            ka++;
                        }
                    } else {
                        Log.d("Moved", "failed");
                    }
                }
            }
        }
        // As in the menu action, the albums are removed once every selected album is moved.
        albums.removeAll(selectedAlbums);
        adapter.filterNewData(albums);
        prefsEditor.putBoolean("isAlbumChanged", true);
        prefsEditor.apply();
        Toast.makeText(getContext(), "Moved successfully", Toast.LENGTH_SHORT).show();
        clearSlections();
        // The popup may not exist when this method is called from elsewhere, hence the null check
        // before dismissing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {
        private final ArrayList<PlacesAlbum> docs;
        private final String toDoc;
        String area, city, state, country, date;
        int count = 0, fils;
        String folderId = null, tempName;
        /**
         * isExist records whether the destination folder existed at the last copy; isFirst limits
         * the first folder-bucket lookup to the first file handled.
         */
        boolean isExist = false, isFirst = true;
        ArrayList<PlacesImages> newPaths = new ArrayList<>();
        public Dialog dialog;
        private Button background, cancel;
        private TextView name, totFiles, totSize, from, to, txtTitle, curFile, curProg, totFile, totProg;
        private ProgressBar current, total;
        private boolean deleteAfter;
        NotificationManager notify;
        NotificationChannel notificationChannel = null;

        Notification.Builder notification;

        public MoveTask(ArrayList<PlacesAlbum> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");
        }

        @Override
        public void onPreExecute() {
            // The builder and channel are prepared here, but the notification is posted only on
            // the first progress update.
            notification = new Notification.Builder(getActivity());
            notify = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O on, so the low-importance channel "1" is created
            // only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);
            }
            notification.setContentIntent(PendingIntent.getActivity(getActivity(), 0, new Intent(), 0));

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout llProgress = (LinearLayout) dialog.findViewById(R.id.llProgress);

            llProgress.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            // fils is the denominator for overall progress: the number of images for one album,
            // the number of albums otherwise, e.g. one album of 5 images gives 5 and three albums
            // give 3.
            if (docs.size() == 1) {
                fils = docs.get(0).getPlacesImages().size();
            } else {
                fils = docs.size();
            }


            name = (TextView) dialog.findViewById(R.id.name);
            totFiles = (TextView) dialog.findViewById(R.id.totFiles);
            totSize = (TextView) dialog.findViewById(R.id.totSize);
            from = (TextView) dialog.findViewById(R.id.from);
            to = (TextView) dialog.findViewById(R.id.to);

            txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
            if (deleteAfter) {
                txtTitle.setText("Moving");
            } else txtTitle.setText("Copying");
            curFile = (TextView) dialog.findViewById(R.id.curFile);
            curProg = (TextView) dialog.findViewById(R.id.curProg);
            totFile = (TextView) dialog.findViewById(R.id.totFile);
            totProg = (TextView) dialog.findViewById(R.id.totProg);
            current = (ProgressBar) dialog.findViewById(R.id.current);
            total = (ProgressBar) dialog.findViewById(R.id.total);
            background = (Button) dialog.findViewById(R.id.background);
            // Background only closes the dialog; the task keeps running and the notification stays
            // ongoing until onPostExecute.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean hasErrors = false;
            for (PlacesAlbum doc : docs) {

                // count rises once per album before its files are copied, so with several albums
                // it equals the number of albums started, matching fils.
                count++;
                try {
                    if (!deleteAfter) {
                        int vh = doc.getPlacesImages().size();
                        for (int m = 0; m < vh; m++) {
                            String jk = toDoc + "/" + doc.getdCity();
                            area = doc.getPlacesImages().get(m).getArea();
                            city = doc.getPlacesImages().get(m).getCity();
                            state = doc.getPlacesImages().get(m).getState();
                            country = doc.getPlacesImages().get(m).getCountry();
                            date = doc.getPlacesImages().get(m).getDate();
                            copyFileOrDirectory(doc.getPlacesImages().get(m).getPath(), jk, doc.getdCity());
                        }
                    }
                } catch (Exception e) {
                    // A failure inside one album is logged and sets hasErrors, and the loop
                    // continues with the next album.
                    Log.w("Constraints", "Failed to move " + doc);
                    hasErrors = true;
                }
            }

            return hasErrors;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread after the copy: closes the dialog and cancels notification
            // 0, then appends all of newPaths to each album whose city equals city, the value left
            // by the last image processed, and finally refreshes the grid and clears the
            // selection.
            dialog.dismiss();
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");
            notify.cancel(0);
            for (int k = 0; k < albums.size(); k++) {
                if (albums.get(k) instanceof PlacesAlbum) {

                    PlacesAlbum album = (PlacesAlbum) albums.get(k);
                    if (album.getdCity().equals(city)) {
                        album.getPlacesImages().addAll(newPaths);
                    }
                }
            }

            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();
            adapter.filterNewData(albums);
            clearSlections();
        }

        public void copyFileOrDirectory(String srcDir, final String dstDir, final String namee) {
            try {
                File src = new File(srcDir);
                File dst = new File(dstDir, src.getName());
                // When the destination folder already exists, its bucket id is looked up once, on
                // the first file, from the destination path.
                if (!new File(dstDir).exists()) {
                    isExist = false;
                    if (isFirst) {
                        isFirst = false;
                    }
                } else {
                    isExist = true;
                    if (isFirst) {
                        if (srcDir.endsWith(".mp4") || srcDir.endsWith(".mkv") || srcDir.endsWith(".wmv") || srcDir.endsWith(".3gp")) {
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), namee, "vid");
                            isFirst = false;
                        } else {
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), namee, "img");
                            isFirst = false;
                        }
                    }
                }
                Log.d("Exist?", isExist + "");
                if (src.isDirectory()) {

                    String files[] = src.list();
                    int filesLength = files.length;
                    if (filesLength == 0) {
                        dst.mkdirs();
                    }
                } else {
                    String ext = src.getAbsolutePath().substring(0, src.getAbsolutePath().lastIndexOf('.'));
                    String name = ext.substring(ext.lastIndexOf("/") + 1);
                    int k = 0;
                    // Picks a free name in the destination folder: "a.jpg" becomes "a (1).jpg",
                    // then "a (2).jpg", up to 32 tries; a name with no extension becomes "a (1)".
                    while (dst.exists()) {
                        if (k++ >= 32) break;
                        String sds;
                        if (TextUtils.isEmpty(StorageUtils.getExtFromFilename(src.getName()))) {
                            sds = !TextUtils.isEmpty(name) ? name + " (" + k + ")" : src.getName();
                        } else {
                            sds = !TextUtils.isEmpty(name) ? name + " (" + k + ")." + StorageUtils.getExtFromFilename(src.getName()) : src.getName();
                        }
                        dst = new File(dstDir, sds);
                    }
                    // The copy's record takes its location from the fields set in doInBackground,
                    // and its path, title and folder from the chosen destination.
                    PlacesImages copiedImage = new PlacesImages();

                    copiedImage.setPath(dst.getAbsolutePath());
                    copiedImage.setTitle(dst.getName());
                    copiedImage.setFolderPath(dst.getParentFile().getAbsolutePath());
                    copiedImage.setFolder(dst.getParentFile().getName());
                    copiedImage.setChecked(false);
                    copiedImage.setArea(area);
                    copiedImage.setCity(city);
                    copiedImage.setState(state);
                    copiedImage.setCountry(country);
                    copiedImage.setDate(date);
                    // copyFile repeats this name search in the same folder; nothing is created in
                    // between, so both arrive at the same file name.
                    if (copyFile(src, dst)) {
                        Log.d("Copied", "Successfully");
                        // A successful copy adds a record of the destination folder, with existed
                        // true, to the list for its kind and announces the new file through
                        // storageUtils.broadcastUri.
                        ChangedDirectory changedDirectory = new ChangedDirectory();
                        changedDirectory.setFolder(new File(dstDir).getName());
                        changedDirectory.setExisted(true);
                        if (srcDir.endsWith(".mp4") || srcDir.endsWith(".mkv") || srcDir.endsWith(".wmv") || srcDir.endsWith(".3gp")) {
                            storageUtils.broadcastUri(dst, "vid");
                            Gson gson = new Gson();
                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            // folderId is looked up again for every copied file, so the copy and
                            // its new row carry the bucket for their own path.
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), namee, "vid");
                            changedDirectory.setFolderId(folderId);
                            directories.add(changedDirectory);
                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            Cursor cur = dbManager.getMediaInfo(src.getAbsolutePath());
                            cur.close();
                        } else {
                            storageUtils.broadcastUri(dst, "img");
                            Gson gson = new Gson();
                            directories = gson.fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), namee, "img");
                            changedDirectory.setFolderId(folderId);
                            directories.add(changedDirectory);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            Cursor cur = dbManager.getMediaInfo(src.getAbsolutePath());
                            // For images, the source row's COLUMN_ID value, location columns and
                            // type go into a new row with the destination's name, path, size,
                            // folder, bucket and last-modified time.
                            if (cur.getCount() > 0) {
                                cur.moveToFirst();
                                int bucketID = cur.getInt(cur.getColumnIndex(COLUMN_ID));
                                String ar = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_AREA));
                                String ci = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_CITY));
                                String st = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_STATE));
                                String con = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_COUNTRY));
                                String type = cur.getString(cur.getColumnIndex(COLUMN_MEDIA_TYPE));
                                File pLacesPhoto = new File(dst.getAbsolutePath());
                                File oldPAth1 = dst.getParentFile();
                                dbManager.insert(bucketID, pLacesPhoto.getName(), dst.getAbsolutePath(), String.valueOf(dst.length()), oldPAth1.getName(), folderId, oldPAth1.getAbsolutePath(), ar, ci, st, con, String.valueOf(pLacesPhoto.lastModified()), type);
                            }
                            cur.close();
                        }
                        copiedImage.setFolderId(folderId);
                        // Only successful copies reach newPaths, which onPostExecute adds to the
                        // album list.
                        newPaths.add(copiedImage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
        }

        /**
         * Creates the destination folder when needed, picks a free file name and creates the file,
         * then streams the source in 100 KB chunks, publishing progress after each chunk. It
         * returns false when the folder or file cannot be created or when a read or write fails.
         */
        public boolean copyFile(File source, File dest) throws IOException {
            String path = dest.getPath();
            File folder = new File(path.substring(0, path.lastIndexOf('/')));
            byte[] data = new byte[1024 * 100];
            long total = 0;

            long fLength = 0;
            FileInputStream in = null;
            BufferedOutputStream out = null;
            try {

                in = new FileInputStream(source);

                if (!folder.exists()) {
                    boolean isDirMade = folder.mkdirs();

                    if (!isDirMade) return false;

                }

                // ext starts as null, so dest first takes the source's own file name before the
                // clash loop looks for a numbered one.
                String ext = null;
                if (!TextUtils.isEmpty(ext)) {
                    ext += "." + StorageUtils.getExtFromFilename(source.getName());
                } else ext = source.getName();
                dest = new File(folder, ext);

                String ext1 = source.getAbsolutePath().substring(0, source.getAbsolutePath().lastIndexOf('.'));
                String name = ext1.substring(ext1.lastIndexOf("/") + 1);
                int k = 0;
                while (dest.exists()) {
                    if (k++ >= 32) break;
                    ext = TextUtils.isEmpty(StorageUtils.getExtFromFilename(source.getName())) ?
                            !TextUtils.isEmpty(name) ? name + " (" + k + ")"
                                    : source.getName()
                            : !TextUtils.isEmpty(name) ? name + " (" + k + ")." + StorageUtils.getExtFromFilename(source.getName())
                            : source.getName();
                    dest = new File(folder, ext);
                }

                if (!dest.createNewFile()) return false;
                // total size of everything being copied
                if (docs.size() == 1) {
                    // The byte total over all albums is recomputed for every copied file, e.g.
                    // files of 2 MB and 3 MB give 5 MB.
                    for (int kl = 0; kl < docs.get(0).getPlacesImages().size(); kl++) {
                        File file = new File(docs.get(0).getPlacesImages().get(kl).getPath());
                        total = total + file.length();

                    }
                } else {
                    for (int p = 0; p < docs.size(); p++) {
                        for (int gg = 0; gg < docs.get(p).getPlacesImages().size(); gg++) {
                            File file = new File(docs.get(p).getPlacesImages().get(gg).getPath());
                            total = total + file.length();

                        }
                    }
                }
                // For one album with more than one file, count rises once per file: it starts at 1
                // from doInBackground, reads 2 while the first file copies, 3 during the second,
                // and so on.
                if (docs.size() == 1) {
                    if (fils > 1 && count >= 1) {
                        count++;
                    }
                }
                long filesize = source.length();
                out = new BufferedOutputStream(new FileOutputStream(dest));
                BufferedInputStream origin = new BufferedInputStream(new FileInputStream(source));
                try {
                    long len1;
                    while ((len1 = origin.read(data, 0, 1024 * 100)) != -1) {
                        out.write(data, 0, (int) len1);
                        fLength += len1;
                        // Percent of the current file, e.g. 250 KB read of 1000 KB gives 25. An
                        // empty source returns -1 on the first read, so the division never runs
                        // with a zero size.
                        long p = (fLength * 100) / filesize;

                        // Values by index: 0 percent of the current file, 1 its size, 2 fils, 3
                        // file name, 4 total bytes, 5 source path, 6 destination folder;
                        // onProgressUpdate reads them in this order.
                        publishProgress(p + "", String.valueOf(filesize), fils + "", source.getName(), String.valueOf(total), source.getPath(), folder.getPath());
                    }

                } catch (FileNotFoundException e) {

                    Log.e("Constraints", "copyDocument: file not found, " + source);

                    out.flush();
                    origin.close();
                    out.close();
                    return false;
                } catch (IOException ex) {
                    Log.e("Constraints", "copyDocument: " + ex.toString());
                    out.flush();
                    origin.close();
                    out.close();
                    return false;
                }
                out.flush();
                origin.close();
                out.close();

                in.close();


                return true;
            } catch (FileNotFoundException e) {

                Log.e("Constraints", "copyDocument: file not found, " + source);

                e.printStackTrace();
                out.flush();
                out.close();
                return false;
            } catch (IOException ex) {
                Log.e("Constraints", "copyDocument: " + ex.toString());
                out.flush();
                out.close();
                return false;
            } finally {
                out.flush();
                out.close();
            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(String... values) {

            // This local shadows the field of the same name; it is true only on the first update,
            // while tempName is still empty, and that is the only time the notification is posted.
            boolean isFirst = false;
            long prog = Long.parseLong(values[0]);
            int progaya = (int) prog;
            int p = Integer.parseInt(values[2]);
            // Overall percent from count and p, e.g. count 2 of p 4 gives 50. When p is 1 the
            // current file's percent is shown as the total instead.
            int gg = count * 100 / p;
            String ff = values[3];
            String from1 = values[5];
            String to2 = values[6];
            String formatFileSize = Formatter.formatFileSize(getActivity(), Long.parseLong(values[4]));
            if (TextUtils.isEmpty(tempName)) {
                tempName = ff;
                isFirst = true;
            }


            name.setText(ff);
            totFiles.setText(p + "");
            totSize.setText(formatFileSize);
            from.setText(from1);
            to.setText(to2);
            curFile.setText(ff);
            curProg.setText(prog + "%");
            totFile.setText(count + "/" + p);
            current.setProgress(progaya);
            if (p > 1) {
                total.setProgress(gg);
                totProg.setText(gg + "%");
            } else {
                total.setProgress(progaya);
                totProg.setText(progaya + "%");
            }
            if (deleteAfter) {
                notification.setContentTitle("Moving " + p + " Files");
            } else {
                notification.setContentTitle("Copying " + ff + "   " + "Total " + p + " Files");
            }


            if (isFirst) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(ff);
                // The channel id and channel are set only on O and later; notify uses id 0, the
                // same id onPostExecute cancels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notify.createNotificationChannel(notificationChannel);
                }
                notify.notify(0, notification.build());
            }


        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Relaxes StrictMode for the calling thread so the blocking name lookup of a fixed host may
     * run there; the relaxed policy stays in force after return. The result is false only when the
     * lookup throws.
     */
    public boolean isInternetAvailable() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading bar when the fragment pauses.
        if (pbLoading.getVisibility() == View.VISIBLE) pbLoading.setVisibility(View.GONE);
    }

    /**
     * Checks only the active network's state, not whether any host can be reached; with no active
     * network the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
