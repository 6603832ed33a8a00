/*
 * A BaseAdapter for a ListView or GridView over the same shared album list, always using the card
 * layout with the count shown in parentheses. getView inflates a new row on every call, binds it
 * from superConstants.superAlbumListNew at position i, and wires up the more-button popup and the
 * row tap. A tap starts superAlbumItemActivity directly with the bucket name and id. The delete
 * and add-to-private tasks walk superConstants.PHOTO_ARRAY_LIST in the background and then remove
 * the album and refresh on the main thread, as in superAlbumAdapter.
 */
package com.peldatec.player.saxvideoplayer.letest.superadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superAlbumItemActivity;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superAlbum;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;

import java.io.File;

public class superAlbumAdapterNew extends BaseAdapter {

    /**
     * Used for inflation, Glide, dialogs, popup menus, the database helper and startActivity, so
     * it must be an Activity.
     */
    public Activity dContext;

    public superAlbumAdapterNew(Activity dContext) {
        this.dContext = dContext;
    }

    @Override
    public int getCount() {
        return superConstants.superAlbumListNew.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not an album, so callers have to look the album up in
        // superAlbumListNew.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift whenever an album is removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(dContext);
        // The recycled view argument is never used; every call inflates a fresh row and sets new
        // listeners on it.
        final View row = inflater.inflate(R.layout.superadapter_album, viewGroup, false);

        try {

            ImageView imgAlbum = row.findViewById(R.id.imgAlbum);
            TextView txtAlbum = row.findViewById(R.id.txtAlbum);
            ImageView imgVideo = row.findViewById(R.id.imgVideo);
            imgVideo.setVisibility(View.GONE);
            TextView txtCount = row.findViewById(R.id.txtCount);

            try {
                // The title is the last path segment of the bucket name; "DCIM/Camera" shows as
                // "Camera".
                File file = new File(superConstants.superAlbumListNew.get(i).getMediaBucketName());

                txtAlbum.setText(file.getName());
                Glide.with(dContext)
                        .load(superConstants.superAlbumListNew.get(i).getMediaPath())
                        .placeholder(R.drawable.placeholder)
                        .override(200, 200)
                        .into(imgAlbum);
                // For example, a count of 12 shows "(12)".
                String totalPhoto = "(" + superConstants.superAlbumListNew.get(i).getCount() + ")";
                txtCount.setText(totalPhoto);

            }catch (ArrayIndexOutOfBoundsException e){
                // Binding errors are only logged; the row keeps its layout defaults and still gets
                // its listeners below.
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            row.findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup anchors to the same more button found by id, and each action reads
                    // the album at the bound position i when chosen.
                    PopupMenu popup = new PopupMenu(dContext, row.findViewById(R.id.imgMore));
                    popup.getMenuInflater().inflate(R.menu.menu_album_adapter, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.delete:
                                    final Dialog dDialog;
                                    dDialog = new Dialog(dContext, R.style.CustomDialog);
                                    dDialog.setContentView(R.layout.superdialog_delete);

                                    final TextView tvCopyCancel = dDialog.findViewById(R.id.tvCopyCancel);
                                    final TextView txtDialogConfirm = dDialog.findViewById(R.id.txtDialogConfirm);
                                    TextView txtWarning = dDialog.findViewById(R.id.txtWarning);
                                    // For example, a count of 12 reads "Are you sure to delete 12
                                    // files?"; deletion starts only from the confirm button.
                                    txtWarning.setText("Are you sure to delete "+superConstants.superAlbumListNew.get(i).getCount()+" files?");
                                    tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            superDialogDismiss.dismissWithCheck(dDialog);
                                        }
                                    });
                                    txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The confirm dialog closes before the task shows its
                                            // own progress dialog.
                                            superDialogDismiss.dismissWithCheck(dDialog);
                                            DeleteAlbum deleteAlbum = new DeleteAlbum();
                                            deleteAlbum.execute(superConstants.superAlbumListNew.get(i));
                                        }
                                    });
                                    dDialog.show();

                                    break;
                                case R.id.add_to_private:

                                    AddToPrivateAlbum addToPrivate = new AddToPrivateAlbum();
                                    // Moving to private starts at once, with no confirmation.
                                    addToPrivate.execute(superConstants.superAlbumListNew.get(i));

                                    break;
                                case R.id.detail:

                                    superAppUtils.getAlbumDetail(dContext, superConstants.superAlbumListNew.get(i), superConstants.PHOTO_ARRAY_LIST);

                                    break;
                            }
                            // Every menu click counts as handled, including unmatched ids.
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only the bucket name and id are passed, with no folder name extra, and
                        // the screen opens through startActivity; a failure is swallowed and the
                        // tap does nothing.
                        Intent intent = new Intent(dContext, superAlbumItemActivity.class);
                        intent.putExtra(superConstants.INT_albumName, superConstants.superAlbumListNew.get(i).getMediaBucketName());
                        intent.putExtra(superConstants.INT_bucketId, superConstants.superAlbumListNew.get(i).getMediaBucketId());
                        dContext.startActivity(intent);
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){}

        return row;
    }

    /**
     * Copies each photo of the album's bucket to a random name in its folder, deletes the
     * original, records the copy as private and drops the photo from favorites. A non-cancelable
     * progress dialog blocks input until onPostExecute.
     */
    private class AddToPrivateAlbum extends AsyncTask<superAlbum, Void, String> {

        superDBHelper superDbHelper;
        Dialog dDialog;
        /**
         * Set only if the walk finishes, so a failed run removes nothing in onPostExecute.
         */
        superAlbum album;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opened on the main thread, used in doInBackground and closed in onPostExecute.
            superDbHelper = new superDBHelper(dContext);
            dDialog = new Dialog(dContext, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(superAlbum... arr) {
            try {
                // The backward walk keeps the unvisited indices valid while index i is removed.
                for (int i = superConstants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (superConstants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(arr[0].getMediaBucketId())) {
                        File oldFile = new File(superConstants.PHOTO_ARRAY_LIST.get(i).getMediaPath());
                        String parentName = oldFile.getParent();
                        String name = new superRandomStringGenerator(30).nextString();
                        File newFile = new File(parentName + File.separator + name);
                        // The original is deleted only after a successful copy that exists on
                        // disk.
                        boolean flag = superAppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                        if (flag) {
                            if (newFile.exists()) {
                                // A photo whose original cannot be deleted stays public: its copy is
                                // dropped and it is not recorded as private.
                                if (superAppUtils.deleteFile(dContext, superConstants.PHOTO_ARRAY_LIST.get(i))) {
                                    superDbHelper.addToPrivate(superConstants.PHOTO_ARRAY_LIST.get(i), newFile.getAbsolutePath());
                                    superDbHelper.removeFromFavorite(superConstants.PHOTO_ARRAY_LIST.get(i).getMediaId());

                                    superConstants.PHOTO_ARRAY_LIST.remove(i);
                                } else {
                                    newFile.delete();
                                }
                            }
                        }

                    }
                }
                // The album leaves the list in onPostExecute, on the main thread, even if some
                // photos stayed behind after a failed copy.
                album = arr[0];

                return "success";
            } catch (Exception e) {
                // On an exception, photos already moved stay moved, and the null result keeps the
                // album listed.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before anything that could throw, so the dialog always closes.
            superDialogDismiss.dismissWithCheck(dDialog);
            try {
                superDbHelper.close();
                if (s != null) {
                    if (s.equals("success")) {
                        // Removes the album object given to execute, then rebinds every row.
                        superConstants.superAlbumListNew.remove(album);
                        notifyDataSetChanged();
                        Toast.makeText(dContext, "Added to private", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes every photo of the album's bucket. Photos that were deleted leave favorites and the
     * shared photo list, and the album row is removed on success. It uses the same dialog and
     * result handling as AddToPrivateAlbum.
     */
    private class DeleteAlbum extends AsyncTask<superAlbum, Void, String> {

        superDBHelper superDbHelper;
        Dialog dDialog;
        superAlbum album;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            superDbHelper = new superDBHelper(dContext);
            dDialog = new Dialog(dContext, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(superAlbum... arr) {
            try {
                // Walks backwards so removals do not skip entries.
                for (int i = superConstants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (superConstants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(arr[0].getMediaBucketId())) {
                        // A photo that fails to delete stays listed and stays in favorites.
                        boolean flag = superAppUtils.deleteFile(dContext, superConstants.PHOTO_ARRAY_LIST.get(i));
                        if (flag) {
                            superDbHelper.removeFromFavorite(superConstants.PHOTO_ARRAY_LIST.get(i).getMediaId());

                            superConstants.PHOTO_ARRAY_LIST.remove(i);
                        }
                    }
                }
                // The album is removed in onPostExecute, on the main thread, no matter how many of
                // its files were actually deleted.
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
                    // On a null result only the dialog and the helper are closed; the album stays
                    // listed.
                    if (s.equals("success")) {
                        superConstants.superAlbumListNew.remove(album);
                        notifyDataSetChanged();
                        Toast.makeText(dContext, "Delete successful", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
