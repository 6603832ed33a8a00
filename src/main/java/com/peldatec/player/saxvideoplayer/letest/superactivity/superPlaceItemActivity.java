/*
 * Shows the photos and videos recorded for one place in a four-column grid, grouped under per-day
 * headers that carry a location line. The list comes from the place database, or from a JSON
 * snapshot kept by superPlaceActivity while that screen's task is still running. generateItems
 * flattens it into the static items list, and setData wraps a copy of that list in
 * superSubPlaceAdapterSuper. A tap opens a viewer or the player. A long press starts selection
 * mode, where the parallel lists positions and selectedImages track the checked rows and the
 * options bar replaces the toolbar. Delete, private, rename, move, copy, info, share and
 * select-all then change the files, the place rows, the shared-preference folder lists and the
 * isAlbumChanged flag that onResume reads.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superSubPlaceAdapterSuper;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ChangedDirectory;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ContentItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ListItems;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesImages;
import com.peldatec.player.saxvideoplayer.letest.superutils.PlacesPhotoandVideo;
import com.peldatec.player.saxvideoplayer.letest.superutils.StorageUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superLoadLocation;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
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
import java.text.DecimalFormat;
import java.util.ArrayList;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

/**
 * Most list state is static, so generateItems and other screens can reach it without an instance.
 * A newly created instance of this activity overwrites placeItemAdapter, items, counts and
 * placesImages for every reader.
 */
public class superPlaceItemActivity extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Replaced on each non-empty setData call. The grid's span lookup and the search listener read
     * it, so it must be set before the grid lays out rows or text is typed.
     */
    public static superSubPlaceAdapterSuper placeItemAdapter;
    RecyclerView rvGallery;
    /**
     * Place name taken from the "dCity" intent extra. It is used as the title and as the key for
     * getMediaOfCity.
     */
    public static String city;
    /**
     * Set to true just before superPlaceShowActivity is opened for a still image. Nothing in this
     * class sets it back to false.
     */
    public static boolean isPlace = false;
    GridLayoutManager manager;
    PlaceDbManager dbManager;
    public static ArrayList<PlacesImages> placesImages;
    /**
     * Snapshot of the current selection, handed to ViewPagerActivity through this static field
     * instead of through the intent.
     */
    public static ArrayList<ListItems> itemSelect = new ArrayList<>();
    /**
     * Flat grid list of Header and ContentItem entries in display order. The integers in positions
     * and the view tags are indexes into this list.
     */
    public static ArrayList<ListItems> items;
    /**
     * Index of the last row tapped or long-pressed in selection mode. Rename works on this row,
     * not on the first entry of selectedImages.
     */
    public int position;
    public Dialog infod;
    /**
     * Number of ContentItem rows built by generateItems. It is the denominator of the
     * "selected/total" counter and is not lowered when rows are deleted.
     */
    public static int counts;
    public StorageUtils storageUtils;
    public TextView tvCount;
    /**
     * One editor on the default shared preferences, shared by every action. Each group of puts is
     * followed by apply() so the folder lists and flags are written asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Scratch list decoded from the "icdir" or "vcdir" JSON preference, extended with one or two
     * ChangedDirectory entries, and written back.
     */
    public ArrayList<ChangedDirectory> directories;
    public Toolbar toolbar;
    private LinearLayout           adContainer;
    DotProgressBar progress;

    public LinearLayout llOptions;
    private ImageView ivBack, ivDelete, ivPrivate, ivMore;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs fullscreen and keeps the display on while the grid is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.placeactivity_place);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rvGallery = (RecyclerView) findViewById(R.id.rvGallery);
        progress = findViewById(R.id.progress);
        llOptions = (LinearLayout) findViewById(R.id.llOptions);
        tvCount = (TextView) findViewById(R.id.tvCount);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivDelete.setMaxWidth(ivDelete.getHeight());
        ivDelete.setOnClickListener(this);
        ivPrivate = (ImageView) findViewById(R.id.ivPrivate);
        ivPrivate.setOnClickListener(this);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        storageUtils = new StorageUtils(this);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // Four columns. A row whose adapter view type is 0 spans all 4 cells and fills a whole
        // line; every other type takes 1 cell. The lookup calls the static placeItemAdapter, so
        // rows are only measured after setData has installed it.
        manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (placeItemAdapter.getItemViewType(position)) {
                    case 0:
                        return 4;
                    default:
                        return 1;

                }
            }
        });
          adContainer=(LinearLayout) findViewById(R.id.adContainer);

        // Opens the place database once. loadImages and every file action below query or update it
        // through this manager.
        dbManager = new PlaceDbManager(this);
        dbManager.open();
        rvGallery.setLayoutManager(manager);
        placesImages = new ArrayList<>();
        // getStringExtra returns null when the extra is absent, and that null would then reach the
        // title and the city query.
        city = getIntent().getStringExtra("dCity");
        getSupportActionBar().setTitle(city);
        getSupportActionBar().setElevation(15);
        // While superPlaceActivity still reports its task as running, the database is not queried.
        // The list is decoded from superPlaceActivity.dJson1 with a Gson TypeToken for
        // ArrayList<PlacesImages>. The progress bar shown here is hidden again by setData.
        if (!superPlaceActivity.dIsTaskRunning) {
            loadImages();
        } else {
           progress.setVisibility(View.VISIBLE);
            placesImages = new Gson().fromJson(superPlaceActivity.dJson1, new TypeToken<ArrayList<PlacesImages>>() {
            }.getType());
            generateItems(placesImages);
            setData();
        }
    }

    /**
     * Refreshes the grid. It queries the rows for the current city unless superPlaceActivity's
     * task is running, in which case the existing placesImages is kept. The rebuild and adapter
     * swap are posted with runOnUiThread, which runs at once when already on the UI thread.
     * onCreate calls it, and onResume calls it whenever isAlbumChanged is set.
     */
    public void loadImages() {
        if (!superPlaceActivity.dIsTaskRunning) {
            placesImages = dbManager.getMediaOfCity(city);
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    generateItems(placesImages);
                    setData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the flat list the grid shows: each Header is followed by the ContentItems of the same
     * day. items and counts are rebuilt from scratch on every call.
     */
    public static void generateItems(ArrayList<PlacesImages> placesImages) {
        // Both statics are reset before the loop, so a second call replaces the old grid rather
        // than appending to it.
        items = new ArrayList<>();
        counts = 0;
        int index = 0;
        // Starts false so the first image always creates a Header. The first entry of items is
        // therefore a Header, and the delete pruning's items.get(k-1) never looks before index 0.
        boolean haveSame = false;
        for (int i = 0; i < placesImages.size(); i++) {
            PlacesImages img = placesImages.get(i);
            String dateStr = placesImages.get(i).getDate();
            // Timestamps shorter than 13 digits are taken as seconds and padded to milliseconds.
            // For example, "1600000000" (10 digits) becomes "1600000000000" before Long.parseLong.
            // A non-numeric date makes parseLong throw.
            if (dateStr.length() < 13)
                dateStr += "000";
            // The day label in "dd MMM yy" form is both the header text and the key used to group
            // later images under it.
            String dDate = MainActivity.getDate(Long.parseLong(dateStr), "dd MMM yy");
            if (i != 0) {
                // look for the header of the same day, otherwise keep the previous position
                int j = 0;
                // Walks items from the start looking for a Header whose date starts with this day.
                // A match stops with haveSame true and j on that header. Each non-matching header
                // sets haveSame false. Reaching the end with no match puts j back to the previous
                // index, and the header branch below appends at the end instead.
                while (true) {
                    if (j >= items.size()) {
                        j = index;
                        break;
                    }
                    if (items.get(j) instanceof Header) {
                        if (((Header) items.get(j)).getDate().startsWith(dDate)) {
                            haveSame = true;
                            break;
                        }
                        haveSame = false;
                    }
                    j++;
                }
                index = j;
            }
            if (haveSame) {
                ContentItem item = new ContentItem();
                item.setTitle(img.getTitle());
                // Size is stored as the byte count in text. The info dialog later parses it with
                // Long.parseLong. File.length() gives 0 for a missing file.
                item.setSize(String.valueOf(new File(img.getPath()).length()));
                item.setLast_modified(img.getDate());
                item.setChecked(false);
                item.setAl_imagepath(img.getPath());
                item.setMediaBucketId(img.getFolderId());
                item.setMediaParent(img.getFolderPath());
                item.setId(img.getId());
                item.setTakenMilli(img.getTakenMilli());
                // The item goes directly after its day's header, so later images of the same day
                // appear above earlier ones. For example, with [H(day), A], a new B of that day
                // finds j = 0 and is inserted at 1, giving [H, B, A].
                items.add(index + 1, item);
                counts++;
            } else {
                Header header = new Header();
                header.setDate(dDate);
                // Builds the header's location line from area, city, state and country, leaving
                // out empty parts and repeated names. For example, with empty area and state and
                // city equal to country "K", the line is "K". With empty area, state "S" and a
                // different city "C", it is "C,S,K".
                if (img.getArea().isEmpty()) {
                    if (img.getState().isEmpty()) {
                        if (img.getCity().equals(img.getCountry())) {
                            header.setLocation(img.getCountry());
                        } else {
                            header.setLocation(img.getCity() + "," + img.getCountry());
                        }
                    } else if (img.getCity().equals(img.getState())) {
                        header.setLocation(img.getState() + "," + img.getCountry());
                    } else {
                        header.setLocation(img.getCity() + "," + img.getState() + "," + img.getCountry());
                    }
                } else if (!img.getState().isEmpty() && img.getCity().equals(img.getState())) {
                    if (img.getArea().isEmpty()) {
                        header.setLocation(img.getState() + "," + img.getCountry());
                    } else {
                        header.setLocation(img.getArea() + "," + img.getState() + "," + img.getCountry());
                    }
                } else if (!img.getCity().equals(img.getCountry())) {
                    header.setLocation(img.getArea() + "," + img.getCity() + "," + img.getState() + "," + img.getCountry());
                } else if (img.getArea().isEmpty()) {
                    header.setLocation(img.getCountry());
                } else {
                    header.setLocation(img.getArea() + "," + img.getCountry());
                }
                // A new day appends its Header and then its first item at the end of the list.
                // Later images of the same day are inserted under this header by the branch above.
                items.add(header);
                ContentItem item = new ContentItem();
                item.setTitle(img.getTitle());
                item.setSize(String.valueOf(new File(img.getPath()).length()));
                item.setLast_modified(img.getDate());
                item.setChecked(false);
                item.setAl_imagepath(img.getPath());
                item.setMediaBucketId(img.getFolderId());
                item.setMediaParent(img.getFolderPath());
                item.setId(img.getId());
                item.setTakenMilli(img.getTakenMilli());
                items.add(item);
                counts++;
            }
        }
    }

    /**
     * Background variant of the load. The progress bar is shown in onPreExecute and hidden in
     * onPostExecute, both on the UI thread.
     */
    private class FetchPlaceItem extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Follows the same choice as onCreate: query the database through loadImages, or
            // decode superPlaceActivity.dJson1 when that screen's task is still running.
            if (!superPlaceActivity.dIsTaskRunning) {
                loadImages();
            } else {
                placesImages = new Gson().fromJson(superPlaceActivity.dJson1, new TypeToken<ArrayList<PlacesImages>>() {
                }.getType());
                Log.d("dJson1", "doInBackground: " + superPlaceActivity.dJson1);
                generateItems(placesImages);
                setData();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter gets a new ArrayList copy of items. Later in-place edits to items reach the grid
     * only through filterNewData or another setData. With no items, a toast is shown, the adapter
     * is cleared and onBackPressed leaves the screen, which also starts superLoadLocation.
     */
    public void setData() {

        if (items.size() > 0) {
            placeItemAdapter = new superSubPlaceAdapterSuper(this, new ArrayList<>(items), this, this);
            rvGallery.setAdapter(placeItemAdapter);
            if (progress.getVisibility() == View.VISIBLE)
                progress.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "Items not found", Toast.LENGTH_SHORT).show();
            rvGallery.setAdapter(null);
            if (progress.getVisibility() == View.VISIBLE)
                progress.setVisibility(View.GONE);
            onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Get the action view of the menu item
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search...");
        // Attach the query listener callback
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Do nothing
                return false;
            }

            @Override
            public boolean onQueryTextChange(String filter) {
                // Goes through the static placeItemAdapter. If setData has not yet installed an
                // adapter when text is typed, this call fails.
                placeItemAdapter.placeFilter(items, filter);
                return true;
            }
        });
        searchView.setIconified(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, starts a new superLoadLocation and stores it in
        // superPlaceActivity's static field, so the places screen rebuilds its location data.
        // setData's empty case and the toolbar Up button come through here too.
        super.onBackPressed();
        superPlaceActivity.superLoadLocation = new superLoadLocation(this);
        superPlaceActivity.superLoadLocation.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home calls onBackPressed and then still falls through to the superclass handler.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        // Grid rows send clicks with their id (frmAlbum or llSelected) and their index in items as
        // the view tag. The tag is cast to int, so each row view must carry an Integer tag. The
        // remaining ids are the options-bar buttons.
        switch (view.getId()) {

            case R.id.frmAlbum:
                int pos = (int) view.getTag();
                // In selection mode a tap on an unchecked row appends it to selectedImages and its
                // index to positions at the same time. The two lists therefore stay parallel, and
                // the llSelected case and the move action rely on that.
                if (isSelection) {
                    selectedImages.add(items.get(pos));
                    positions.add(pos);
                    items.get(pos).setChecked(true);
                    placeItemAdapter.notifyDataSetChanged();
                    position = pos;
                    tvCount.setText(selectedImages.size() + "/" + counts);
                } else {
                    // Outside selection mode the row is opened by file extension: a gif goes to
                    // superPlaceShowActivity2, a still image goes to superPlaceShowActivity, and
                    // anything else goes to the video player.
                    int placeCount = placesImages.size();
                    String path = items.get(pos).getAl_imagepath();
                    if (path.toLowerCase().endsWith(".gif")) {
                        // superPlaceShowActivity's place pager leaves gifs out, so a gif opens
                        // superPlaceShowActivity2, which pages placesImages itself.
                        Intent gif = new Intent(this, superPlaceShowActivity2.class);
                        // "placePos" is the index of the gif in placesImages, found by comparing
                        // paths. If several entries share the path, the last one wins. If none
                        // matches, the extra is left out.
                        for (int g = 0; g < placeCount; g++)
                            if (placesImages.get(g).getPath().equals(path)) gif.putExtra("placePos", g);
                        startActivity(gif);
                    } else if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith("jpeg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif") || path.toLowerCase().endsWith(".webp")) {
                        isPlace = true;
                        Intent in = new Intent(superPlaceItemActivity.this, superPlaceShowActivity.class);
                        // The viewer gets the parent folder name, the full path and the file name.
                        // The intent is passed to ApplicationClass.showad instead of being started
                        // here.
                        in.putExtra("folder_name", new File(items.get(pos).getAl_imagepath()).getParentFile().getName());
                        in.putExtra("folder_path", new File(items.get(pos).getAl_imagepath()).getAbsolutePath());
                        in.putExtra("image_name", new File(items.get(pos).getAl_imagepath()).getName());
                        ApplicationClass.showad(this, in);
                    } else {
                        // Anything not matched as an image is treated as video, and ActivityPlayer
                        // gets the absolute path with "FROM" set to "SINGAL".
                        Intent in = new Intent(this, ActivityPlayer.class);
                        in.putExtra("video_path", (new File(items.get(pos).getAl_imagepath())).getAbsolutePath());
                        in.putExtra("FROM", "SINGAL");
                        startActivity(in);

                    }
                }
                break;

            case R.id.llSelected:
                // Unchecks a row. The row's index is looked up in positions, and the same slot is
                // removed from selectedImages because both lists are kept in step. Removing the
                // last selected row clears both lists and leaves selection mode.
                pos = (int) view.getTag();
                if (isSelection) {
                    if (selectedImages.size() > 1) {
                        int i = positions.indexOf(pos);
                        positions.remove(i);
                        selectedImages.remove(i);

                    } else {
                        positions.clear();
                        selectedImages.clear();
                        isSelection = false;
                        llOptions.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    items.get(pos).setChecked(false);
                    placeItemAdapter.notifyDataSetChanged();
                    tvCount.setText(selectedImages.size() + "/" + counts);
                }
                break;

            case R.id.ivBack:
                // The back arrow of the options bar plays the bounce animation and drops the whole
                // selection through clearSlections.
                findViewById(R.id.ivBack).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                clearSlections();

                break;

            case R.id.ivDelete:
                findViewById(R.id.ivDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Deletion happens only after the user taps YES in the confirmation dialog. NO
                // just cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Handles each selected file in turn. The bucket id is computed, the place
                        // row is removed by path, and then the file itself is deleted. The bucket
                        // id is taken before the delete because the ChangedDirectory entries below
                        // need it.
                        for (int i = 0; i < selectedImages.size(); i++) {
                            String filePath = selectedImages.get(i).getAl_imagepath();
                            File fileOrVideoToDelete = new File(filePath);
                            File parent = fileOrVideoToDelete.getParentFile();
                            String bucketId;
                            // Videos are told apart only by the case-sensitive endings .mp4, .mkv,
                            // .wmv and .3gp. Every other file is treated as an image here and in
                            // the move, rename and copy code.
                            if (filePath.endsWith(".mp4") || filePath.endsWith(".mkv") || filePath.endsWith(".wmv") || filePath.endsWith(".3gp"))
                                bucketId = storageUtils.getBucketId(fileOrVideoToDelete.getAbsolutePath(), parent.getName(), "vid");
                            else bucketId = storageUtils.getBucketId(fileOrVideoToDelete.getAbsolutePath(), parent.getName(), "img");
                            // Looks up the place row by path and deletes it using the stored path
                            // value. An empty cursor leaves compareFile empty, and no row is
                            // deleted.
                            Cursor cursor = dbManager.getMediaInfo(filePath);
                            String compareFile = "";
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                compareFile = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                            }
                            if (!compareFile.isEmpty()) {
                                dbManager.deleteMedia(compareFile);

                            }
                            cursor.close();

                            // The grid and shared lists change only when File.delete() succeeds.
                            // On failure the loop shows "Can't delete" and moves on to the next
                            // selected file.
                            if (fileOrVideoToDelete.delete()) {
                                int dPosition = positions.get(i);
                                ChangedDirectory changedDirectory = new ChangedDirectory();
                                changedDirectory.setFolder(parent.getName());
                                try {
                                    // For images, the image record is removed and a
                                    // ChangedDirectory for the parent folder (bucket id, existed =
                                    // true) is added to the JSON list stored under "icdir". A
                                    // missing preference decodes to null and starts a new list.
                                    if (!filePath.endsWith(".mp4") && !filePath.endsWith(".mkv") && !filePath.endsWith(".wmv") && !filePath.endsWith(".3gp")) {
                                        storageUtils.deleteData("img", filePath);
                                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceItemActivity.this).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                        }.getType());
                                        if (directories == null) {
                                            directories = new ArrayList<>();
                                        }
                                        changedDirectory.setFolderId(bucketId);
                                        changedDirectory.setExisted(true);
                                        directories.add(changedDirectory);
                                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                                        prefsEditor.apply();
                                    }

                                        int k = 0;
                                        // Photos and videos alike leave the grid. After a removal
                                        // the loop continues without advancing k, because the list
                                        // has shifted. A header whose only item is removed is
                                        // removed along with it.
                                        while (k < items.size())
                                        {
                                            Log.d("Constraints", "onClick: "+items.size());
                                            if(items.get(k) instanceof ContentItem && ((ContentItem)items.get(k)).getAl_imagepath().equals(filePath))
                                            {
                                                // Example of the header case: with [H1, A, H2, B],
                                                // deleting A at k = 1 finds H1 before it and H2
                                                // after it. Both H1 and A are removed, giving [H2,
                                                // B], and k = 1 is checked again, now holding B.
                                                if(items.get(k-1) instanceof Header)
                                                {
                                                    if(k+1 < items.size()) {
                                                        if (items.get(k + 1) instanceof Header) {
                                                            ArrayList<Object> list = new ArrayList<>();
                                                            list.add(items.get(k - 1));
                                                            list.add(items.get(k));
                                                            items.removeAll(list);
                                                            continue;
                                                        }

                                                    }
                                                }

                                                // A day's only item at the very end goes with its
                                                // header. For example, [H1, A, H2, B] deleting B at
                                                // k = 3 gives [H1, A]. In every other case only the
                                                // item is removed and the header stays.
                                                if(items.get(k-1) instanceof Header && k == items.size()-1)
                                                {
                                                    ArrayList<Object> list = new ArrayList<>();
                                                    list.add(items.get(k-1));
                                                    list.add(items.get(k));
                                                    items.removeAll(list);
                                                }
                                                else
                                                {
                                                    items.remove(k);
                                                }
                                                // the list has shifted, check the same index again
                                                continue;
                                            }
                                            k++;
                                        }
                                        // Applies the same pruning to PlacesPhotoandVideo.dDatess,
                                        // a list held by another class, so that view no longer
                                        // lists the deleted file. An item is taken together with
                                        // its header when the header is directly before it and the
                                        // end of the list or another header is directly after it.
                                        int j = 0;
                                        while (j < PlacesPhotoandVideo.dDatess.size())
                                        {
                                            if(PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(filePath))
                                            {
                                                if(PlacesPhotoandVideo.dDatess.get(j-1) instanceof Header && (j+1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(j+1) instanceof Header))
                                                {
                                                    ArrayList<Object> listP = new ArrayList<>();
                                                    listP.add(PlacesPhotoandVideo.dDatess.get(j-1));
                                                    listP.add(PlacesPhotoandVideo.dDatess.get(j));
                                                    PlacesPhotoandVideo.dDatess.removeAll(listP);
                                                }
                                                else
                                                {
                                                    PlacesPhotoandVideo.dDatess.remove(j);
                                                }
                                                continue;
                                            }
                                            j++;
                                        }
                                    // Removes the video record for the path and adds the same
                                    // ChangedDirectory to the list stored under "vcdir". Any
                                    // exception in this bookkeeping is only logged, and the loop
                                    // goes on.
                                    storageUtils.deleteData("vid", filePath);
                                    directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceItemActivity.this).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                    }.getType());
                                    if (directories == null) {
                                        directories = new ArrayList<>();
                                    }
                                    changedDirectory.setFolderId(bucketId);
                                    changedDirectory.setExisted(true);
                                    directories.add(changedDirectory);
                                    prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                    prefsEditor.apply();
                                } catch (Exception e) {
                                    Log.d("delete", e.toString());
                                }

                                continue;
                            }

                            Toast.makeText(superPlaceItemActivity.this, "Can't delete", Toast.LENGTH_SHORT).show();
                        }
                        // The success toast is shown once after the loop, whatever the outcome of
                        // each file. The adapter gets the pruned items, isAlbumChanged is raised
                        // so onResume reloads, and clearSlections empties selectedImages.
                        // positions is already cleared at that point, so no row indexes are
                        // revisited.
                        Toast.makeText(superPlaceItemActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        positions.clear();
                        placeItemAdapter.filterNewData(items);
                        llOptions.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        clearSlections();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;

            case R.id.ivPrivate:
                findViewById(R.id.ivPrivate).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Moves each selected file into the private store. The file is first copied into
                // the same folder under a random 30-character name with no extension. Only when
                // that copy exists is the original deleted, the private row added with the new
                // path, and the favourite entry removed by id.
                superDBHelper superDbHelper = new superDBHelper(this);
                for (int i = 0; i < selectedImages.size(); i++) {
                    try {
                        File file = new File(selectedImages.get(i).getAl_imagepath());
                        String path = file.getParent();
                        String separator = File.separator;
                        superRandomStringGenerator stringGenerator = new superRandomStringGenerator(30);
                        String name = stringGenerator.nextString();
                        File f1 = new File(path + separator + name);
                        boolean res = superAppUtils.copyFileToOther(file.getAbsolutePath(), f1.getAbsolutePath());
                        if (res) {
                            if (f1.exists()) {
                                superAppUtils.deleteFileList(this, selectedImages.get(i));
                                superDbHelper.addToPrivatePlace1(selectedImages.get(i),f1.getAbsolutePath());
                                superDbHelper.removeFromFavorite(selectedImages.get(i).getId());

                                    // The place row for the original path is dropped as well, and
                                    // the same in-place pruning as in delete removes the row (and
                                    // a header left empty) from items.
                                    String compareFile = "";
                                    Cursor cursor = dbManager.getMediaInfo(file.getAbsolutePath());
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        compareFile = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                    }
                                    if (!compareFile.isEmpty()) {
                                        dbManager.deleteMedia(compareFile);
                                    }
                                    cursor.close();
                                    int k = 0;
                                    while (k < items.size())
                                    {
                                        Log.d("Constraints", "onClick: "+items.size());
                                        if(items.get(k) instanceof ContentItem && ((ContentItem)items.get(k)).getAl_imagepath().equals(file.getAbsolutePath()))
                                        {
                                            if(items.get(k-1) instanceof Header)
                                            {
                                                if(k+1 < items.size()) {
                                                    if (items.get(k + 1) instanceof Header) {
                                                        ArrayList<Object> list = new ArrayList<>();
                                                        list.add(items.get(k - 1));
                                                        list.add(items.get(k));
                                                        items.removeAll(list);
                                                        continue;
                                                    }

                                                }
                                            }

                                            if(items.get(k-1) instanceof Header && k == items.size()-1)
                                            {
                                                ArrayList<Object> list = new ArrayList<>();
                                                list.add(items.get(k-1));
                                                list.add(items.get(k));
                                                items.removeAll(list);
                                            }
                                            else
                                            {
                                                items.remove(k);
                                            }
                                            // the list has shifted, check the same index again
                                            continue;
                                        }
                                        k++;
                                    }
                            }
                        }
                    } catch (Exception e) {
                        // An exception on one file shows a toast and the loop continues with the
                        // next file, so a partial batch still reaches the success toast below.
                        Toast.makeText(this, "Something Wrong, Try again", Toast.LENGTH_SHORT).show();
                    }

                }
                // After the loop the adapter gets the pruned list. The selection is cleared and
                // isAlbumChanged is raised whatever happened to each file.
                placeItemAdapter.filterNewData(items);
                Toast.makeText(this, "Moved successfully", Toast.LENGTH_SHORT).show();
                llOptions.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                clearSlections();
                superDbHelper.close();
                prefsEditor.putBoolean("isAlbumChanged", true);
                prefsEditor.apply();
                break;

            case R.id.ivMore:
                findViewById(R.id.ivMore).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // The overflow menu's remaining actions all work on the current selection.
                PopupMenu popupMenu = new PopupMenu(this, ivMore);
                popupMenu.getMenuInflater().inflate(R.menu.menu_place, popupMenu.getMenu());
                popupMenu
                        .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(final MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.rename:
                                        // Rename accepts at most one selected file. The name shown
                                        // for editing is the title of items[position] without its
                                        // last extension, so a title without a '.' makes substring
                                        // throw.
                                        if (selectedImages.size() >= 2) {
                                            popupMenu.dismiss();
                                            Toast.makeText(superPlaceItemActivity.this, "Select only one image", Toast.LENGTH_SHORT).show();
                                        } else {
                                            final Dialog dialog = new Dialog(superPlaceItemActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.superdialog_rename);
                                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                            dialog.setCanceledOnTouchOutside(true);
                                            final EditText editText = dialog.findViewById(R.id.txtRename);
                                            final String name = items.get(position).getTitle().substring(0, items.get(position).getTitle().lastIndexOf('.'));
                                            editText.setText(name);
                                            TextView tvCancel = dialog.findViewById(R.id.tvCopyCancel);
                                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            TextView tvDone = dialog.findViewById(R.id.txtDialogConfirm);
                                            tvDone.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Rejects an empty name or one equal to the current
                                                    // base name before touching the file system.
                                                    if (editText.getText().toString().isEmpty()) {
                                                        editText.setError("Enter new name first");
                                                    } else {
                                                        if (editText.getText().toString().equals(name)) {
                                                            editText.setError("Enter different name");
                                                        } else {
                                                            // The target keeps the folder and extension. For
                                                            // example, ".../DCIM/trip.jpg" renamed to "beach"
                                                            // targets ".../DCIM/beach.jpg".
                                                            String currentPath = items.get(position).getAl_imagepath();
                                                            String toPath = null;
                                                            StringBuilder newPathBuilder = new StringBuilder();
                                                            String fileExtension = StorageUtils.getExtFromFilename(new File(currentPath).getName());
                                                            newPathBuilder.append(new File(currentPath).getParentFile().getAbsolutePath());
                                                            newPathBuilder.append("/");
                                                            newPathBuilder.append(editText.getText().toString());
                                                            newPathBuilder.append(".").append(fileExtension);
                                                            toPath = newPathBuilder.toString();

                                                            // If the target exists, numbered names are tried in
                                                            // the same folder, e.g. "beach (1).jpg", then "beach
                                                            // (2).jpg". After 32 tries the loop stops and the
                                                            // last candidate is used even if that name exists.
                                                            if (new File(toPath).exists()) {
                                                                int defaultCount = 0;
                                                                String newName = toPath;
                                                                String oldBaseName = toPath.substring(0, toPath.lastIndexOf('.'));
                                                                String oldName = oldBaseName.substring(1 + oldBaseName.lastIndexOf('/'));
                                                                File file = new File(toPath);
                                                                while (file.exists()) {
                                                                    if (defaultCount >= 32) {
                                                                        break;
                                                                    }
                                                                    defaultCount = defaultCount + 1;
                                                                    file = new File(new File(toPath).getParentFile(), oldName + " (" + defaultCount + ")." + fileExtension);
                                                                    newName = file.getAbsolutePath();
                                                                }
                                                                toPath = newName;
                                                            }
                                                            // When File.renameTo succeeds, the media record, the
                                                            // row in items, the grid and the place row (found by
                                                            // the old path, updated by its COLUMN_ID) are all
                                                            // updated. Images take the first block and return
                                                            // early, so the block after the try handles videos.
                                                            // A failed rename only shows "Not renamed".
                                                            if (new File(currentPath).renameTo(new File(toPath))) {
                                                                try {
                                                                    if (!toPath.endsWith(".mp4") && !toPath.endsWith(".mkv") && !toPath.endsWith(".wmv") && !toPath.endsWith(".3gp")) {
                                                                        // The image record is moved from the old path to the
                                                                        // new one, and the grid row takes the new path and
                                                                        // the typed name plus the old extension.
                                                                        storageUtils.updateData("img", toPath, currentPath);
                                                                        items.get(position).setChecked(false);
                                                                        items.get(position).setAl_imagepath(toPath);
                                                                        items.get(position).setTitle(editText.getText().toString() + "." + fileExtension);
                                                                        placeItemAdapter.filterNewData(items);
                                                                        Cursor cursor = dbManager.getMediaInfo(currentPath);
                                                                        if (cursor.getCount() > 0) {
                                                                            cursor.moveToFirst();
                                                                            String compareFile = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                                                                            dbManager.updateMedia(toPath, editText.getText().toString() + "." + fileExtension, compareFile);
                                                                        }
                                                                        cursor.close();
                                                                        Toast.makeText(superPlaceItemActivity.this, "Renamed successfully", Toast.LENGTH_SHORT).show();
                                                                        llOptions.setVisibility(View.GONE);
                                                                        toolbar.setVisibility(View.VISIBLE);
                                                                        dialog.dismiss();
                                                                        popupMenu.dismiss();
                                                                        clearSlections();
                                                                        return;
                                                                    }
                                                                    // Videos update their record under "vid". An
                                                                    // exception here is swallowed, and the row and
                                                                    // database updates below still run.
                                                                    storageUtils.updateData("vid", toPath, currentPath);
                                                                } catch (Exception e) {
                                                                }

                                                                items.get(position).setChecked(false);
                                                                items.get(position).setAl_imagepath(toPath);
                                                                items.get(position).setTitle(editText.getText().toString() + "." + fileExtension);
                                                                placeItemAdapter.filterNewData(items);
                                                                Cursor cursor = dbManager.getMediaInfo(currentPath);
                                                                if (cursor.getCount() > 0) {
                                                                    cursor.moveToFirst();
                                                                    dbManager.updateMedia(toPath, editText.getText().toString() + "." + fileExtension, cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                                                                }
                                                                cursor.close();
                                                                Toast.makeText(superPlaceItemActivity.this, "Renamed successfully", Toast.LENGTH_SHORT).show();
                                                                llOptions.setVisibility(View.GONE);
                                                                toolbar.setVisibility(View.VISIBLE);
                                                                dialog.dismiss();
                                                                popupMenu.dismiss();
                                                                clearSlections();
                                                            } else {
                                                                Log.d("Rename", "failed");
                                                                Toast.makeText(superPlaceItemActivity.this, "Not renamed", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                    }
                                                }
                                            });
                                            dialog.show();
                                        }
                                        break;

                                    case R.id.moveTO:
                                        // Opens a folder-only picker starting at the external
                                        // storage root. The listener is attached after show(), so
                                        // nothing is moved until a folder is chosen.
                                        FileListerDialog dialog1 = FileListerDialog.createFileListerDialog(superPlaceItemActivity.this);
                                        dialog1.setTitle("Move to");
                                        dialog1.setDefaultDir(Environment.getExternalStorageDirectory());
                                        dialog1.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);

                                        dialog1.show();
                                        dialog1.setOnFileSelectedListener(new OnFileSelectedListener() {
                                            public void onFileSelected(File source, String s) {
                                                // Works through positions, so each move needs the
                                                // index list still in step with the selection. The
                                                // old bucket id is taken from the source folder
                                                // before the file is moved.
                                                for (int i = 0; i < positions.size(); i++) {
                                                    String fromPath = items.get(positions.get(i)).getAl_imagepath();
                                                    File parentFile = new File(fromPath).getParentFile();
                                                    String toPath1 = s + "/" + items.get(positions.get(i)).getTitle();
                                                    String bucketId;
                                                    if (toPath1.endsWith(".mp4") || toPath1.endsWith(".mkv") || toPath1.endsWith(".wmv") || toPath1.endsWith(".3gp"))
                                                        bucketId = storageUtils.getBucketId(new File(fromPath).getAbsolutePath(), parentFile.getName(), "vid");
                                                    else
                                                        bucketId = storageUtils.getBucketId(new File(fromPath).getAbsolutePath(), parentFile.getName(), "img");

                                                    // When the name is taken in the destination,
                                                    // numbered names are tried there. The loop starts
                                                    // from the destination folder itself, which exists,
                                                    // so it always builds at least one candidate. For
                                                    // example, "a.jpg" becomes "a (1).jpg" when that is
                                                    // free, and the search gives up after 32 tries.
                                                    if (new File(toPath1).exists()) {
                                                        int defaultCount = 0;
                                                        String freePath = toPath1;
                                                        String newName = toPath1.substring(0, toPath1.lastIndexOf('.'));
                                                        newName = newName.substring(newName.lastIndexOf('/') + 1);
                                                        File file = new File(s);
                                                        while (file.exists()) {
                                                            if (defaultCount >= 32) {
                                                                break;
                                                            }
                                                            StringBuilder numberedName = new StringBuilder();
                                                            String ext = StorageUtils.getExtFromFilename(items.get(positions.get(i)).getTitle());
                                                            numberedName.append(newName);
                                                            numberedName.append(" (");
                                                            numberedName.append(++defaultCount);
                                                            numberedName.append(").");
                                                            numberedName.append(ext);
                                                            file = new File(s, numberedName.toString());
                                                            freePath = file.getAbsolutePath();
                                                        }
                                                        toPath1 = freePath;
                                                    }

                                                    // File.renameTo returns false when the move fails.
                                                    // Such a file stays as it was in items, and only
                                                    // "Not moved" is shown for it.
                                                    if (new File(fromPath).renameTo(new File(toPath1))) {
                                                        items.get(positions.get(i)).setAl_imagepath(toPath1);
                                                        items.get(positions.get(i)).setTitle(new File(toPath1).getName());
                                                        Toast.makeText(superPlaceItemActivity.this, "Moved successfully", Toast.LENGTH_SHORT).show();
                                                        // Two folder entries are recorded, the destination
                                                        // first and then the source, both marked existed, so
                                                        // both folders are flagged as changed.
                                                        ChangedDirectory changedDirectory = new ChangedDirectory();
                                                        ChangedDirectory changedDirectory1 = new ChangedDirectory();
                                                        changedDirectory.setFolder(parentFile.getName());
                                                        changedDirectory.setExisted(true);
                                                        changedDirectory1.setFolder(new File(s).getName());
                                                        changedDirectory1.setExisted(true);
                                                        try {
                                                            // For videos the record moves under "vid", both
                                                            // entries are added to the "vcdir" list, and the
                                                            // place row (looked up by old path) gets the new
                                                            // name, path, folder name, bucket id and folder
                                                            // path.
                                                            if (toPath1.endsWith(".mp4") || toPath1.endsWith(".mkv") || toPath1.endsWith(".wmv") || toPath1.endsWith(".3gp")) {
                                                                storageUtils.updateData("vid", toPath1, fromPath);
                                                                directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceItemActivity.this).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                                }.getType());
                                                                if (directories == null) {
                                                                    directories = new ArrayList<>();
                                                                }
                                                                changedDirectory.setFolderId(bucketId);
                                                                String newBucketId = storageUtils.getBucketId(new File(toPath1).getAbsolutePath(), source.getName(), "vid");
                                                                changedDirectory1.setFolderId(newBucketId);
                                                                directories.add(changedDirectory1);
                                                                directories.add(changedDirectory);
                                                                prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                                                prefsEditor.apply();

                                                                String compareFile = "";
                                                                Cursor cursor = dbManager.getMediaInfo(fromPath);
                                                                if (cursor.getCount() > 0) {
                                                                    cursor.moveToFirst();
                                                                    compareFile = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                                                                    dbManager.update(new File(toPath1).getName(), toPath1, source.getName(), newBucketId, source.getAbsolutePath(),compareFile);

                                                                }
                                                                    cursor.close();

                                                                llOptions.setVisibility(View.GONE);
                                                                toolbar.setVisibility(View.VISIBLE);
                                                                popupMenu.dismiss();
                                                                // A video ends here: the image steps below are not for it.
                                                                continue;
                                                            }
                                                            // Image counterpart of the block above, using the
                                                            // "img" record and the "icdir" list. Any exception
                                                            // in this bookkeeping is only logged, after the file
                                                            // has already been moved.
                                                            storageUtils.updateData("img", toPath1, fromPath);
                                                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceItemActivity.this).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                            }.getType());
                                                            if (directories == null) {
                                                                directories = new ArrayList<>();
                                                            }
                                                            changedDirectory.setFolderId(bucketId);
                                                            String newBucketId = storageUtils.getBucketId(new File(toPath1).getAbsolutePath(), source.getName(), "img");
                                                            changedDirectory1.setFolderId(newBucketId);
                                                            directories.add(changedDirectory1);
                                                            directories.add(changedDirectory);
                                                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                            prefsEditor.apply();
                                                            String compareFile = "";
                                                            Cursor cursor = dbManager.getMediaInfo(fromPath);
                                                            if (cursor.getCount() > 0) {
                                                                cursor.moveToFirst();
                                                                compareFile = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                                                                dbManager.update(new File(toPath1).getName(), toPath1, source.getName(), newBucketId, source.getAbsolutePath(),compareFile);

                                                            }
                                                            cursor.close();
                                                        } catch (Exception e) {
                                                            Log.d("Constraints", "onFileSelected: " + e.toString());
                                                        }

                                                        llOptions.setVisibility(View.GONE);
                                                        toolbar.setVisibility(View.VISIBLE);
                                                        popupMenu.dismiss();

                                                    } else {
                                                        Toast.makeText(superPlaceItemActivity.this, "Not moved", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                                // Runs after every position has been handled,
                                                // because clearSlections empties positions, which
                                                // the loop above indexes with. The grid is then
                                                // refreshed from the updated items.
                                                clearSlections();
                                                prefsEditor.putBoolean("isAlbumChanged", true);
                                                prefsEditor.apply();
                                                placeItemAdapter.filterNewData(items);
                                            }
                                        });
                                        break;


                                    case R.id.copyTo:
                                        FileListerDialog dialog = FileListerDialog.createFileListerDialog(superPlaceItemActivity.this);
                                        dialog.setTitle("Copy to");
                                        dialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                                        dialog.setDefaultDir(Environment.getExternalStorageDirectory());
                                        dialog.show();
                                        dialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                                            public void onFileSelected(File source, String s) {

                                                // Copying runs in MoveTask with deleteAfter false.
                                                // The task is given selectedImages itself rather
                                                // than a copy, and its onPostExecute clears the
                                                // selection when it finishes.
                                                MoveTask moveTask = new MoveTask(selectedImages, s, false);
                                                moveTask.execute();
                                                popupMenu.dismiss();


                                            }
                                        });

                                        break;

                                    case R.id.info:
                                        popupMenu.dismiss();

                                        // Builds the details dialog. Several selected files show
                                        // only their count and the summed size. A single file
                                        // shows its name, path, size, resolution and modified
                                        // time.
                                        infod = new Dialog(superPlaceItemActivity.this);
                                        infod.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        infod.setContentView(R.layout.placedialog_info);
                                        infod.setCanceledOnTouchOutside(true);
                                        TextView tvName = infod.findViewById(R.id.tvName);
                                        TextView lblPath = infod.findViewById(R.id.lblPath);
                                        TextView tvPath = infod.findViewById(R.id.tvPath);
                                        TextView tvSize = infod.findViewById(R.id.tvSize);
                                        TextView tvFiles = infod.findViewById(R.id.tvFiles);
                                        TextView lblModified = infod.findViewById(R.id.lblModified);
                                        TextView lblFiles = infod.findViewById(R.id.lblFiles);
                                        TextView lblName = infod.findViewById(R.id.lblName);
                                        TextView tvModified = infod.findViewById(R.id.tvModified);
                                        TextView tvOk = infod.findViewById(R.id.btnOk);

                                        if (selectedImages.size() > 1) {
                                            lblPath.setVisibility(View.GONE);
                                            tvPath.setVisibility(View.GONE);
                                            tvModified.setVisibility(View.GONE);
                                            lblModified.setVisibility(View.GONE);

                                            long size = 0;
                                            for (int i = 0; i < selectedImages.size(); i++) {

                                                // Sums the stored byte counts that generateItems
                                                // wrote as text. For example, "1048576" and "524288"
                                                // give 1572864 bytes, shown by Formatter as about
                                                // 1.5 MB.
                                                size += Long.parseLong(selectedImages.get(i).getSize());
                                            }
                                            lblName.setText("Total item selected");
                                            tvName.setText(""+selectedImages.size());
                                            tvSize.setText(Formatter.formatFileSize(superPlaceItemActivity.this, size));
                                            lblFiles.setVisibility(View.GONE);
                                            tvFiles.setVisibility(View.GONE);

                                        } else {
                                            lblPath.setVisibility(View.VISIBLE);
                                            tvPath.setVisibility(View.VISIBLE);
                                            tvModified.setVisibility(View.VISIBLE);
                                            lblModified.setVisibility(View.VISIBLE);
                                            String path = selectedImages.get(0).getAl_imagepath();

                                            tvName.setText(selectedImages.get(0).getTitle());
                                            tvPath.setText(path);
                                            tvSize.setText(Formatter.formatFileSize(superPlaceItemActivity.this, Long.parseLong(selectedImages.get(0).getSize())));
                                            Bitmap myBitmap = null;
                                            try {
                                                // Decodes the whole file as a bitmap only to read
                                                // its width and height. If decoding returns null or
                                                // throws IOException, the resolution row is hidden.
                                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(path)));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            if (myBitmap != null) {
                                                float width = myBitmap.getWidth();
                                                float height = myBitmap.getHeight();
                                                tvFiles.setVisibility(View.VISIBLE);
                                                lblFiles.setVisibility(View.VISIBLE);
                                                DecimalFormat dec = new DecimalFormat("#.#");
                                                // Megapixels are width times height divided by
                                                // 1024000. For example, 4000x3000 gives 12000000 /
                                                // 1024000 ≈ 11.7, shown as "4000.0x3000.0 (11.7mp)"
                                                // because the sizes are floats.
                                                float cal = (width * height) / 1024000;
                                                tvFiles.setText(width + "x" + height + " (" + dec.format(cal) + "mp)");
                                            } else {
                                                lblFiles.setVisibility(View.GONE);
                                                tvFiles.setVisibility(View.GONE);
                                            }

                                            // Same seconds-to-milliseconds padding as in
                                            // generateItems before the date is formatted.
                                            String date = selectedImages.get(0).getLast_modified();
                                            if (date.length() < 13)
                                                date += "000";
                                            tvModified.setText(MainActivity.getDate(Long.parseLong(date), "dd/MM/yyyy hh:mm:ss a"));
                                        }
                                        tvOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                infod.dismiss();
                                            }
                                        });
                                        infod.show();

                                        break;

                                    case R.id.share:
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some placesImages.");
                                        sendIntent.setType("image/*");
                                        ArrayList<Uri> listIMG = new ArrayList<>();
                                        for (int i = 0; i < selectedImages.size(); i++) {
                                            Uri screenshotUri = FileProvider.getUriForFile(superPlaceItemActivity.this, "com.peldatec.player.saxvideoplayer.letest.provider", new File(selectedImages.get(i).getAl_imagepath()));
                                            listIMG.add(screenshotUri);
                                        }
                                        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listIMG);
                                        startActivity(sendIntent);
                                        break;


                                    case R.id.selectAll:
                                        popupMenu.dismiss();
                                        // Adds every ContentItem not already selected, so headers
                                        // and rows already picked are skipped. The adapter and the
                                        // counter are refreshed on each pass of the loop.
                                        for (int i = 0; i < items.size(); i++) {
                                            if (!positions.contains(i))
                                                if (items.get(i) instanceof ContentItem) {
                                                    positions.add(i);
                                                    selectedImages.add(items.get(i));
                                                    items.get(i).setChecked(true);
                                                }
                                            placeItemAdapter.notifyDataSetChanged();
                                            tvCount.setText(selectedImages.size() + "/" + counts);
                                        }
                                        break;

                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                popupMenu.show();
                break;
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // The row index comes from the view tag and is read before the id is checked, so any view
        // registered for long clicks must carry an Integer tag.
        int pos = (int) view.getTag();

        switch (view.getId()) {
            case R.id.frmAlbum:
                if (isSelection) {
                    // while selecting, a long press previews the selected media in ViewPagerActivity
                    itemSelect = new ArrayList<>(selectedImages);
                    startActivity(new Intent(this, ViewPagerActivity.class));
                    break;
                }
                // A first long press turns on selection mode with this row checked, hides the
                // toolbar and shows the options bar with a counter such as "1/24".
                isSelection = true;
                selectedImages.add(items.get(pos));
                positions.add(pos);
                items.get(pos).setChecked(true);
                placeItemAdapter.notifyDataSetChanged();
                position = pos;
                llOptions.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                tvCount.setText(selectedImages.size() + "/" + counts);

                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * True while the options bar is showing. Taps in onClick select rows instead of opening them
     * while it is set.
     */
    boolean isSelection;


    /**
     * Does nothing when the selection is already empty. Otherwise each stored index is unchecked,
     * and an index past the end of items is ignored, which happens after delete or private have
     * shrunk the list. Then both lists are emptied and the toolbar comes back.
     */
    public void clearSlections() {

        if (selectedImages.size() > 0) {
            selectedImages.clear();
            if (positions.size() > 0) {
                for (int i = 0; i < positions.size(); i++) {
                    try {
                        items.get(positions.get(i)).setChecked(false);
                    } catch (Exception e) {

                    }
                    placeItemAdapter.notifyDataSetChanged();

                }
                positions.clear();
            }
            llOptions.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            isSelection = false;
        }
    }

    /**
     * Parallel lists: positions[i] is the index in items of selectedImages[i], and every add or
     * remove touches both at the same slot.
     */
    public ArrayList<Integer> positions = new ArrayList<>();
    public ArrayList<ListItems> selectedImages = new ArrayList<>();

    /**
     * Returns false when nothing is selected. The two-argument overload's switch has only a
     * default case, so it returns false for every view id.
     */
    public boolean onClicking(View v) {
        return handleMenuAction1(v);
    }

    public boolean handleMenuAction1(View view) {
        if (selectedImages.isEmpty()) {
            return false;
        }
        return handleMenuAction1(view, selectedImages);
    }

    public boolean handleMenuAction1(View paramView, ArrayList<ListItems> paramArrayList) {
        switch (paramView.getId()) {
            default:
                return false;

        }

    }


    /**
     * Copies inputPath to outputPath in 100 KiB chunks and returns true when all bytes are
     * written. inputFile is not read. Any exception is logged under "tag" and the method returns
     * false.
     */
    private boolean copyFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[100 * 1024];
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

            return true;
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return false;
    }


    /**
     * Moves recent images into the private store in the background, behind a progress dialog that
     * cannot be cancelled. onPostExecute closes the helper, refetches photo and album data, and
     * notifies both adapters.
     */
    private class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        superDBHelper dSuperDbHelper;
        Dialog dDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dSuperDbHelper = new superDBHelper(superPlaceItemActivity.this);
            dDialog = new Dialog(superPlaceItemActivity.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Walks the indexes from last to first so that removing index i from
                // superConstants.RECENT_IMAGES does not shift the entries still to be visited.
                for (int i = selectedImages.size() - 1; i >= 0; i--) {
                    File file = new File(superConstants.RECENT_IMAGES.get(i).getMediaPath());
                    String path = file.getParent();
                    String separator = File.separator;
                    superRandomStringGenerator stringGenerator = new superRandomStringGenerator(30);
                    String name = stringGenerator.nextString();
                    File f1 = new File(path + separator + name);
                    // Same copy-then-delete order as the private action in onClick: the original
                    // is deleted only after the randomly named copy exists.
                    boolean res = superAppUtils.copyFileToOther(file.getAbsolutePath(), f1.getAbsolutePath());
                    if (res) {
                        if (f1.exists()) {
                            superAppUtils.deleteFile(superPlaceItemActivity.this, superConstants.RECENT_IMAGES.get(i));
                            dSuperDbHelper.addToPrivate(superConstants.RECENT_IMAGES.get(i), f1.getAbsolutePath());
                            dSuperDbHelper.removeFromFavorite(superConstants.RECENT_IMAGES.get(i).getMediaId());
                            superConstants.RECENT_IMAGES.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dSuperDbHelper.close();

            superAppUtils.fetchPhotoData(superPlaceItemActivity.this);
            superAppUtils.fetchAlbum(superPlaceItemActivity.this);
            superAlbumFragment.adapterNew.notifyDataSetChanged();
            placeItemAdapter.notifyDataSetChanged();
            superDialogDismiss.dismissWithCheck(dDialog);

            Toast.makeText(superPlaceItemActivity.this, "Added to private", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        // Reloads from the database whenever a file action has raised isAlbumChanged. The flag is
        // not reset in this method.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAlbumChanged", false)) {
            loadImages();
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {
        NotificationManager notify;
        private final ArrayList<ListItems> docs;
        private final String toDoc;
        private boolean deleteAfter;
        int count = 0, fileCount;
        Notification.Builder notification;
        String folderId = null;
        boolean isExist = false;
        NotificationChannel notificationChannel = null;
        private TextView totFiles, totSize, from, to, txtTitle, curFile, totFile, curProg, totProg, name;
        private ProgressBar current, total;
        private Button background;
        private Button cancel;
        public Dialog dialog;
        String tempName;

        public MoveTask(ArrayList<ListItems> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");
        }

        @Override
        public void onPreExecute() {
            // The notification builder, manager and, on Android O and later, channel "1" are
            // prepared here. The channel is registered and the notification first posted in
            // onProgressUpdate.
            notification = new Notification.Builder(superPlaceItemActivity.this);
            notify = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);
            }
            notification.setContentIntent(PendingIntent.getActivity(superPlaceItemActivity.this, 0, new Intent(), 0));
            dialog = new Dialog(superPlaceItemActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout llProgress = dialog.findViewById(R.id.llProgress);

            llProgress.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // Both branches give fileCount the number of files in docs.
            if (docs.size() == 1)
                fileCount = 1;
            else
                fileCount = docs.size();
            name = dialog.findViewById(R.id.name);
            totFiles = dialog.findViewById(R.id.totFiles);
            totSize = dialog.findViewById(R.id.totSize);
            from = dialog.findViewById(R.id.from);
            to = dialog.findViewById(R.id.to);
            txtTitle = dialog.findViewById(R.id.txtTitle);
            if (deleteAfter)
                txtTitle.setText("Moving");
            else
                txtTitle.setText("Copying");
            curFile = dialog.findViewById(R.id.curFile);
            curProg = dialog.findViewById(R.id.curProg);
            totFile = dialog.findViewById(R.id.totFile);
            totProg = dialog.findViewById(R.id.totProg);
            current = dialog.findViewById(R.id.current);
            total = dialog.findViewById(R.id.total);
            background = dialog.findViewById(R.id.background);
            // The background button only closes the dialog. The task goes on, and the notification
            // keeps showing progress.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            boolean failed = false;
            // count is raised before each file, so the progress of the first file already reports
            // 1 of N. An exception on one file is logged and marks the result failed, and the loop
            // continues.
            for (ListItems doc : docs) {
                count++;
                try {
                    if (deleteAfter) {
                        String fromPath = doc.getAl_imagepath();

                        File file = new File(toDoc + "/" + doc.getTitle());
                        if (!fromPath.endsWith(".mp4") && !fromPath.endsWith(".mkv") && !fromPath.endsWith(".wmv") && !fromPath.endsWith(".3gp"))
                            storageUtils.broadcastUri(file, "img");
                        storageUtils.broadcastUri(file, "vid");
                    } else
                        copyFileOrDirectory(doc.getAl_imagepath(), toDoc);
                } catch (Exception e) {
                    Log.w("Constraints", "Failed to move " + doc);
                    failed = true;
                }
            }
            return failed;
        }

        @Override
        public void onPostExecute(Boolean failed) {
            dialog.dismiss();
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");
            // Removes notification 0 posted by onProgressUpdate. The text and flags set just
            // before are not posted again.
            notify.cancel(0);

            clearSlections();

        }

        /**
         * Copies one source into dstDir under the same name and then records it for rescanning.
         * isExist only records whether the destination folder exists and is used for logging. For
         * a directory source, only an empty one produces anything: dst is created with mkdirs.
         */
        public void copyFileOrDirectory(String srcDir, String dstDir) {

            try {
                File src = new File(srcDir);
                File dst = new File(dstDir, src.getName());
                File fileName = new File(dstDir);
                if (!fileName.exists())
                    isExist = false;
                else
                    isExist = true;

                Log.d("Exist?", isExist + "");
                if (src.isDirectory()) {

                    String files[] = src.list();
                    if (files.length == 0) {
                        dst.mkdirs();
                    }
                } else {

                    // After a successful copy, images are broadcast for rescanning, the
                    // destination folder is appended to the "icdir" list, and the source's place
                    // row is duplicated for the copy. The "vid" broadcast and "vcdir" entry that
                    // follow run for every copied file.
                    if (copyFile(src, dst)) {
                        Log.d("Copied", "Successfully");
                        ChangedDirectory changedDirectory = new ChangedDirectory();
                        changedDirectory.setFolder(new File(toDoc).getName());
                        changedDirectory.setExisted(true);
                        if (!srcDir.endsWith(".mp4") && !srcDir.endsWith(".mkv") && !srcDir.endsWith(".wmv") && !srcDir.endsWith(".3gp")) {
                            storageUtils.broadcastUri(dst, "img");
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceItemActivity.this).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), new File(toDoc).getName(), "img");
                            changedDirectory.setFolderId(folderId);
                            directories.add(changedDirectory);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            Cursor cursor = dbManager.getMediaInfo(src.getAbsolutePath());
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                // The copy keeps the source row's area, city, state, country and
                                // type. The name, path, size, folder and bucket id come from dst,
                                // and the time is dst's lastModified in milliseconds.
                                String area = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA));
                                String city = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY));
                                String state = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE));
                                String country = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY));
                                String type = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));
                                int id = cursor.getInt(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                                long milli = dst.lastModified();
                                File image = new File(dst.getAbsolutePath());
                                File par = dst.getParentFile();
                                String imgName = image.getName();
                                long size = dst.length();
                                String folderName = par.getName();
                                String toLoc = par.getAbsolutePath();
                                dbManager.insert(id,imgName,dst.getAbsolutePath(), String.valueOf(size),folderName,folderId,toLoc,area,city,state,country, String.valueOf(milli),type);

                            }
                            cursor.close();
                        }
                        storageUtils.broadcastUri(dst, "vid");
                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceItemActivity.this).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                        }.getType());
                        if (directories == null) {
                            directories = new ArrayList<>();
                        }
                        folderId = storageUtils.getBucketId(dst.getAbsolutePath(), new File(toDoc).getName(), "vid");
                        changedDirectory.setFolderId(folderId);
                        directories.add(changedDirectory);
                        prefsEditor.putString("vcdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        Cursor cursor = dbManager.getMediaInfo(src.getAbsolutePath());
                        if (cursor.getCount() > 0) {

                        }
                        cursor.close();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

                Log.e("Error", e.toString());
            }

        }

        /**
         * Writes from into the folder of to under from's own name. If that name exists, "name
         * (1).ext" and so on are tried, up to 32 times. createNewFile returning false ends the
         * copy with false. Exceptions during the copy are logged and give false, while failures in
         * the finally block's flush or close propagate as IOException.
         */
        public boolean copyFile(File from, File to) throws IOException {

            String filePath = to.getPath();
            // The destination folder is taken as everything before the last '/' of the target
            // path, and it is created when missing.
            File dir = new File(filePath.substring(0, filePath.lastIndexOf('/')));

            BufferedInputStream bufIn = null;
            BufferedOutputStream bufOut = null;

            InputStream fileIn = null;
            byte[] buff = new byte[100 * 1024];
            try {
                fileIn = new FileInputStream(from);
                if (!dir.exists() && !dir.mkdirs())
                    return false;

                String outFileName = from.getName();
                String ext = ".";
                String displayName = null;

                if (!TextUtils.isEmpty(displayName))
                    outFileName = displayName + ext + StorageUtils.getExtFromFilename(from.getName());

                File tempFile = new File(dir, outFileName);
                String newName = from.getAbsolutePath(), str = "";
                newName = newName.substring(0, newName.lastIndexOf('.'));
                newName = newName.substring(1 + newName.lastIndexOf('/'));
                int defaultCount = 0;
                while (tempFile.exists()) {
                    if (defaultCount >= 32)
                        break;
                    defaultCount = defaultCount + 1;
                    // A source without an extension gets numbered names without a trailing dot,
                    // e.g. "notes (1)".
                    if (TextUtils.isEmpty(StorageUtils.getExtFromFilename(from.getName()))) {
                        if (!TextUtils.isEmpty(newName))
                            str = newName + " (" + defaultCount + ")";
                        else
                            str = from.getName();
                    } else {
                        if (!TextUtils.isEmpty(newName))
                            str = newName + " (" + defaultCount + ")." + StorageUtils.getExtFromFilename(from.getName());
                        else
                            str = from.getName();
                    }
                    tempFile = new File(dir, str);
                }

                if (!tempFile.createNewFile()) {
                    return false;
                }

                // total is the sum of the stored sizes of all files in docs. It is only shown as
                // the batch size and is not used for the percentages.
                long total = 0;
                if (docs.size() == 1)
                    total += Long.parseLong(docs.get(0).getSize());
                else {
                    for (int k = 0; k < docs.size(); k++) {
                        total += Long.parseLong(docs.get(k).getSize());
                    }
                }
                if (docs.size() == 1) {
                    if (fileCount > 1) {
                        if (count < 1) {
                        } else
                            count++;

                    }
                }
                long size = from.length();

                bufOut = new BufferedOutputStream(new FileOutputStream(tempFile));
                bufIn = new BufferedInputStream(new FileInputStream(from));
                long bytesCopied = 0;
                int bytes = 0;
                while ((bytes = bufIn.read(buff)) != -1) {
                    bufOut.write(buff, 0, bytes);
                    bytesCopied += bytes;
                    // Percent of the current file. For example, 250000 of 1000000 bytes gives 25.
                    // An empty source returns -1 on the first read, so the division by size never
                    // sees zero.
                    long size1 = (bytesCopied * 100) / size;
                    // Progress values in order: file percent, file size, file count, file name,
                    // batch bytes, source path, destination folder.
                    publishProgress(String.valueOf(size1), String.valueOf(size), String.valueOf(fileCount), from.getName(), String.valueOf(total), from.getPath(), dir.getPath());
                }

                return true;
            } catch (FileNotFoundException e) {
                Log.e("Constraints", "copyDocument: file not found, " + from);
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                Log.e("Constraints", "copyDocument: " + e.toString());
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            } finally {
                // The output is flushed before the streams are closed. fileIn was opened only to
                // check that the source can be read, and it is closed here.
                if (bufOut != null)
                    bufOut.flush();
                if (bufIn != null)
                    bufIn.close();
                if (bufOut != null)
                    bufOut.close();
                if (fileIn != null) {
                    fileIn.close();
                }
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            // Update the progress bar

            int progress = (int) Long.parseLong(values[0]);

            // Overall percent is count * 100 / fileCount with integer division. For example, the
            // second of 4 files gives 50 while it is still copying. A single file shows its own
            // percent instead.
            int tot = Integer.parseInt(values[2]);
            int total1 = (count * 100) / tot;
            String size = Formatter.formatFileSize(superPlaceItemActivity.this, Long.parseLong(values[4]));
            boolean isFirst;
            // The first update stores the file name in tempName and marks this call as the first.
            // Only that call configures and posts the ongoing notification, so later updates
            // change the builder without posting it again.
            if (TextUtils.isEmpty(tempName)) {
                isFirst = true;
                tempName = values[3];
            } else {
                isFirst = false;
            }
            name.setText(values[3]);
            totFiles.setText(tot + "");
            totSize.setText(size);
            from.setText(values[5]);
            to.setText(values[6]);


            curFile.setText(values[3]);
            curProg.setText(values[0] + "%");
            totFile.setText(count + "/" + tot);
            current.setProgress(progress);
            if (tot > 1) {
                total.setProgress(total1);
                totProg.setText(total1 + "%");

            } else {
                total.setProgress(progress);
                totProg.setText(progress + "%");
            }

            if (deleteAfter) {

                // Move mode names only the file count in the title, while copy mode also names the
                // current file.
                notification.setContentTitle("Moving " + tot + " Files");
            } else
                notification.setContentTitle("Copying " + values[3] + "   Total " + tot + " Files");

            if (isFirst) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(values[3]);
                // On Android O and later the channel must exist before notify, so it is created
                // here on the first update rather than in onPreExecute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notify.createNotificationChannel(notificationChannel);
                }
                notify.notify(0, notification.build());
            }


        }

    }


}
