/*
 * Shows the photos and videos of one place as a sectioned four-column grid and lets the user open,
 * share, delete or move them to private storage. onCreate reads the city from the intent into
 * dCity, and onResume runs FetchPlaceItem, which rebuilds the shared superGlobal place lists
 * on a background thread and then refreshes the adapter. The adapter reads
 * superGlobal.PlaceSectionItemList for headers and PLACEITEM_IMAGELIST for cells by absolute
 * position, so both lists must be filled consistently before binding. A long press starts a
 * contextual action mode in which taps toggle selection, and the batch tasks read the adapter's
 * dItemChecked array to find their targets before finishing the mode and reloading.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.fastscroll.FastScrollRecyclerView;
import com.peldatec.player.saxvideoplayer.letest.superadapter.SuperGalleryAda_MomentRecycler;
import com.peldatec.player.saxvideoplayer.letest.superfragment.OnClickListnerMoment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.peldatec.player.saxvideoplayer.letest.superwidget.WrapStaggerd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the adapter's click listener, so row taps and long presses arrive here as
 * absolute positions into PLACEITEM_IMAGELIST.
 */
public class superPlaceItemActivity2 extends AppCompatActivity implements OnClickListnerMoment {

    private Toolbar dToolbar;
    public FastScrollRecyclerView dRvTimeLine;
    public PlaceItemAdapterSuper placeItemAdapter;
    /**
     * Compared against each PlaceModel's getCity() in FetchPlaceItem; it is filled from the
     * launching intent's superGlobal.TIMESTAMP extra.
     */
    public String dCity;
    LinearLayout dLlAdview;
    public boolean dFlagCopy = true;

    /**
     * Static so the static adapter can read it while binding; null means not in multi-select mode,
     * and every path that ends the mode sets it back to null.
     */
    public static ActionMode actionMode;

    private ActionModeCallback actionModeCallback;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeitem);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // An empty VmPolicy replaces the active one, so no VM checks run, including the file-URI
        // exposure check that would otherwise apply to the Uri.fromFile fallback in ShareMultiple.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        dLlAdview = findViewById(R.id.llAdview);
        bindToolbar();
        actionModeCallback = new ActionModeCallback();

        dRvTimeLine = (FastScrollRecyclerView) findViewById(R.id.rvTimeLine);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*to enable the smooth scrolling of items
             * As this is introduce in lollipop and above*/
            dRvTimeLine.setNestedScrollingEnabled(true);
        }
        // Four columns laid out vertically.
        dRvTimeLine.setLayoutManager(new WrapStaggerd(4/*span count*/, StaggeredGridLayoutManager.VERTICAL));
        // getExtras() must be non-null; starting this activity without extras throws here.
        dCity = getIntent().getExtras().getString(superGlobal.TIMESTAMP);
        // The adapter first binds whatever the shared lists hold now; the filtered data arrives
        // when onResume's FetchPlaceItem finishes and calls notifyDataSetChanged.
        loadData();
    }

    /*first to bind with Toolbar */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView dTextView = dToolbar.findViewById(R.id.tvToolbar);
        dTextView.setText("Places");
    }

    /**
     * Building a new adapter sizes dItemChecked from the current PLACEITEM_IMAGELIST, so calling
     * this after the list changes makes selection state match its length again.
     */
    public void loadData() {
        placeItemAdapter = new PlaceItemAdapterSuper(this, this);
        dRvTimeLine.setAdapter(placeItemAdapter);
    }

    /**
     * It is only ever assigned false, so onResume always takes the fetch branch.
     */
    private static boolean RESUME_FROM_ACTIVITY = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!RESUME_FROM_ACTIVITY) {
            new FetchPlaceItem().execute();
        } else {
            if (placeItemAdapter != null) {
                loadData();
            }
        }
        // Cleared on every resume, so the next resume fetches again unless something sets the flag
        // in between.
        RESUME_FROM_ACTIVITY = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by OnClickListnerMoment; left empty, so calls do nothing here.
     */
    @Override
    public void showBottomSheetDialog(int i) {

    }

    /**
     * Sectioned adapter: headers come from PlaceSectionItemList and cells from PLACEITEM_IMAGELIST
     * by absolute position, so the section counts must add up to that list's size.
     */
    public static class PlaceItemAdapterSuper extends SuperGalleryAda_MomentRecycler<PlaceItemAdapterSuper.MomentHolder> {
        //Context
        Context context;
        //Checked state of each item
        public boolean[] dItemChecked;
        /**
         * -1 means no current index; resetCurrentIndex restores it.
         */
        public int currentSelectedIndex = -1;

        //A small Interface to handle the onCLicks from the Activity
        static OnClickListnerMoment listener;
        /**
         * Keys are selected positions; its size drives the action-mode title and when the mode
         * ends.
         */
        public SparseBooleanArray selectedItems;


        public PlaceItemAdapterSuper(Context context, OnClickListnerMoment listner) {
            this.context = context;
            PlaceItemAdapterSuper.listener = listner;
            // If the list is still empty this array has length 0, and toggleSelection resizes it
            // later.
            this.dItemChecked = new boolean[superGlobal.PLACEITEM_IMAGELIST.size()];
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getSectionCount() {
            return superGlobal.PlaceSectionItemList.size();
        }

        @Override
        public int getItemCount(int section) {
            try {
                // Each section model reports how many cells it holds.
                return superGlobal.PlaceSectionItemList.get(section).getItemCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return section;
        }

        @Override
        public void onBindHeaderViewHolder(MomentHolder holder, int section) {
            // Any exception is swallowed, so a missing section leaves the header showing whatever
            // text the recycled holder already had.
            try {
                holder.dTxtHeader.setText((superGlobal.PlaceSectionItemList.get(section).getTimestamp()));
                holder.tvLocation.setText(superGlobal.PlaceSectionItemList.get(section).getLocation());
            } catch (Exception e) {

            }
        }


        @Override
        public void onBindViewHolder(final MomentHolder holder, int section, int relativePosition, final int position) {
            try {
                // Type 3 is the type onRowClicked sends to the video player, so only those cells
                // show the video badge; both branches load a 100x100 px thumbnail with the same
                // placeholder.
                if (superGlobal.PLACEITEM_IMAGELIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    holder.dImgVideo.setVisibility(View.VISIBLE);
                    Glide.with(context).load(superGlobal.PLACEITEM_IMAGELIST.get(position).getMediaPath())
                            .placeholder(R.drawable.img_no_media)
                            .override(100, 100)
                            .into(holder.dImgView);
                } else {
                    holder.dImgVideo.setVisibility(View.GONE);
                    Glide.with(context).load(superGlobal.PLACEITEM_IMAGELIST.get(position).getMediaPath())
                            .placeholder(R.drawable.img_no_media)
                            .override(100, 100)
                            .into(holder.dImgView);
                }
                //Here We check weather the item is in multi select mode.
                if (actionMode == null) {
                    holder.llSelected.setVisibility(View.GONE);
                } else {
                    if (dItemChecked[position]) {
                        holder.llSelected.setVisibility(View.VISIBLE);
                    } else {
                        holder.llSelected.setVisibility(View.GONE);
                    }
                }
                // The listeners capture the bound position; every selection change calls
                // notifyDataSetChanged, which rebinds all cells and keeps these captured positions
                // current.
                holder.dImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRowClicked(position);
                    }
                });

                holder.dImgView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onRowLongClicked(position);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return true;
                    }
                });
                // Activated state comes from selectedItems while visibility comes from
                // dItemChecked; toggleSelection updates both together.
                holder.llSelected.setActivated(selectedItems.get(position, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public MomentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -2 is the header view type
            int layout = viewType != -2 ? R.layout.item_placeitem : R.layout.item_placeitemheader;
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches holders itself.
            return new MomentHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        /**
         * If the adapter was built before the data loaded, dItemChecked has length 0 and is
         * resized from the current list. A position out of range is skipped by the catch on the
         * array write but is still recorded in selectedItems.
         */
        public void toggleSelection(int position, boolean value) {
            if (dItemChecked.length == 0) {
                dItemChecked = new boolean[superGlobal.PLACEITEM_IMAGELIST.size()];
            }
            try {
                dItemChecked[position] = value;
            } catch (Exception e) {

            }
            if (value) {
                selectedItems.put(position, value);
            } else {
                selectedItems.delete(position);
            }
            // A full rebind refreshes every overlay and every captured click position.
            notifyDataSetChanged();
        }

        /**
         * Puts every position from 0 to getItemCount() - 1 into selectedItems; dItemChecked is
         * left as it is.
         */
        public void selectAll() {
            for (int i = 0; i < getItemCount(); i++)
                selectedItems.put(i, true);
            notifyDataSetChanged();
        }

        /**
         * Clear the selection status for all items
         */
        public void clearSelections() {
            selectedItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Fresh, empty selection structures sized to the current list; called when the action mode
         * is created, so each selection session starts empty.
         */
        public void resetData() {
            dItemChecked = new boolean[superGlobal.PLACEITEM_IMAGELIST.size()];
            selectedItems = new SparseBooleanArray();
        }

        /**
         * Count the selected items
         *
         * @return Selected items count
         */
        @Override
        public int getSelectedItemCount() {
            // For example, toggling positions 2 and 5 on and then 2 off leaves a count of 1.
            return selectedItems.size();
        }

        @Override
        public List getSelectedItems() {
            // SparseBooleanArray keeps its keys sorted, so the positions come back in ascending
            // order as Integer values.
            List items = new ArrayList(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        /**
         * Removes the entry from the shared list only; dItemChecked keeps its old length until
         * resetData or a new adapter.
         */
        public void removeData(int position) {
            superGlobal.PLACEITEM_IMAGELIST.remove(position);
            resetCurrentIndex();
        }

        private void resetCurrentIndex() {
            currentSelectedIndex = -1;
        }

        /**
         * Used for both header and cell layouts; views absent from the inflated layout come back
         * null from findViewById, and the bind methods catch the resulting exceptions.
         */
        public static class MomentHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            TextView dTxtHeader;
            ImageView dImgView;
            ImageView dImgVideo;
            RelativeLayout llSelected;
            TextView tvLocation;

            public MomentHolder(View itemView) {
                super(itemView);
                tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
                dTxtHeader = (TextView) itemView.findViewById(R.id.txtHeader);
                dImgView = (ImageView) itemView.findViewById(R.id.ivSplash);
                dImgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
                llSelected = (RelativeLayout) itemView.findViewById(R.id.llSelected);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View view) {
                // Unlike the image's listener, this asks for the position at press time rather
                // than using the one captured at bind.
                listener.onRowLongClicked(getAdapterPosition());
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        }
    }

    /**
     * In action mode a tap toggles selection; otherwise type 1 opens the image viewer with the
     * position and "places" as image_type, handing the intent to ApplicationClass.showad, and type
     * 3 goes to the video player. Other types do nothing, and any exception, such as a stale
     * position, is swallowed.
     */
    @Override
    public void onRowClicked(int position) {
        try {
            if (actionMode != null) {
                // SparseBooleanArray.get returns false for a missing key, so an unselected
                // position is toggled to true.
                toggleSelection(position, !placeItemAdapter.selectedItems.get(position));
            } else {
                PlaceModel model = superGlobal.PLACEITEM_IMAGELIST.get(position);
                if (model.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    Intent intent = new Intent(this, superShowImageActivity.class);
                    intent.putExtra(superConstants.INT_position, position);
                    intent.putExtra("image_type", "places");
                    ApplicationClass.showad(this, intent);
                } else if (model.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    superAppUtils.videoIntent(this, superGlobal.PLACEITEM_IMAGELIST.get(position).getMediaPath());
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onRowLongClicked(int position) {
        enableActionMode(position);
    }

    /**
     * The mode is started only once; later long presses just toggle.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            // Starting the mode runs onCreateActionMode, which calls resetData, so the toggle
            // below lands on a fresh, correctly sized selection.
            actionMode = startSupportActionMode(actionModeCallback); // show contextual action bar
        }
        toggleSelection(position, !placeItemAdapter.selectedItems.get(position));
    }

    /**
     * Toggle the selection state of an item.
     * <p>
     * If the item was the last one in the selection and is unselected, the selection is stopped.
     * Note that the selection must already be started (actionMode must not be null).
     *
     * @param position Position of the item to toggle the selection state
     */
    private void toggleSelection(int position, boolean press) {
        // Ending on zero goes through onDestroyActionMode, which clears selections and nulls
        // actionMode; the null assignment below does the same again. Otherwise the title shows the
        // count, for example "3".
        placeItemAdapter.toggleSelection(position, press);
        int count = placeItemAdapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
            actionMode = null;
        } else {
            actionMode.setTitle(String.valueOf(count));
            // invalidate reruns onPrepareActionMode, which keeps menu_Addto hidden.
            actionMode.invalidate();
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_moment, menu);
            placeItemAdapter.resetData();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Hidden on every preparation, so this screen never offers that action.
            menu.findItem(R.id.menu_Addto).setVisible(false);


            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // Deletion runs only after confirmation; Cancel leaves both the mode and the
                    // selection as they are.
                    new AlertDialog.Builder(superPlaceItemActivity2.this)
                            .setTitle("Delete")
                            .setMessage("Do you really want to Delete this item?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    new DeleteMultiple().execute();
                                }

                            })
                            .setNegativeButton("Cancel", null)
                            .show();

                    return true;
                case R.id.menu_share:
                    // The mode stays open until the share task's onPostExecute finishes it.
                    new ShareMultiple().execute();
                    return true;
                case R.id.menu_private:
                    new AddPrivateMultiple().execute();
                    // Finishing clears selectedItems but not dItemChecked, which the background
                    // task reads, so the task still sees the checked positions.
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only selectedItems is cleared; dItemChecked keeps its values until the next
            // resetData.
            placeItemAdapter.clearSelections();
            actionMode = null;
        }


    }

    /**
     * Collects content URIs for every checked position in the background behind a non-cancelable
     * progress dialog, then finishes the mode and hands the list to
     * superAppUtils.shareMultipleFile.
     */
    private class ShareMultiple extends AsyncTask<Void, Void, Void> {
        ArrayList shareList = new ArrayList();
        Dialog dialog;

        public void onPreExecute() {
            super.onPreExecute();
            this.dialog = new Dialog(superPlaceItemActivity2.this, R.style.CustomDialog);
            this.dialog.setContentView(R.layout.superdialog_progress);
            this.dialog.setCancelable(false);
            this.dialog.show();
            this.shareList.clear();
        }

        public Void doInBackground(Void... voids) {
            int i = 0;
            while (i < placeItemAdapter.dItemChecked.length) {
                try {
                    if (placeItemAdapter.dItemChecked[i]) {
                        File file = new File(superGlobal.PLACEITEM_IMAGELIST.get(i).getMediaPath());

                        Uri uri;
                        try {
                            // The authority is the package name plus ".provider"; if getUriForFile
                            // throws, for example for a file outside the provider's configured
                            // paths, a plain file URI is used instead.
                            uri = FileProvider.getUriForFile(
                                    superPlaceItemActivity2.this,
                                    getPackageName() + ".provider",
                                    file);

                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                        }
                        shareList.add(uri);

                    }
                } catch (Exception e) {
                    // The catch sits inside the loop, so one failing position skips only that
                    // item.
                    e.printStackTrace();
                }
                i++;

            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            superDialogDismiss.dismissWithCheck(this.dialog);
            if (actionMode != null) {
                actionMode.finish();
            }
            superAppUtils.shareMultipleFile(superPlaceItemActivity2.this, shareList);
        }
    }


    /**
     * Rebuilds the place data on a background thread: PLACEITEM_ARRAY_LIST gets the models whose
     * city equals dCity and PLACEITEM_ARRAY_LIST1 is filled through superAppUtils; then, on
     * the UI thread, the image and section lists are cleared, refilled, and PLACEITEM_ARRAY_LIST1
     * is copied into PLACEITEM_IMAGELIST.
     */
    private class FetchPlaceItem extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            superGlobal.PLACEITEM_ARRAY_LIST.clear();

            for (PlaceModel model : superGlobal.PLACE_ARRAY_LIST) {
                try {
                    // A model whose getCity() throws, such as when it returns null, is skipped by
                    // the empty catch.
                    if (model.getCity().equals(dCity)) {
                        superGlobal.PLACEITEM_ARRAY_LIST.add(model);
                    }
                } catch (Exception e) {

                }
            }

            superAppUtils.fetchPlaceItemData(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The lists the adapter reads are refilled here on the UI thread. They are cleared
            // before these calls fill them, so the results replace the old data rather than
            // adding to it.
            superGlobal.PLACEITEM_IMAGELIST.clear();
            superGlobal.PlaceSectionItemList.clear();
            superAppUtils.fetchplaceSectionItem(getApplicationContext());
            for (PlaceModel model : superGlobal.PLACEITEM_ARRAY_LIST1) {
                superGlobal.PLACEITEM_IMAGELIST.add(model);
            }
            try {
                if (placeItemAdapter != null) {
                    // Clearing the pool means holders recycled before the reload are inflated
                    // again rather than reused.
                    dRvTimeLine.getRecycledViewPool().clear();
                    placeItemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Deletes checked files behind a non-cancelable dialog, then persists the place list,
     * refreshes photo and album data and reloads this screen.
     */
    private class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        superDBHelper dSuperDbHelper;
        Dialog dDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dSuperDbHelper = new superDBHelper(superPlaceItemActivity2.this);
            dDialog = new Dialog(superPlaceItemActivity2.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.super_dialog_delete);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Walks downward so removing index i never shifts lower indices still to be
                // visited; with 2 and 5 checked, removing 5 first leaves 2 in place, whereas an
                // ascending walk would move the original 5 to 4.
                for (int i = placeItemAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (placeItemAdapter.dItemChecked[i]) {
                        // The list entry and its favorite record are dropped only if
                        // deleteFilePlace reports success.
                        if (superAppUtils.deleteFilePlace(superPlaceItemActivity2.this, superGlobal.PLACEITEM_IMAGELIST.get(i))) {
                            dSuperDbHelper.removeFromFavorite(superGlobal.PLACEITEM_IMAGELIST.get(i).getMediaId());
                            // The entry is dropped on the UI thread, where the adapter reads the
                            // list; lower indices still to be visited stay in place. It leaves
                            // PLACEITEM_ARRAY_LIST1 too, the list PLACEITEM_IMAGELIST was copied
                            // from, so the section counts rebuilt from it match the cells before
                            // the adapter is told.
                            final int index = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    superGlobal.PLACEITEM_IMAGELIST.remove(index);
                                    superGlobal.PLACEITEM_ARRAY_LIST1.remove(index);
                                    superAppUtils.fetchplaceSectionItem(getApplicationContext());
                                    placeItemAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // The catch is outside the loop, so one exception stops the remaining deletions.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dSuperDbHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }
            // PLACE_ARRAY_LIST is saved under the "Placepath" key before the photo and album data
            // are reloaded.
            superSharedPref.setPlaceList(getApplicationContext(), "Placepath", superGlobal.PLACE_ARRAY_LIST);
            superAppUtils.fetchPhotoData(superPlaceItemActivity2.this);
            superAppUtils.fetchAlbum(superPlaceItemActivity2.this);
            // superAlbumFragment.adapterNew must already exist when this runs.
            superAlbumFragment.adapterNew.notifyDataSetChanged();
            new FetchPlaceItem().execute();
            superDialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(superPlaceItemActivity2.this, "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves checked files into private storage: each file is copied into its own directory under a
     * 30-character random name, and only when the copy reports success and the new file exists is
     * the original deleted, a private record added with the new path, the favorite removed and the
     * list entry dropped.
     */
    private class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        superDBHelper dSuperDbHelper;
        Dialog dDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dSuperDbHelper = new superDBHelper(superPlaceItemActivity2.this);
            dDialog = new Dialog(superPlaceItemActivity2.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Descending for the same reason as DeleteMultiple, because entries are removed
                // from PLACEITEM_IMAGELIST inside the loop.
                for (int i = placeItemAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (placeItemAdapter.dItemChecked[i]) {
                        File sourceFile = new File(superGlobal.PLACEITEM_IMAGELIST.get(i).getMediaPath());
                        String path = sourceFile.getParent();
                        String name = new superRandomStringGenerator(30).nextString();
                        File photofile = new File(path + File.separator + name);
                        if (superAppUtils.copyFileToOther(sourceFile.getAbsolutePath(), photofile.getAbsolutePath())) {
                            if (photofile.exists()) {
                                superAppUtils.deleteFilePlace(superPlaceItemActivity2.this,superGlobal.PLACEITEM_IMAGELIST.get(i));
                                dSuperDbHelper.addToPrivatePlace(superGlobal.PLACEITEM_IMAGELIST.get(i), photofile.getAbsolutePath());
                                dSuperDbHelper.removeFromFavorite(superGlobal.PLACEITEM_IMAGELIST.get(i).getMediaId());
                                superGlobal.PLACEITEM_IMAGELIST.remove(i);
                            }
                        }
                    }
                }
                // Unlike DeleteMultiple, the place list is saved here on the background thread,
                // and it is skipped if the loop throws.
                superSharedPref.setPlaceList(getApplicationContext(), "Placepath", superGlobal.PLACE_ARRAY_LIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            superDialogDismiss.dismissWithCheck(dDialog);
            // The helper is closed only after the background work has finished using it.
            dSuperDbHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }
            superAppUtils.fetchPhotoData(superPlaceItemActivity2.this);
            superAppUtils.fetchAlbum(superPlaceItemActivity2.this);
            superAlbumFragment.adapterNew.notifyDataSetChanged();
            new FetchPlaceItem().execute();
            Toast.makeText(superPlaceItemActivity2.this, "Added to private", Toast.LENGTH_SHORT).show();
        }
    }


}
