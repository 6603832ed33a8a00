/*
 * Builds one folder's grid by filtering the global photo and video lists by bucket id into the
 * shared PHOTO_LIST, so a grid position is a position in that list. onResume rebuilds the list
 * only while no selection is open. The multi-choice listener keeps the adapter's per-position
 * checked flags and the static action mode in step. Share and delete walk those flags and map each
 * true index back to PHOTO_LIST.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.superadapter.AdapterAlbumItem;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The media of one folder (extras INT_albumName, INT_bucketId, folderName) in a grid over
 * superConstants.PHOTO_LIST, newest first. A tap opens the viewer on that list; a long press
 * starts a selection whose action mode (dActionMode) shares or deletes the picked files.
 */
public class superAlbumItemActivity extends AppCompatActivity {

    /**
     * Non-null while the selection is active; AdapterAlbumItem draws the selection marks only then.
     */
    public static ActionMode dActionMode;

    GridView dGvAlbumItem;
    AdapterAlbumItem dAdapter;
    /**
     * Bucket id of the folder shown. loadItems keeps only media with this id; when the extra is
     * missing it stays null, nothing matches and the empty text shows.
     */
    String dBucketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_album_item);
        dBucketId = getIntent().getStringExtra(superConstants.INT_bucketId);
        String albumName = getIntent().getStringExtra(superConstants.INT_albumName);
        // Callers that set only the folderName extra still get a title.
        if (albumName == null) {
            albumName = getIntent().getStringExtra("folderName");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText(albumName);

        dGvAlbumItem = findViewById(R.id.gvAlbumItem);
        // The adapter must exist before loadItems, which resets and notifies it.
        dAdapter = new AdapterAlbumItem(this);
        loadItems();
        dGvAlbumItem.setAdapter(dAdapter);
        dGvAlbumItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is an index into PHOTO_LIST as just sorted; the viewer
                // receives it together with image_type "album" and the bucket id.
                Intent intent = new Intent(superAlbumItemActivity.this, superShowImageActivity.class);
                intent.putExtra(superConstants.INT_position, position);
                intent.putExtra("image_type", "album");
                intent.putExtra("bucket_id", dBucketId);
                ApplicationClass.showad(superAlbumItemActivity.this, intent);
            }
        });
        // In modal multiple choice a long press starts the action mode, and while it is open taps
        // toggle items instead of reaching the click listener above.
        dGvAlbumItem.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        dGvAlbumItem.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title counts the grid's checked items, so checking a third item shows "3
                // Selected"; the adapter keeps its own flag per position, which share and delete
                // read.
                mode.setTitle(dGvAlbumItem.getCheckedItemCount() + " Selected");
                dAdapter.toggleSelection(position, checked);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The static mode is set before resetData, so the adapter already sees that a
                // selection is open when it redraws.
                dActionMode = mode;
                dAdapter.resetData();
                mode.getMenuInflater().inflate(R.menu.menu_album_item, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu needed no update.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_album_share) {
                    // Share ends the selection at once. Delete leaves it open, because the user
                    // can still cancel the dialog.
                    shareSelected();
                    mode.finish();
                    return true;
                } else if (id == R.id.menu_album_delete) {
                    confirmDelete();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's flags and drops the static mode, so onResume and the
                // adapter leave selection state, then redraws.
                dAdapter.removeSelection();
                dActionMode = null;
                dAdapter.resetData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewer may have deleted, renamed or hidden items of this folder.
        if (dActionMode == null) {
            loadItems();
        }
    }

    /**
     * Fills PHOTO_LIST with the photos and videos of this folder from the fetched lists.
     */
    private void loadItems() {
        // PHOTO_LIST is cleared and rebuilt on every call, photos first and then videos, before
        // the sort mixes them.
        superConstants.PHOTO_LIST.clear();
        for (superCustomMedia media : superConstants.PHOTO_ARRAY_LIST) {
            if (dBucketId != null && dBucketId.equals(media.getMediaBucketId())) {
                superConstants.PHOTO_LIST.add(media);
            }
        }
        for (superCustomMedia media : superConstants.VIDEO_ALBUM_LIST) {
            if (dBucketId != null && dBucketId.equals(media.getMediaBucketId())) {
                superConstants.PHOTO_LIST.add(media);
            }
        }
        Collections.sort(superConstants.PHOTO_LIST, new Comparator<superCustomMedia>() {
            @Override
            public int compare(superCustomMedia lhs, superCustomMedia rhs) {
                // Newest first: rhs is compared with lhs, so an item taken at 2000 ms comes before
                // one taken at 1000 ms. Long.compare avoids the overflow that a subtraction cast
                // to int could give.
                return Long.compare(rhs.getMediaTakenMilli(), lhs.getMediaTakenMilli());
            }
        });
        dAdapter.resetData();
        dAdapter.notifyDataSetChanged();
        // The empty-state text shows whenever the folder has nothing left, for example after its
        // last file is deleted.
        findViewById(R.id.tvNodata).setVisibility(superConstants.PHOTO_LIST.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void shareSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        // Each true flag at index i stands for PHOTO_LIST item i. Files are shared as FileProvider
        // content URIs under the authority packageName + ".provider".
        for (int i = 0; i < dAdapter.dItemChecked.length; i++) {
            if (dAdapter.dItemChecked[i]) {
                File file = new File(superConstants.PHOTO_LIST.get(i).getMediaPath());
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
            }
        }
        superAppUtils.shareMultipleFile(this, uris);
    }

    private void confirmDelete() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_delete);
        ((TextView) dialog.findViewById(R.id.txtWarning)).setText("This will delete " + dGvAlbumItem.getCheckedItemCount()
                + " file(s) from storage. You won't be able to recover them. Are you sure?");
        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                superDialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the delete runs.
                superDialogDismiss.dismissWithCheck(dialog);
                deleteSelected();
            }
        });
        dialog.show();
    }

    private void deleteSelected() {
        superDBHelper dbHelper = new superDBHelper(this);
        // The loop only reads PHOTO_LIST and never removes from it, so every checked index stays
        // valid until loadItems rebuilds the list.
        for (int i = dAdapter.dItemChecked.length - 1; i >= 0; i--) {
            if (dAdapter.dItemChecked[i]) {
                superCustomMedia media = superConstants.PHOTO_LIST.get(i);
                // The favourite row and the entries in the fetched lists are dropped only when the
                // file delete reports success; on failure they stay as they were.
                if (superAppUtils.deleteFile(this, media)) {
                    dbHelper.removeFromFavorite(media.getMediaId());
                    superConstants.PHOTO_ARRAY_LIST.remove(media);
                    superConstants.VIDEO_ALBUM_LIST.remove(media);
                }
            }
        }
        // After the loop the helper is closed and both album lists are fetched again. The album
        // fragment's adapter, when one exists, is then told to redraw.
        dbHelper.close();
        superAppUtils.fetchAlbum(this);
        superAppUtils.fetchVideoAlbum(this);
        if (superAlbumFragment.adapterNew != null) {
            superAlbumFragment.adapterNew.notifyDataSetChanged();
        }
        // Finishing the mode runs onDestroyActionMode, which clears the flags and nulls
        // dActionMode, before loadItems rebuilds the grid.
        if (dActionMode != null) {
            dActionMode.finish();
        }
        loadItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
