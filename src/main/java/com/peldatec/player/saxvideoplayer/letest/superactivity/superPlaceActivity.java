/*
 * Shows media grouped by place as a two-column grid of city albums, and lets the user open, select
 * and delete albums. onResume reloads the static placesAlbums list from the place database. When a
 * connection is present it also starts a superLoadLocation task. The connectivity callback and the
 * swipe-to-refresh listener repeat that choice whenever the network state changes or the user
 * pulls to refresh. Deletion removes each album file from disk and its database row. For each file
 * removed from disk it also records the folder change in default shared preferences and drops the
 * matching entry from PlacesPhotoandVideo.dDatess. Several fields are static, so the adapter, the
 * loader task and other screens share the album list, the refresh view and the task-running flag
 * with this activity.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superEmptyAdapter;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superPlaceAdapter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.AdItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ChangedDirectory;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ContentItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbums;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesImages;
import com.peldatec.player.saxvideoplayer.letest.superutils.PlacesPhotoandVideo;
import com.peldatec.player.saxvideoplayer.letest.superutils.StorageUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superLoadLocation;
import com.peldatec.player.saxvideoplayer.letest.superwidget.CustomGridlayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class superPlaceActivity extends AppCompatActivity implements View.OnClickListener, DroidListener {
    /**
     * JSON of a city's media rows from the database. It is set only when an album is opened while
     * dIsTaskRunning is true, just before superPlaceItemActivity starts. Otherwise it keeps its
     * earlier value.
     */
    public static String dJson1;
    public static superLoadLocation superLoadLocation;
    /**
     * This class reads the flag but never sets it. onResume uses it to avoid starting a second
     * load, and album clicks use it to decide whether to fill dJson1.
     */
    public static boolean dIsTaskRunning;
    /**
     * Rebuilt on every reload. Each instance is built from a copy of placesAlbums, so later edits
     * to the list reach it only through filterNewData or a new adapter.
     */
    public static superPlaceAdapter superPlaceAdapter;
    /**
     * Static album list shared across the class. onResume replaces it with a fresh list. The
     * delete handler removes entries from it by position or by equality.
     */
    public static ArrayList<PlacesAlbums> placesAlbums;
    public static SwipeRefreshLayout srlPlace;
    ProgressBar pbLoading;
    /**
     * Scratch list for the changed-folder records read from and written back to the "vcdir" or
     * "icdir" preference during deletion.
     */
    public ArrayList<ChangedDirectory> directories;
    PlaceDbManager placedbManager;
    /**
     * When true, album taps add to the selection instead of opening the album. Clearing the
     * selection sets it back to false.
     */
    public boolean dIsSelection = false;
    boolean isAlbumChanged;
    /**
     * Parallel to selectedAlbums: index i of both lists refers to the same album. The delete and
     * clear code depend on this pairing.
     */
    public ArrayList<Integer> dPositions = new ArrayList<>();
    public ArrayList<PlacesAlbum> selectedAlbums = new ArrayList<>();
    public SharedPreferences.Editor prefsEditor;
    StorageUtils storageUtils;
    int sixteenPix, sixtySixPix;
    PopupWindow popupWindow;
    RecyclerView superrvImages;
    ImageView tvEmpty;
    TextView tvCount;
    ImageView ivBack, ivShare, ivDelete, ivMore;
    LinearLayout llAdview, llOptions;
    /**
     * Grid index of the last album added to the selection. The single-album delete path uses it as
     * the album to delete.
     */
    int position;
    private Toolbar dToolbar;
    private DroidNet mDroidNet;
    private int gridCount;

    /**
     * Installs the layout toolbar as the action bar with a back icon, then sets the custom title
     * view inside it, not the action bar title.
     */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mActivityTitleTextView = (TextView) dToolbar.findViewById(R.id.tvTooltitle);
        mActivityTitleTextView.setText("Place");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.placefragment_place);
        // Keeps the screen from sleeping while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindToolbar();

        pbLoading = findViewById(R.id.pbLoading);
        // The progress bar stays visible until onResume or the connectivity callback picks the
        // grid or the empty view.
        pbLoading.setVisibility(View.VISIBLE);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
        sixteenPix = MainActivity.getPix(16, this);
        sixtySixPix = MainActivity.getPix(66, this);
        superrvImages = findViewById(R.id.rvImages);
        llOptions = findViewById(R.id.llOptions);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setMaxWidth(llOptions.getHeight());
        ivDelete.setOnClickListener(this);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        tvCount = findViewById(R.id.tvCount);

        // One editor is kept for the activity's life. The delete handler writes "vcdir", "icdir"
        // and "isAlbumChanged" through it.
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        storageUtils = new StorageUtils(this);
        mDroidNet = DroidNet.getInstance();
        // Registers for connectivity callbacks, which arrive in onInternetConnectivityChanged. The
        // registration is undone in onDestroy.
        mDroidNet.addInternetConnectivityListener(superPlaceActivity.this);
        llAdview = findViewById(R.id.llAdview);

    }

    /**
     * Dispatches by view id. The album views carry their grid index as an Integer tag, and the
     * llSelected and frmAlbum cases read it back.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {


            case R.id.llSelected: {
                // The tag gives the album's index in placesAlbums. This local shadows the position
                // field, so deselecting does not change which album a single delete targets.
                int position = (int) v.getTag();
                if (dIsSelection) {
                    // Removes the matching index from both parallel lists so the pair stays
                    // aligned. A position that is not selected leaves both lists unchanged.
                    if (dPositions.contains(position)) {
                        int index = dPositions.indexOf(position);
                        dPositions.remove(index);
                        selectedAlbums.remove(index);
                    }

                        // Removing the last selected album leaves selection mode and hides the
                        // options bar. For example, with one album selected, one tap here brings
                        // the count to 0.
                        if (dPositions.size() == 0) {
                            llOptions.setVisibility(View.GONE);
                            dPositions.clear();
                            selectedAlbums.clear();
                            dIsSelection = false;
                        }
                    ((PlacesAlbum) placesAlbums.get(position)).setChecked(false);
                    superPlaceAdapter.notifyDataSetChanged();
                    tvCount.setText(selectedAlbums.size() + "/" + placesAlbums.size());
                }
                break;
            }
            case R.id.frmAlbum:
                // Index of the tapped album in placesAlbums, read from the view's tag.
                int pos = (int) v.getTag();
                if (placesAlbums != null && placesAlbums.size() > 0 && placesAlbums.get(pos) instanceof PlacesAlbum) {

                    // In selection mode the tap only adds to the selection. The duplicate check
                    // keeps one pair per album, and position records it for a single-album delete.
                    if (dIsSelection) {

                        if (!dPositions.contains(pos)) {
                            dPositions.add(pos);
                            position = pos;
                            selectedAlbums.add((PlacesAlbum) placesAlbums.get(pos));
                        }
                        ((PlacesAlbum) placesAlbums.get(pos)).setChecked(true);
                        superPlaceAdapter.notifyDataSetChanged();
                        tvCount.setText(selectedAlbums.size() + "/" + placesAlbums.size());

                    } else {
                        // The city name goes to superPlaceItemActivity as the "dCity" extra. While
                        // a load task runs, the city's database media is also serialized into
                        // dJson1 first.
                        if (!dIsTaskRunning) {
                            Intent intent = new Intent(this, superPlaceItemActivity.class);
                            intent.putExtra("dCity", placesAlbums.get(pos).getdCity());
                            startActivity(intent);
                        } else {
                            Gson gson = new Gson();
                            ArrayList<PlacesImages> images = placedbManager.getMediaOfCity(placesAlbums.get(pos).getdCity());
                            dJson1 = gson.toJson(images);
                            Log.d("dJson1", "onclick: " + dJson1);
                            Intent intent = new Intent(this, superPlaceItemActivity.class);
                            intent.putExtra("dCity", placesAlbums.get(pos).getdCity());
                            startActivity(intent);
                        }

                    }
                } else {
                    // This branch opens the database manager before querying the city's media.
                    // That media is serialized into dJson1 only when a load task is running.
                    placedbManager.open();
                    ArrayList<PlacesImages> images = placedbManager.getMediaOfCity(placesAlbums.get(pos).getdCity());
                    Gson gson = new Gson();
                    Log.d("dIsTaskRunning", "onclick: " + dIsTaskRunning);
                    if (dIsTaskRunning) {
                        dJson1 = gson.toJson(images);
                        Intent intent = new Intent(this, superPlaceItemActivity.class);
                        Log.d("dJson1","onclick: "+dJson1);
                        intent.putExtra("dCity", placesAlbums.get(pos).getdCity());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, superPlaceItemActivity.class);
                        intent.putExtra("dCity", placesAlbums.get(pos).getdCity());
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ivBack:
                findViewById(R.id.ivBack).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Back in the options bar only exits selection mode. It never leaves the activity.
                if (selectedAlbums.size() > 0) {
                    clearSlections();
                }

                break;

            case R.id.ivDelete:
                findViewById(R.id.ivDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Deletion runs only after the user confirms with YES. NO cancels the dialog and
                // keeps the selection.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Are you sure you want to delete?");

                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Holds the bucket id of the last file's folder. Each changed-folder
                        // record stores it.
                        String bucketId = "";

                        // More than one selected album takes the multi-album path over every index
                        // in dPositions. Otherwise the single album at position is deleted.
                        if (selectedAlbums.size() > 1) {
                            for (int i = 0; i < dPositions.size(); i++) {
                                // The album's folder is the parent of its first media path. Every
                                // file in the album is recorded under this one folder's name and
                                // bucket id.
                                File directory = new File(placesAlbums.get(dPositions.get(i)).getPlacesImages().get(0).getPath()).getParentFile();
                                for (int j = 0; j < placesAlbums.get(dPositions.get(i)).getPlacesImages().size(); j++) {
                                    String photoPath = placesAlbums.get(dPositions.get(i)).getPlacesImages().get(j).getPath();

                                    // A file counts as video when its path ends in .mp4, .mkv,
                                    // .wmv or .3gp. Any other file counts as an image.
                                    if (photoPath.endsWith(".mp4") || photoPath.endsWith(".mkv") ||
                                            photoPath.endsWith(".wmv") || photoPath.endsWith(".3gp")) {

                                        try {
                                            // If the first call throws, the message is logged and
                                            // the same call runs again. An exception from that
                                            // second call is not caught here.
                                            bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "vid");

                                        } catch (Exception e) {
                                            Log.d("", "onClick: " + e.getMessage());
                                            bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "vid");
                                        }

                                    } else {

                                        try {
                                            bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "img");

                                        } catch (Exception e) {
                                            Log.d("", "onClick: " + e.getMessage());
                                            bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "img");
                                        }

                                    }


                                    // The preference and list updates below happen only when the
                                    // file was actually removed. When deletion fails, only the
                                    // file's database row is dropped.
                                    if (new File(photoPath).delete()) {
                                        String mediaPath = "";
                                        Cursor cursor = placedbManager.getMediaInfo(photoPath);
                                        // An empty cursor leaves mediaPath as the empty string, and
                                        // nothing is deleted from the database.
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            mediaPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));

                                        }
                                        if (!mediaPath.isEmpty()) {
                                            placedbManager.deleteMedia(mediaPath);
                                        }

                                        String Folder = directory.getName();
                                        // Record of the folder that just lost a file. It is
                                        // appended to the changed-folder list for its media type.
                                        ChangedDirectory changedDirectory = new ChangedDirectory();
                                        changedDirectory.setFolder(Folder);

                                        try {
                                            if (photoPath.endsWith(".mp4") || photoPath.endsWith(".mkv") || photoPath.endsWith(".wmv") || photoPath.endsWith(".3gp")) {


                                            storageUtils.deleteData("vid",photoPath);
                                            // Gson returns null for a missing preference, so the
                                            // list starts empty on first use. Each deleted file
                                            // appends one record, so deleting three videos from
                                            // one folder adds three records with the same folder.
                                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("vcdir", null),
                                                    new TypeToken<ArrayList<ChangedDirectory>>() {
                                                    }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectory.setFolderId(bucketId);
                                            changedDirectory.setExisted(true);
                                            directories.add(changedDirectory);
                                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                            // apply updates the in-memory preferences at once, so
                                            // the next file's read of "vcdir" already sees this
                                            // record.
                                            prefsEditor.apply();

                                        } else {

                                                storageUtils.deleteData("img",photoPath);
                                                directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("icdir", null),
                                                        new TypeToken<ArrayList<ChangedDirectory>>() {
                                                        }.getType());
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                changedDirectory.setFolderId(bucketId);
                                                changedDirectory.setExisted(true);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                prefsEditor.apply();


                                            // Only image files are removed from the shared dDatess
                                            // list here. Video deletions update the preference
                                            // record alone.
                                            for (int k = 0; k < PlacesPhotoandVideo.dDatess.size(); k++){
                                                if (PlacesPhotoandVideo.dDatess.get(k) instanceof ContentItem) {
                                                    if (PlacesPhotoandVideo.dDatess.get(k).getAl_imagepath().equals(photoPath)) {


                                                        // The item is the only one under its header when a
                                                        // Header sits directly before it and the list ends
                                                        // or another Header follows. In that case the header
                                                        // goes too, so no empty section remains.
                                                        if (PlacesPhotoandVideo.dDatess.get(k - 1) instanceof Header && (k + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(k + 1) instanceof Header)) {
                                                            ArrayList<Object> list = new ArrayList<>();
                                                            list.add(PlacesPhotoandVideo.dDatess.get(k - 1));
                                                            list.add(PlacesPhotoandVideo.dDatess.get(k));
                                                            // removeAll matches by equality and removes every
                                                            // equal element. Here that means the header and the
                                                            // item found above.
                                                            PlacesPhotoandVideo.dDatess.removeAll(list);
                                                        } else {
                                                            PlacesPhotoandVideo.dDatess.remove(k);
                                                        }
                                                    }

                                                }

                                            }
                                            }

                                        } catch (Exception e) {
                                            Log.d("delete", e.toString());
                                        }
                                    } else {

                                        // The file could not be deleted from disk, yet its
                                        // database row is still removed when one exists for the
                                        // path.
                                        String mediaPath = "";
                                        Cursor cursor = placedbManager.getMediaInfo(photoPath);
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            mediaPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));

                                        }
                                        if (!mediaPath.isEmpty()) {
                                            placedbManager.deleteMedia(mediaPath);
                                        }
                                    }
                                }
                            }
                            // The selected albums leave the list whether or not each of their
                            // files was deleted. The toast is shown in either case.
                            placesAlbums.removeAll(selectedAlbums);

                            Toast.makeText(superPlaceActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // Reached with one album selected, which is the album at position. It
                            // uses the same folder rule as the multi-album path.
                            File directory = new File(placesAlbums.get(position).getPlacesImages().get(0).getPath()).getParentFile();
                            for (int j = 0; j < placesAlbums.get(position).getPlacesImages().size(); j++) {
                                String photoPath = placesAlbums.get(position).getPlacesImages().get(j).getPath();

                                if (photoPath.endsWith(".mp4") || photoPath.endsWith(".mkv") ||
                                        photoPath.endsWith(".wmv") || photoPath.endsWith(".3gp")) {

                                    try {
                                        bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "vid");

                                    } catch (Exception e) {
                                        Log.d("", "onClick: " + e.getMessage());
                                        bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "vid");
                                    }


                                } else {
                                    try {
                                        bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "img");

                                    } catch (Exception e) {
                                        Log.d("", "onClick: " + e.getMessage());
                                        bucketId = storageUtils.getBucketId(directory.getAbsolutePath(), directory.getName(), "img");
                                    }


                                }
                                // Same steps as the multi-album path. For images it also keeps an
                                // ad that follows the removed section.
                                if (new File(photoPath).delete()) {

                                    String mediaPath = "";
                                    Cursor cursor = placedbManager.getMediaInfo(photoPath);
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        mediaPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));

                                    }
                                    // Removes the file's row once the file is gone, matching the
                                    // multi-album path.
                                    if (!mediaPath.isEmpty()) {
                                        placedbManager.deleteMedia(mediaPath);
                                    }


                                    String Folder = directory.getName();
                                    ChangedDirectory changedDirectory = new ChangedDirectory();
                                    changedDirectory.setFolder(Folder);
                                    try {
                                        if (photoPath.endsWith(".mp4") || photoPath.endsWith(".mkv") || photoPath.endsWith(".wmv") || photoPath.endsWith(".3gp")) {


                                            storageUtils.deleteData("vid",photoPath);

                                        // Same read-append-write of the "vcdir" record list as in
                                        // the multi-album path. It is a fresh read, so earlier
                                        // appends in this loop are kept.
                                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("vcdir", null),
                                                new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                        if (directories == null) {
                                            directories = new ArrayList<>();
                                        }
                                        changedDirectory.setFolderId(bucketId);
                                        changedDirectory.setExisted(true);
                                        directories.add(changedDirectory);
                                        prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                        prefsEditor.apply();

                                    } else {
                                            storageUtils.deleteData("img",photoPath);
                                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("icdir", null),
                                                new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                        if (directories == null) {
                                            directories = new ArrayList<>();
                                        }
                                        changedDirectory.setFolderId(bucketId);
                                        changedDirectory.setExisted(true);
                                        directories.add(changedDirectory);
                                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                                        prefsEditor.apply();
                                        // list collects the entries to drop. adItem holds an ad
                                        // taken out with them so it can be put back afterwards.
                                        ArrayList<Object> list = new ArrayList<>();
                                        AdItem adItem = null;
                                        for (int pos = 0; pos < PlacesPhotoandVideo.dDatess.size(); pos++) {
                                            if (PlacesPhotoandVideo.dDatess.get(pos) instanceof ContentItem) {
                                                if (PlacesPhotoandVideo.dDatess.get(pos).getAl_imagepath().equals(photoPath)) {

                                                    // When the item directly follows a Header and an
                                                    // AdItem comes right after it, the header, the item
                                                    // and the ad are removed together. Any other match
                                                    // removes just the item.
                                                    if (PlacesPhotoandVideo.dDatess.get(pos - 1) instanceof Header &&
                                                            pos + 1 < PlacesPhotoandVideo.dDatess.size() && PlacesPhotoandVideo.dDatess.get(pos + 1) instanceof AdItem) {
                                                        adItem = (AdItem) PlacesPhotoandVideo.dDatess.get(pos + 1);
                                                        list.add(PlacesPhotoandVideo.dDatess.get(pos - 1));
                                                        list.add(PlacesPhotoandVideo.dDatess.get(pos));
                                                        list.add(PlacesPhotoandVideo.dDatess.get(pos + 1));

                                                        PlacesPhotoandVideo.dDatess.removeAll(list);
                                                    } else PlacesPhotoandVideo.dDatess.remove(pos);

                                                }

                                            }

                                        }
                                        // Put the removed ad back just before the second header
                                        if (adItem != null) {
                                            int m = 0;
                                            int pos = 0;
                                            // Finds the second Header still in the list. If fewer
                                            // than two remain, pos stays 0 and the ad goes to the
                                            // front.
                                            for (int i = 0; i < PlacesPhotoandVideo.dDatess.size(); i++) {
                                                if (PlacesPhotoandVideo.dDatess.get(i) instanceof Header) {
                                                    if (++m == 2) {
                                                        pos = i - 1;
                                                        break;
                                                    }
                                                }
                                            }
                                            // add shifts later entries right. For example, after
                                            // removal [H1, C1, H2, C2] has its second header at 2,
                                            // so pos is 1 and the list becomes [H1, Ad, C1, H2,
                                            // C2].
                                            PlacesPhotoandVideo.dDatess.add(pos, adItem);


                                        }
                                    }

                                    } catch (
                                            Exception e) {
                                        Log.d("delete", e.toString());
                                    }
                                } else {

                                    // If the file could not be deleted from disk, its database row
                                    // is still removed when one exists for the path.
                                    String mediaPath = "";
                                    Cursor cursor = placedbManager.getMediaInfo(photoPath);
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        mediaPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));

                                    }
                                    if (!mediaPath.isEmpty()) {
                                        placedbManager.deleteMedia(mediaPath);
                                    }
                                }
                            }
                            // The success toast and removal of the album happen only once no
                            // place row of its city is left.
                            if (placedbManager.getMediaOfCity(placesAlbums.get(position).getdCity()).isEmpty()) {
                                Toast.makeText(superPlaceActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                placesAlbums.remove(position);
                            }
                        }
                        // Persisted so other screens can tell the albums changed. onResume reads
                        // it back into isAlbumChanged.
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        // The adapter was built on a copy of the list, so it learns of the
                        // removals only through this call.
                        superPlaceAdapter.filterNewData(placesAlbums);
                        // Runs after the list update so the unchecking in clearSlections acts on
                        // albums that are still selected.
                        clearSlections();

                    }
                });

                // Cancelling leaves both the files and the current selection as they were.
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();
                break;

            case R.id.ivMore:
                findViewById(R.id.ivMore).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                break;
        }
    }

    /**
     * Leaves selection mode. It does nothing when no album is selected, so calling it twice is
     * harmless.
     */
    public void clearSlections() {

        if (selectedAlbums.size() > 0) {
            if (dPositions.size() > 0) {
                // The loop runs over dPositions but indexes selectedAlbums, which works because
                // the two lists are parallel and equal in size.
                for (int i = 0; i < dPositions.size(); i++) {
                    selectedAlbums.get(i).setChecked(false);
                    superPlaceAdapter.notifyDataSetChanged();
                }
                dPositions.clear();
            }
            selectedAlbums.clear();

            // Closes the options popup, if one was created and is showing, before hiding the
            // options bar.
            if (popupWindow != null)
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            llOptions.setVisibility(View.GONE);
            dIsSelection = false;
        }

    }

    @Override
    public void onDestroy() {
        // Removing the listener stops the DroidNet singleton from calling back into this destroyed
        // activity.
        super.onDestroy();
        // Unregister listener
        mDroidNet.removeInternetConnectivityChangeListener(this);

    }

    /**
     * Offline, the grid is rebuilt from the cities stored in the database. Online, a new location
     * load starts, provided the system also reports an active network.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            // A fresh manager is opened here. This path does not depend on the one onResume
            // opened.
            placedbManager = new PlaceDbManager(this);
            placedbManager.open();
            ArrayList<PlacesAlbum> images = placedbManager.getAllCities();

            try {
                // If placesAlbums is null, addAll throws. The catch below then hides the progress
                // bar and shows the empty view.
                if (placesAlbums != null)
                    placesAlbums.clear();
                placesAlbums.addAll(images);
                if (placesAlbums != null && placesAlbums.size() != 0) {

                    // The adapter gets a copy, so the grid shows the database cities as they are
                    // at this moment.
                    superPlaceAdapter = new superPlaceAdapter(new ArrayList<>(placesAlbums), this, superPlaceActivity.this);
                    superrvImages.setAdapter(superPlaceAdapter);
                    superrvImages.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }catch (NullPointerException ex){
                pbLoading.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            tvEmpty.setVisibility(View.GONE);
            // The callback's state is checked again against ConnectivityManager, which also counts
            // a connecting network as available.
            if (isInternetAvailable()) {
                if (placesAlbums != null) {
                    // The list is cleared before the task starts. The adapter below is therefore
                    // built on an empty copy, and the progress bar is hidden straight away.
                    placesAlbums.clear();
                }
                pbLoading.setVisibility(View.VISIBLE);
                // A new task object is created on each connect, since execute() is called on a
                // fresh instance every time.
                superLoadLocation = new superLoadLocation(this);
                superLoadLocation.execute();
                try{
                if (placesAlbums != null) {
                    superPlaceAdapter = new superPlaceAdapter(new ArrayList<>(placesAlbums), this, superPlaceActivity.this);
                    superrvImages.setAdapter(superPlaceAdapter);
                    pbLoading.setVisibility(View.GONE);
                    superrvImages.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                }
                }catch (Exception e){}
            }
            else if (placesAlbums == null) {
                // With no album list at all, an empty adapter replaces the grid contents.
                superrvImages.setAdapter(new superEmptyAdapter());
            }else {
                // Reached when the callback reports a connection but the system has no active
                // network.
                Toast.makeText(this, "No internet connection available", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up arrow behaves like the back key.
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Picks up the flag the delete handler set, so it reflects deletions made before this
        // resume.
        isAlbumChanged = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAlbumChanged", false);
        // The layout manager is set on every resume with two columns.
        gridCount = 2;
        superrvImages.setLayoutManager(new CustomGridlayoutManager(this, gridCount));
        superrvImages.setHasFixedSize(true);
        // A fresh database manager is opened on each resume. The delete and album-click handlers
        // use it.
        placedbManager = new PlaceDbManager(this);
        placedbManager.open();
        // A new list replaces the static one, which drops anything left from earlier before the
        // reload below.
        placesAlbums = new ArrayList<>();
        srlPlace = findViewById(R.id.srlPlace);
        srlPlace.setRefreshing(false);
        // Refresh reloads only when a network is available. The spinner is stopped at the end in
        // every branch.
        srlPlace.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (isInternetAvailable()) {
                    placesAlbums.clear();
                    superLoadLocation = new superLoadLocation(superPlaceActivity.this);
                    superLoadLocation.execute();
                    // The adapter is built right after the list is cleared, so it starts from an
                    // empty copy.
                    superPlaceAdapter = new superPlaceAdapter(new ArrayList<>(placesAlbums), superPlaceActivity.this, superPlaceActivity.this);
                    superrvImages.setAdapter(superPlaceAdapter);
                    superrvImages.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                } else if (placesAlbums == null) {
                    superrvImages.setAdapter(new superEmptyAdapter());
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(superPlaceActivity.this, "No internet connection available", Toast.LENGTH_SHORT).show();
                }
                srlPlace.setRefreshing(false);
            }
        });
        // Cities are loaded from the database before the branch below, so every branch can show
        // stored albums straight away.
        placesAlbums.addAll(placedbManager.getAllCities());
        // With MainActivity.isFirstTime set and no network, the grid shows the database cities. If
        // there are none, it shows the empty view.
        if (MainActivity.isFirstTime && !isInternetAvailable()) {
            if (placesAlbums != null && placesAlbums.size() != 0) {
                superPlaceAdapter = new superPlaceAdapter(new ArrayList<>(placesAlbums), this, superPlaceActivity.this);
                superrvImages.setAdapter(superPlaceAdapter);
                superrvImages.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
            } else {
                pbLoading.setVisibility(View.GONE);
                superrvImages.setAdapter(new superEmptyAdapter());
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else if (isInternetAvailable()) {
            // A new load starts only when none is running, so a resume during a load does not
            // start a second task.
            if (!dIsTaskRunning) {
                pbLoading.setVisibility(View.VISIBLE);
                superLoadLocation = new superLoadLocation(this);
                superLoadLocation.execute();
            }
            // The grid shows the database cities at once and hides the progress bar without
            // waiting for the load task.
            superPlaceAdapter = new superPlaceAdapter(new ArrayList<>(placesAlbums), superPlaceActivity.this, superPlaceActivity.this);
            superrvImages.setAdapter(superPlaceAdapter);
            superrvImages.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        } else {
            // Offline without the first-time flag, this uses the same display rules as the
            // first-time offline case.
            if (placesAlbums != null && placesAlbums.size() != 0) {
                superPlaceAdapter = new superPlaceAdapter(new ArrayList<>(placesAlbums), this, superPlaceActivity.this);
                superrvImages.setAdapter(superPlaceAdapter);
                superrvImages.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
            } else {
                superrvImages.setAdapter(new superEmptyAdapter());
                tvEmpty.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);

            }


        }


        // super.onResume runs last, after the grid and refresh listener are in place. Android
        // requires this call.
        super.onResume();
    }

    /**
     * Counts a network as available when an active network exists and is connected or still
     * connecting.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else
            return false;

    }

    /**
     * Adds nothing to the default back behaviour. A pending selection is not cleared before the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
