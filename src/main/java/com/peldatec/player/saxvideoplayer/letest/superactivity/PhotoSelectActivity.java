/*
 * Shows every image and video on external storage that still exists on disk in a three-column
 * grid, and copies the ones the user picks into a folder under external storage named by the
 * "folderName" extra. onCreate builds the target path, fills SELECTION_LIST with a MediaStore
 * query on the main thread, and attaches the adapter and listeners only when that list has
 * entries. A tap opens a video through superAppUtils.videoIntent or shows an image in a zoomable
 * dialog. A long press starts a modal action mode whose checked flags live in the adapter, and its
 * done item runs CopyMultiple, which copies the checked files in the background, reloads the
 * shared lists in superConstants and returns to MainActivity.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superVideoFolderFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PhotoSelectActivity extends AppCompatActivity {

    /**
     * Position of the last tapped grid cell, read by the click listener to pick the entry from
     * SELECTION_LIST.
     */
    int dCurrentPosition;
    /**
     * Absolute path of the copy destination, set in onCreate and read by CopyMultiple.
     */
    public String dParentName;
    /**
     * checkForPermission walks these in this order and requests only the first one not yet
     * granted.
     */
    static String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    private Toolbar dToolbar;
    DotProgressBar progress;

    /**
     * Created only when the query returned at least one entry, so it stays null for an empty list.
     */
    public PhotoSelectAdapter photoselectAdapter;

    public GridView dGvAlbumItem;
    /**
     * Non-null only while multi-select is active; getView uses it to decide whether to draw
     * selection overlays, and onPostExecute finishes it.
     */
    public ActionMode dActionMode;

    /**
     * Media entries newest-modified first; grid positions index straight into this list, and the
     * adapter's checked array is sized from it.
     */
    public ArrayList<superCustomMedia> SELECTION_LIST = new ArrayList<>();

    public boolean dCanAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_album_item);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getStringExtra returns null when the extra is absent, and the concatenation below then
        // yields a folder literally named null.
        final String dAlbumName = getIntent().getStringExtra("folderName");

        String extStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // java.io.File drops the trailing separator, so an album "Trips" gives a path ending in
        // "/Trips" with no slash after it.
        File imgFile = new File(extStoragePath + "/" + dAlbumName + "/");
        dParentName = imgFile.getPath();

        bindToolbar();
        bindControl();

        // The bar is shown before the fetch and hidden right after it, and both steps run on the
        // main thread inside onCreate.
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        if (progress.getVisibility() == View.GONE) {
            progress.setVisibility(View.VISIBLE);
        }
        try {
            SELECTION_LIST.clear();
        } catch (Exception e) {

        }

        // If a permission is missing, this requests it and adds nothing, so the grid gets no
        // adapter on this launch.
        fetchPhotoVideoData(this);
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        if (SELECTION_LIST == null) {
            findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
        } else if (SELECTION_LIST != null && SELECTION_LIST.size() > 0) {

            // The adapter needs SELECTION_LIST filled first, because getCount and getView read it
            // directly.
            photoselectAdapter = new PhotoSelectAdapter(this);
            dGvAlbumItem.setAdapter(photoselectAdapter);

            dGvAlbumItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    dCurrentPosition = position;

                    // Videos go to an external player,
                    // and any other type opens in a zoomable dialog.
                    if (SELECTION_LIST.get(dCurrentPosition).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        superAppUtils.videoIntent(PhotoSelectActivity.this, SELECTION_LIST.get(dCurrentPosition).getMediaPath());
                    } else {
                        // The dialog is shown before Glide starts loading, so the image appears in
                        // it once decoding finishes.
                        final Dialog dialog = new Dialog(PhotoSelectActivity.this);
                        dialog.setContentView(R.layout.dialog_photoselect);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.show();

                        // PhotoView adds pinch and double-tap zoom to the loaded image.
                        Glide.with(PhotoSelectActivity.this).load(SELECTION_LIST.get(dCurrentPosition).getMediaPath()).into((PhotoView) dialog.findViewById(R.id.ivPhoto));

                        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }

                }
            });

            dGvAlbumItem.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public void onItemCheckedStateChanged(android.view.ActionMode mode, int position, long id, boolean checked) {
                    // The GridView has already applied the change, so checking a third item gives
                    // the title "3 Selected".
                    final int checkedCount = dGvAlbumItem.getCheckedItemCount();
                    mode.setTitle(checkedCount + " Selected");
                    // Mirrors the grid's checked state into the adapter, so getView can draw the
                    // overlay and CopyMultiple knows what to copy.
                    photoselectAdapter.toggleSelection(position, checked);
                }

                @Override
                public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                    dActionMode = mode;
                    dCanAddItem = true;
                    // Allocates fresh selection arrays sized to SELECTION_LIST; it must run before
                    // any toggleSelection call, and it makes each new action mode start with
                    // nothing checked.
                    photoselectAdapter.resetData();
                    mode.getMenuInflater().inflate(R.menu.menu_done, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed after creation.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.menu_done:

                            // The copy runs asynchronously, so the action mode stays open until
                            // onPostExecute finishes it.
                            new CopyMultiple().execute();

                            break;
                    }

                    return false;
                }

                @Override
                public void onDestroyActionMode(android.view.ActionMode mode) {
                    // Clearing every flag hides all overlays; removeSelection then empties the
                    // sparse map and redraws the grid.
                    for (int i = 0; i < photoselectAdapter.dItemChecked.length; i++) {
                        photoselectAdapter.dItemChecked[i] = false;

                    }
                    photoselectAdapter.removeSelection();
                    dActionMode = null;
                }
            });

        }

    }

    private void bindControl() {
        dGvAlbumItem = findViewById(R.id.gvAlbumItem);
        findViewById(R.id.tvNodata).setVisibility(View.GONE);
        // In this mode a long press starts an action mode, and the GridView itself tracks which
        // positions are checked.
        dGvAlbumItem.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        // The real listener is set in onCreate only once the adapter exists.
        dGvAlbumItem.setMultiChoiceModeListener(null);
        dGvAlbumItem.setTextFilterEnabled(true);
        dGvAlbumItem.setNumColumns(3);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and MainActivity is then started as a new
        // launch.
        startActivity(new Intent(PhotoSelectActivity.this, MainActivity.class));
    }

    private void bindToolbar() {

        dToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(dToolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvTooltitle = dToolbar.findViewById(R.id.tvTooltitle);
        tvTooltitle.setText("Select Media");

    }

    /**
     * Returns true only if all four permissions are granted. It stops at the first missing one and
     * requests just that one with request code 0, so with two missing, each call prompts for one
     * of them.
     */
    public static boolean checkForPermission(Activity mContext) {

        boolean flag = true;

        for (String str : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, str) !=
                    PackageManager.PERMISSION_GRANTED) {
                flag = false;
                ActivityCompat.requestPermissions(mContext, new String[]{str}, 0);
                break;
            }
        }
        return flag;
    }

    public void fetchPhotoVideoData(Activity activity) {
        if (checkForPermission(activity)) {
            // The projection holds only the columns read below, and the media type is read again
            // per row to choose between image and video.
            final String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

            Cursor dCursor = null;
            try {
                // The selection matches images or videos, sorted by DATE_MODIFIED with the newest
                // first.
                dCursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
                // moveToFirst returns false on an empty result, which leaves SELECTION_LIST
                // untouched.
                if (dCursor.moveToFirst()) {
                    SELECTION_LIST.clear();

                    // One Calendar is reused for every row and is only reset to each row's
                    // DATE_TAKEN before formatting.
                    Calendar calendar = Calendar.getInstance();

                    while (!dCursor.isAfterLast()) {

                        File f = new File(dCursor.getString(dCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                        // Rows whose file is no longer on disk are skipped, so grid positions
                        // count only existing files.
                        if (f.exists()) {

                            long dateTaken = dCursor.getLong(dCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));
                            calendar.setTimeInMillis(dateTaken);
                            // existing image and video entries are listed
                            if (dCursor.getInt(dCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || dCursor.getInt(dCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                // Arguments in order are id, media type, raw DATE_TAKEN millis,
                                // that time formatted as "dd MMM yyyy", bucket id, bucket name and
                                // file path.
                                SELECTION_LIST.add(new superCustomMedia(dCursor.getInt(dCursor.getColumnIndex(MediaStore.Files.FileColumns._ID)), dCursor.getInt(dCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)), dateTaken, DateFormat.format("dd MMM yyyy", calendar).toString(), dCursor.getString(dCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)), dCursor.getString(dCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)), dCursor.getString(dCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))));
                            }
                        }
                        dCursor.moveToNext();

                    }

                }
            } catch (Exception e) {
                // Any exception ends the loop early, and the list keeps the entries added up to
                // that row.
                e.printStackTrace();
            } finally {
                if (dCursor != null) {
                    try {
                        dCursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            Toast.makeText(activity, "Grant Permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // android.R.id.home is the toolbar's up arrow enabled in bindToolbar; it starts
        // MainActivity without finishing this screen.
        if (itemId == android.R.id.home) {
            PhotoSelectActivity.this.startActivity(new Intent(PhotoSelectActivity.this, MainActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Positions map one to one onto SELECTION_LIST, which is why getItem and getItemId both simply
     * return the position.
     */
    private class PhotoSelectAdapter extends BaseAdapter {
        Context dContext;
        /**
         * Stays null until resetData runs when an action mode starts, and holds one flag per
         * SELECTION_LIST entry.
         */
        public boolean[] dItemChecked;

        /**
         * Holds only the checked positions, because unchecking deletes the key instead of storing
         * false.
         */
        private SparseBooleanArray dSelectedItemsIds;

        public PhotoSelectAdapter(Context context) {
            dContext = context;
        }

        @Override
        public int getCount() {
            return SELECTION_LIST.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Both structures come from resetData, so this may be called only while an action mode is
         * active.
         */
        public void toggleSelection(int position, boolean value) {
            dItemChecked[position] = value;
            if (value) {
                dSelectedItemsIds.put(position, value);
            } else
                dSelectedItemsIds.delete(position);
            // Redraws the grid so the overlay on the toggled cell matches its new state.
            notifyDataSetChanged();
        }

        public void removeSelection() {
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public void resetData() {
            dItemChecked = new boolean[SELECTION_LIST.size()];

            dSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder dViewHolder;
            final superCustomMedia items = SELECTION_LIST.get(position);

            // Recycled cells reuse their ViewHolder from the tag, so findViewById runs once per
            // inflated cell.
            if (view == null) {
                view = LayoutInflater.from(PhotoSelectActivity.this).inflate(R.layout.superadapter_photoselect_item, null);
                dViewHolder = new ViewHolder();

                dViewHolder.dImgView = view.findViewById(R.id.imgView);
                dViewHolder.dImgVideo = view.findViewById(R.id.imgVideo);
                dViewHolder.dLlSelected = view.findViewById(R.id.llSelected);
                view.setTag(dViewHolder);
            } else {
                dViewHolder = (ViewHolder) view.getTag();
            }

            if (SELECTION_LIST.size() > 0) {
                // Outside an action mode every overlay is hidden, whatever dItemChecked holds from
                // earlier.
                if (dActionMode == null) {
                    dViewHolder.dLlSelected.setVisibility(View.GONE);
                } else {
                    if (dItemChecked[position]) {
                        dViewHolder.dLlSelected.setVisibility(View.VISIBLE);
                    } else {
                        dViewHolder.dLlSelected.setVisibility(View.GONE);
                    }
                }

                // The play badge marks videos, because images and videos share the same thumbnail
                // view.
                if (items.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    dViewHolder.dImgVideo.setVisibility(View.VISIBLE);
                } else {
                    dViewHolder.dImgVideo.setVisibility(View.GONE);
                }

                // Thumbnails are decoded at 300 by 300, with the placeholder drawable shown until
                // loading finishes.
                Glide.with(dContext)
                        .load(SELECTION_LIST.get(position).getMediaPath())
                        .placeholder(R.drawable.placeholder)
                        .override(300, 300)
                        .into(dViewHolder.dImgView);

            }

            return view;
        }

        public class ViewHolder {
            ImageView dImgVideo;
            ImageView dImgView;
            RelativeLayout dLlSelected;
        }

    }

    class CopyMultiple extends AsyncTask<Void, Void, Void> {
        Dialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog keeps the user from leaving or changing the selection
            // while files are copied.
            dialog = new Dialog(PhotoSelectActivity.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.superdialog_progress);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        public Void doInBackground(Void... stringArr) {
            try {
                File targetDir = new File(dParentName);
                // mkdir creates only the last path level, and its false result for an existing
                // folder is ignored.
                targetDir.mkdir();

                // Walks the checked flags from the last index down; each index i picks entry i of
                // SELECTION_LIST.
                for (int i = photoselectAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (photoselectAdapter.dItemChecked[i]) {
                        final File sourceFile = new File(SELECTION_LIST.get(i).getMediaPath());
                        // The copy keeps the source file name inside the target folder.
                        final File targetFile = new File(dParentName, sourceFile.getName());
                        // The media store is refreshed for a copy only when copyFileToOther
                        // reports success and the target file exists.
                        if (superAppUtils.copyFileToOther(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                            if (targetFile.exists()) {
                                superAppUtils.refreshMediaStore(PhotoSelectActivity.this, targetFile);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception stops the remaining copies, and onPostExecute still runs
                // afterwards.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dActionMode != null) {
                // Finishing the action mode triggers onDestroyActionMode, which clears the checked
                // flags and overlays.
                dActionMode.finish();
            }


            // Each shared list is cleared before its fetch refills it, so copied files show up in
            // the photo, album and video views.
            superConstants.PHOTO_ARRAY_LIST.clear();
            superConstants.superAlbumListNew.clear();
            superAppUtils.fetchPhotoData(PhotoSelectActivity.this);
            superAppUtils.fetchAlbum(PhotoSelectActivity.this);

            superConstants.VIDEO_ALBUM_LIST.clear();
            superConstants.VideoList.clear();
            superAppUtils.fetchVideoData(PhotoSelectActivity.this);
            superAppUtils.fetchVideoAlbum(PhotoSelectActivity.this);

            // The static adapter in superVideoFolderFragment is refreshed, because it lists from
            // the video lists just rebuilt.
            superVideoFolderFragment.dAdapterNew.notifyDataSetChanged();
            photoselectAdapter.notifyDataSetChanged();
            // This toast is shown after any run, whatever the result of each single copy.
            Toast.makeText(PhotoSelectActivity.this, "Copy successful", Toast.LENGTH_SHORT).show();
            superDialogDismiss.dismissWithCheck(dialog);

            startActivity(new Intent(PhotoSelectActivity.this,MainActivity.class));
        }
    }

}
