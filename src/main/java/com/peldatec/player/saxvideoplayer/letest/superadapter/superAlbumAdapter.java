/*
 * Shows the shared album list superConstants.superAlbumListNew in a RecyclerView, as cards or as
 * list rows chosen once per adapter by layoutType, and lets the user open, delete, make private or
 * inspect each album. The adapter keeps no list of its own, so its count and every bound row come
 * from that static list at bind time. Tapping a row builds an intent with the album's bucket name,
 * bucket id and folder name and passes it to ApplicationClass.showad. The popup menu's delete and
 * add-to-private actions start AsyncTasks. Each task walks superConstants.PHOTO_ARRAY_LIST on a
 * background thread, then removes the album and refreshes the whole adapter on the main thread.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superAlbumItemActivity;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superAlbum;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;

import java.io.File;

public class superAlbumAdapter extends RecyclerView.Adapter<superAlbumAdapter.ViewHolder> {

    /**
     * Used for Glide, dialogs, popup menus, the database helper and the album intent; the dialogs
     * need a context with a window, such as an Activity.
     */
    public Context context;
    /**
     * 1 selects the list row layout; 0 and every other value inflate the card layout.
     */
    int layoutType;

    public superAlbumAdapter(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is fixed per adapter instance by layoutType, not per row, so the framework's
        // viewType argument is ignored.
        if (layoutType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.superadapter_album, parent, false);
        } else if (layoutType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.superadapter_album_list, parent, false);
        } else {
            // Any other layoutType gets the card layout, although onBindViewHolder binds every
            // non-zero type the way it binds list rows.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.superadapter_album, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        try {
            // The title is the last path segment of the bucket name, so a bucket name
            // "DCIM/Camera" shows as "Camera" and a name without separators shows unchanged.
            File file = new File(superConstants.superAlbumListNew.get(i).getMediaBucketName());

            if (layoutType == 0) {
                holder.txtAlbum.setText(file.getName());
                // Card rows load the cover from the album's media path at 200x200 pixels and show
                // a placeholder while it loads.
                Glide.with(context)
                        .load(superConstants.superAlbumListNew.get(i).getMediaPath())
                        .placeholder(R.drawable.placeholder)
                        .override(200, 200)
                        .into(holder.imgAlbum);

                // For example, a count of 12 shows "12 images".
                holder.txtCount.setText(superConstants.superAlbumListNew.get(i).getCount() + " images");
            } else {
                // List rows load the cover at the view's own size, put the count in the title, for
                // example "Camera (12 images)", and show the media path on the second line.
                Glide.with(context)
                        .load(superConstants.superAlbumListNew.get(i).getMediaPath())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imgAlbum);

                holder.txtAlbum.setText(file.getName() + " (" + superConstants.superAlbumListNew.get(i).getCount() + " images)");
                holder.txtCount.setText(superConstants.superAlbumListNew.get(i).getMediaPath());
            }

        }catch (ArrayIndexOutOfBoundsException e){
            // Binding errors are only logged, so a recycled holder keeps the text and image it
            // showed before; the listeners below are still attached because they sit outside this
            // try.
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, superAlbumItemActivity.class);
                    File file = new File(superConstants.superAlbumListNew.get(i).getMediaPath());
                    // The folder name comes from the parent directory of the cover file, not from
                    // the bucket name used for the title; a path with no parent makes
                    // getParentFile return null, and the exception is swallowed, so the tap does
                    // nothing.
                    String folderName = file.getParentFile().getName();
                    intent.putExtra(superConstants.INT_albumName, superConstants.superAlbumListNew.get(i).getMediaBucketName());
                    intent.putExtra(superConstants.INT_bucketId, superConstants.superAlbumListNew.get(i).getMediaBucketId());
                    intent.putExtra("folderName", folderName);
                    ApplicationClass.showad(context, intent);
                }catch (Exception e){}
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup anchors to the row's more button, and each action reads the album at
                // the bound position i only when the item is chosen.
                PopupMenu popup = new PopupMenu(context, holder.imgMore);
                popup.getMenuInflater().inflate(R.menu.menu_album_adapter, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.delete:
                                final Dialog dDialog;
                                dDialog = new Dialog(context, R.style.CustomDialog);
                                dDialog.setContentView(R.layout.superdialog_delete);

                                final TextView tvCopyCancel = dDialog.findViewById(R.id.tvCopyCancel);
                                final TextView txtDialogConfirm = dDialog.findViewById(R.id.txtDialogConfirm);
                                TextView txtWarning = dDialog.findViewById(R.id.txtWarning);
                                // The warning quotes the album's file count; nothing is deleted
                                // unless the confirm button is pressed.
                                txtWarning.setText("This will delete your " + superConstants.superAlbumListNew.get(i).getCount() +
                                        " file from storage. You won't be able to recover this file. Are you sure?");
                                tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        superDialogDismiss.dismissWithCheck(dDialog);
                                    }
                                });
                                txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The confirm dialog closes before DeleteAlbum starts, so
                                        // DeleteAlbum's own progress dialog is the only one
                                        // showing.
                                        superDialogDismiss.dismissWithCheck(dDialog);
                                        DeleteAlbum deleteAlbum = new DeleteAlbum();
                                        deleteAlbum.execute(superConstants.superAlbumListNew.get(i));
                                    }
                                });
                                dDialog.show();

                                break;
                            case R.id.add_to_private:

                                // Moving to private starts right away, with no confirmation step.
                                AddToPrivateAlbum addToPrivate = new AddToPrivateAlbum();
                                addToPrivate.execute(superConstants.superAlbumListNew.get(i));

                                break;

                            case R.id.detail:

                                // The details are worked out from the album together with the
                                // whole shared photo list.
                                superAppUtils.getAlbumDetail(context, superConstants.superAlbumListNew.get(i), superConstants.PHOTO_ARRAY_LIST);

                                break;
                        }

                        // Returning true marks every menu click as handled, including ids the
                        // switch does not match.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared static list, so any change made to that list
        // elsewhere has to be followed by a notify call on this adapter.
        return superConstants.superAlbumListNew.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAlbum, imgVideo, imgMore;
        TextView txtAlbum, txtCount;
        LinearLayout llMain;

        /**
         * Each holder looks up its views once. Both layouts must contain imgVideo, or findViewById
         * returns null and setVisibility throws. The video marker is hidden on every album row.
         */
        public ViewHolder(View v) {
            super(v);
            imgAlbum = v.findViewById(R.id.imgAlbum);
            txtAlbum = v.findViewById(R.id.txtAlbum);
            imgVideo = v.findViewById(R.id.imgVideo);
            imgVideo.setVisibility(View.GONE);
            txtCount = v.findViewById(R.id.txtCount);
            imgMore = v.findViewById(R.id.imgMore);
            llMain = v.findViewById(R.id.llMain);
        }
    }

    /**
     * Moves one album into private storage. Each of the album's photos is copied under a random
     * name in the same folder, the original is deleted, the copy is recorded as private and the
     * photo is dropped from favorites. A non-cancelable progress dialog stays up from onPreExecute
     * until onPostExecute.
     */
    private class AddToPrivateAlbum extends AsyncTask<superAlbum, Void, String> {

        superDBHelper superDbHelper;
        Dialog dDialog;
        /**
         * Set only when doInBackground reaches its end, so after a failure onPostExecute has
         * nothing to remove.
         */
        superAlbum album;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opened here on the main thread, used from doInBackground, and closed in
            // onPostExecute.
            superDbHelper = new superDBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(superAlbum... arr) {
            try {
                // Walks the shared photo list backwards so that removing index i does not shift
                // the indices still to be visited; with size 5, removing index 3 leaves 0 to 2
                // where they were.
                for (int i = superConstants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (superConstants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(arr[0].getMediaBucketId())) {
                        File oldFile = new File(superConstants.PHOTO_ARRAY_LIST.get(i).getMediaPath());
                        String parentName = oldFile.getParent();
                        // The copy stays in the original's folder but gets a random 30-character
                        // name, so it no longer carries the original file name.
                        String name = new superRandomStringGenerator(30).nextString();
                        File newFile = new File(parentName + File.separator + name);
                        // The original is deleted only after a copy succeeds and the new file
                        // exists; if the copy fails, the photo stays public and listed.
                        boolean flag = superAppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                        if (flag) {
                            if (newFile.exists()) {
                                // A photo whose original cannot be deleted stays public: its copy is
                                // dropped and it is not recorded as private.
                                if (superAppUtils.deleteFile(context, superConstants.PHOTO_ARRAY_LIST.get(i))) {
                                    // The database records the photo together with the path of its
                                    // renamed copy.
                                    superDbHelper.addToPrivate(superConstants.PHOTO_ARRAY_LIST.get(i), newFile.getAbsolutePath());
                                    superDbHelper.removeFromFavorite(superConstants.PHOTO_ARRAY_LIST.get(i).getMediaId());

                                    // Only successfully moved photos leave the shared list; a photo
                                    // that failed to move stays listed even though its album is
                                    // removed below.
                                    superConstants.PHOTO_ARRAY_LIST.remove(i);
                                } else {
                                    newFile.delete();
                                }
                            }
                        }

                    }
                }
                // The album is removed from the shared list in onPostExecute, on the main thread
                // the adapter reads it from, even when some of its photos could not be moved.
                album = arr[0];

                return "success";
            } catch (Exception e) {
                // An exception stops the walk part way: photos already moved stay moved, but null
                // is returned, so the album stays listed and no toast appears.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first, so the blocking dialog goes away even if the steps after it throw.
            superDialogDismiss.dismissWithCheck(dDialog);
            try {
                superDbHelper.close();
                if (s != null) {
                    if (s.equals("success")) {
                        // Removes the same album object given to execute; notifyDataSetChanged
                        // then rebinds every row, so the positions captured by the listeners are
                        // refreshed.
                        superConstants.superAlbumListNew.remove(album);
                        notifyDataSetChanged();
                        Toast.makeText(context, "Added to private", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every photo in the album's bucket and removes the album row. Deleted photos are
     * dropped from favorites and from the shared photo list. It uses the same progress dialog,
     * backward walk and "success" result as AddToPrivateAlbum.
     */
    private class DeleteAlbum extends AsyncTask<superAlbum, Void, String> {

        superDBHelper superDbHelper;
        Dialog dDialog;
        superAlbum album;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            superDbHelper = new superDBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(superAlbum... arr) {
            try {
                for (int i = superConstants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (superConstants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(arr[0].getMediaBucketId())) {
                        // A photo that fails to delete stays in the shared photo list and in
                        // favorites.
                        boolean flag = superAppUtils.deleteFile(context, superConstants.PHOTO_ARRAY_LIST.get(i));
                        if (flag) {
                            superDbHelper.removeFromFavorite(superConstants.PHOTO_ARRAY_LIST.get(i).getMediaId());

                            superConstants.PHOTO_ARRAY_LIST.remove(i);
                        }
                    }
                }
                // The album row goes away in onPostExecute, on the main thread, even if some of
                // its files could not be deleted.
                album = arr[0];

                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            superDialogDismiss.dismissWithCheck(dDialog);
            try {
                superDbHelper.close();
                if (s != null) {
                    if (s.equals("success")) {
                        // Called only after a "success" result; on null the dialog is dismissed
                        // and the helper closed, but the album stays listed.
                        superConstants.superAlbumListNew.remove(album);
                        notifyDataSetChanged();
                        Toast.makeText(context, "Delete successful", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
