/*
 * Shows the images of one folder, or of the current place list, in a swipeable full-screen pager,
 * and runs actions on the page in view: delete, rename, move, copy, private, vault, share, print,
 * set-as, crop, flip, rotate and save. getFolderImages fills imageAlbums, which backs
 * superSlideAdapter, so each page index is an index into that list. Actions that change a file
 * change it on disk first, then its PlaceDbManager row, then the shared static lists in
 * PlacesPhotoandVideo and superPlaceItemActivity, and then the default preferences, where
 * ChangedDirectory lists are kept as JSON and "isAlbumChanged" is set. Flips and rotations build
 * on the cached bitmap1 until a save writes it out.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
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
import android.view.MenuInflater;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.crop.CropActivity;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superSlideAdapter;
import com.peldatec.player.saxvideoplayer.letest.supermodel.AdItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.AllImageAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ChangedDirectory;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ContentItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.superutils.PlacesPhotoandVideo;
import com.peldatec.player.saxvideoplayer.letest.superutils.StorageUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

/**
 * Implements View.OnClickListener so the activity itself can be handed to the page adapter; its
 * onClick toggles the bars when a view with id R.id.image is tapped.
 */
public class superPlaceShowActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to true just before the crop screen is opened from the edit button, and reset to false
     * in onActivityResult once a crop result reports that it saved. Being static, it is shared by
     * every instance of this screen.
     */
    public static boolean previewAct;
    /**
     * Kept in a field so the OK button's listener, built inside the info case, can dismiss the
     * dialog it belongs to.
     */
    public Dialog infod;
    /**
     * Pages are indexes into imageAlbums; most actions read viewPager.getCurrentItem() at the
     * moment they run rather than trusting the position field.
     */
    ViewPager viewPager;
    public Toolbar toolbar;
    /**
     * Adapter over imageAlbums. The bottom-bar delete replaces it with a new instance; the other
     * actions keep it and call notifyDataSetChanged after changing the list.
     */
    superSlideAdapter superSlideAdapter;
    /**
     * Kept from onCreateOptionsMenu so that the first menu item, hidden at start, can be shown
     * after a flip or rotate and hidden again once storeImage has written the file.
     */
    private Menu currentmenu;
    /**
     * Decoded bitmap of the page in view, or null when it must be decoded again. Flips and
     * rotations replace it with their transformed copy, and storeImage compresses whatever it
     * holds.
     */
    Bitmap bitmap1 = null;
    /**
     * Describes the folder of the opened image, filled in onCreate; it is appended to directories
     * and written under "icdir" after a rename, a vault move, a menu delete and a save.
     */
    ChangedDirectory directory = new ChangedDirectory();
    /**
     * Helper for the storage index; its calls here pass a media kind, "img" or "vid", and most are
     * wrapped in try blocks so a failure is only logged.
     */
    StorageUtils storageUtils;
    /**
     * The list read from the "icdir" JSON. Each change appends an entry without checking for an
     * existing one, and then the whole list is serialized back.
     */
    ArrayList<ChangedDirectory> directories;

    /**
     * One editor for the default preferences, kept for the activity's life; each group of puts is
     * followed by apply(), which writes them in the background.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Place database. Rows are looked up by file path with getMediaInfo, and each cursor it
     * returns here is closed once the first row has been read.
     */
    PlaceDbManager dbManager;
    /**
     * Read from the intent and replaced by the crop result's folder_name; nothing else in this
     * class reads it.
     */
    private String folderName;
    String folderPath;
    /**
     * The last raw listing of a folder, including entries that are not images; reused by
     * onActivityResult for the edited folder.
     */
    File[] images;
    /**
     * True while the toolbar and options bar are hidden. It starts true because onCreate slides
     * both bars away at once.
     */
    boolean fullscreen = true;
    /**
     * The pager's data; each element is one page, and its path, title, size and last-modified
     * fields feed every action and the info dialog.
     */
    ArrayList<AllImageAlbum> imageAlbums = new ArrayList<>();
    /**
     * The bottom bar holding the four buttons below; it is shown and hidden together with the
     * toolbar.
     */
    LinearLayout llOptions;
    LinearLayout ivPrivate;
    LinearLayout ivEdit;
    LinearLayout ivDelete;
    LinearLayout ivShare;
    /**
     * File names in listing order, appended by getFolderImages in folder mode; onCreate searches
     * it for the "image_name" extra to find the start page.
     */
    public ArrayList<String> names = new ArrayList<>();
    /**
     * Image paths in list order, appended by getFolderImages in place mode; onCreate searches it
     * for the opened path.
     */
    ArrayList<String> placePaths = new ArrayList<>();
    /**
     * Index of the page in view. onPageSelected keeps it in step with swipes, and most
     * list-changing actions reset it to 0.
     */
    int position = 0;

    /**
     * Reads the opened image from the intent, loads the saved directory list, opens the place
     * database and lists the images, and only then builds the pager, because the start page is
     * searched for in the lists that getFolderImages fills. The buttons are wired after the pager
     * exists, since their handlers read its current item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while images are being viewed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_preview);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // folder_path carries the path of the opened image itself: its parent is the folder that
        // gets listed, and in place mode the path is looked up among the image paths.
        folderName = getIntent().getStringExtra("folder_name");
        folderPath = getIntent().getStringExtra("folder_path");
        position = getIntent().getIntExtra("position", 0);
        storageUtils = new StorageUtils(this);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Gson gson = new Gson();
        // A missing "icdir" key gives null, and Gson turns null into a null list; the next step
        // replaces that with an empty list so later appends never meet null.
        String iJson = PreferenceManager.getDefaultSharedPreferences(superPlaceShowActivity.this).getString("icdir", null);
        Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
        }.getType();
        directories = gson.fromJson(iJson, type);
        if (directories == null) directories = new ArrayList<>();
        File file = new File(folderPath);
        // The folder name is the name of the image's parent directory, e.g. "/storage/Trips/a.jpg"
        // gives "Trips".
        File parent = file.getParentFile();
        directory.setFolder(parent.getName());
        String bucketId = null;
        // A failed bucket lookup is only logged, so directory may carry a null folder id.
        try {
            bucketId = storageUtils.getBucketId(folderPath, parent.getName(), "img");
        } catch (Exception e) {
            Log.d("Preiview_bucketId", "storeImage: " + e.toString());
        }
        directory.setFolderId(bucketId);
        directory.setExisted(true);
        // Opened once here; every action below, including those in the two tasks, reads and writes
        // through this same manager.
        dbManager = new PlaceDbManager(this);
        dbManager.open();
        llOptions = findViewById(R.id.llOptions);
        // Posted so it runs after layout, when getHeight returns the measured size. Each bar is
        // pushed off by its own height, the options bar down and the toolbar up, in 10 ms, and is
        // set GONE when its animation ends, which matches fullscreen starting as true.
        llOptions.post(new Runnable() {
            @Override
            public void run() {
                llOptions.animate().translationY(llOptions.getHeight()).setDuration(10).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        llOptions.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
                toolbar.animate().translationY(-toolbar.getHeight()).setDuration(10).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        toolbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }
        });
        viewPager = findViewById(R.id.vpImages);
        getFolderImages();
        // A position of 0 from the intent is treated as not given, and the page is looked up by
        // file name instead: image_name "b.jpg" with names [a.jpg, b.jpg] gives 1. indexOf returns
        // -1 when the name is not there.
        if (position == 0) {
            position = names.indexOf(getIntent().getStringExtra("image_name"));
        }
        // In place mode the page is the index of the opened path in placePaths, and it overrides
        // both earlier values.
        if (superPlaceItemActivity.isPlace) {
            position = placePaths.indexOf(folderPath);
        }

        // The activity is passed as the context and again as the third argument; it implements
        // View.OnClickListener.
        superSlideAdapter = new superSlideAdapter(superPlaceShowActivity.this, imageAlbums, superPlaceShowActivity.this);
        viewPager.setAdapter(superSlideAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Keeps position in step with swipes and clears the cached bitmap, so the next flip or
            // rotate decodes the newly shown image instead of transforming the previous one. The
            // title is 1-based: page 0 of 5 shows "1 OF 5".
            @Override
            public void onPageSelected(int i) {
                position = i;
                bitmap1 = null;
                getSupportActionBar().setTitle((i + 1) + " OF " + imageAlbums.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ivPrivate = findViewById(R.id.ivPrivate);
        ivPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPrivate.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // AddToPrivate does its file work on a background thread and refreshes the pager
                // when it ends.
                new AddToPrivate().execute();

            }
        });
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // The flag is set before the crop screen opens; onActivityResult clears it when
                // request code 2 comes back with saved_after_editing.
                previewAct = true;
                Intent cropIntent = new Intent(superPlaceShowActivity.this, CropActivity.class);
                cropIntent.putExtra(superConstants.INT_imgPath, imageAlbums.get(position).getPath());
                // The crop intent goes to ApplicationClass.showad_foursfully rather than straight
                // to startActivity; the image path travels in the superConstants.INT_imgPath
                // extra.
                ApplicationClass.showad_foursfully(superPlaceShowActivity.this, cropIntent);
            }
        });
        ivDelete = findViewById(R.id.ivDelete);
        // The bottom-bar delete asks for confirmation, then removes the file, its place record,
        // its entries in the shared date list and its page, and rebuilds the pager from the
        // reloaded list.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(superPlaceShowActivity.this);
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Are you sure you want to delete?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final Dialog mDialog = new Dialog(superPlaceShowActivity.this, R.style.CustomDialog);
                        mDialog.setContentView(R.layout.superdialog_progress);
                        // Not cancelable, so the user cannot dismiss the progress dialog while the
                        // delete runs; it is dismissed at the end of the YES handler.
                        mDialog.setCancelable(false);
                        mDialog.show();

                        // The item is read from the pager's current page at the moment YES is
                        // tapped, not from the position field.
                        final String imageFile = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        File fdelete = new File(imageFile);
                        String mediaUri = "";
                        // The place record is found by file path; the media path column of its
                        // first row is the key that is passed to deleteMedia.
                        final Cursor placeMedia = dbManager.getMediaInfo(imageFile);
                        if (placeMedia.getCount() > 0) {
                            placeMedia.moveToFirst();
                            mediaUri = placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                        }
                        // mediaUri stays "" when there is no record, so the row delete is
                        // skipped.
                        if (!mediaUri.isEmpty()) {
                            dbManager.deleteMedia(mediaUri);
                        }
                        placeMedia.close();
                        // All store updates below depend on the file delete succeeding; otherwise
                        // only a toast is shown. The refresh steps after this block run in both
                        // cases.
                        if (fdelete.delete()) {
                            ChangedDirectory directory = new ChangedDirectory();
                            directory.setFolder(fdelete.getParentFile().getName());
                            try {
                                // The image branch runs only for names not ending in .mp4, .mkv,
                                // .wmv or .3gp; the video updates after the branch run for every
                                // deleted file, images included.
                                if (!imageFile.endsWith(".mp4") && !imageFile.endsWith(".mkv") && !imageFile.endsWith(".wmv") && !imageFile.endsWith(".3gp")) {
                                    storageUtils.deleteData("img", imageFile);
                                    // The list is read again from preferences instead of using the
                                    // field, so entries written since onCreate are kept when it is
                                    // saved back with this folder appended.
                                    String iJson = PreferenceManager.getDefaultSharedPreferences(superPlaceShowActivity.this).getString("icdir", null);
                                    Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
                                    }.getType();
                                    directories = new Gson().fromJson(iJson, type);
                                    if (directories == null) {
                                        directories = new ArrayList<>();
                                    }
                                    directory.setFolderId(storageUtils.getBucketId(fdelete.getAbsolutePath(), fdelete.getParentFile().getName(), "img"));
                                    directory.setExisted(true);
                                    directories.add(directory);
                                    prefsEditor.putString("icdir", new Gson().toJson(directories));
                                    prefsEditor.apply();
                                    int i = 0;
                                    // Walks the shared date list looking for the deleted path. For
                                    // example [H1, x, H2, y] with x deleted becomes [H2, y], and
                                    // the walk then checks H2 at the same index.
                                    while (i < PlacesPhotoandVideo.dDatess.size()) {
                                        if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem) {
                                            if (PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(imageFile)) {
                                                // If the item is the only one under its date header
                                                // (a header before it, a header or the list's end
                                                // after it), the header is removed with it, so no
                                                // empty date group is left behind.
                                                if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && (i + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(i + 1) instanceof Header)) {
                                                    List<Object> objects = new ArrayList<>();
                                                    objects.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                                    objects.add(PlacesPhotoandVideo.dDatess.get(i));
                                                    PlacesPhotoandVideo.dDatess.removeAll(objects);
                                                } else {

                                                    PlacesPhotoandVideo.dDatess.remove(i);
                                                }
                                                continue;
                                            }
                                        }
                                        i++;
                                    }


                                    // Asks the media scanner to scan the deleted path so the
                                    // system's media index can drop it. Both callbacks are empty,
                                    // so nothing waits for the scan to finish.
                                    MediaScannerConnection.scanFile(superPlaceShowActivity.this, new String[]{imageFile}, null,
                                            new MediaScannerConnection.MediaScannerConnectionClient() {
                                                @Override
                                                public void onMediaScannerConnected() {
                                                }

                                                @Override
                                                public void onScanCompleted(String s, Uri uri) {
                                                }
                                            });

                                }

                                // The same steps repeat for the video store:
                                // storageUtils.deleteData with "vid", and a ChangedDirectory
                                // appended to the list kept under "vcdir".
                                storageUtils.deleteData("vid", imageFile);
                                String iJson = PreferenceManager.getDefaultSharedPreferences(superPlaceShowActivity.this).getString("vcdir", null);
                                Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
                                }.getType();
                                directories = new Gson().fromJson(iJson, type);
                                if (directories == null) {
                                    directories = new ArrayList<>();
                                }
                                directory.setFolderId(storageUtils.getBucketId(imageFile, fdelete.getParentFile().getName(), "vid"));
                                directory.setExisted(true);
                                directories.add(directory);
                                prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                prefsEditor.apply();

                                int i = 0;
                                // Same walk as in the image branch; when the image branch has
                                // already run, the entry is gone and this pass removes nothing.
                                while (i < PlacesPhotoandVideo.dDatess.size()) {
                                    if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem) {
                                        if (PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(imageFile)) {
                                            if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && (i + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(i + 1) instanceof Header)) {
                                                List<Object> objects = new ArrayList<>();
                                                objects.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                                objects.add(PlacesPhotoandVideo.dDatess.get(i));
                                                PlacesPhotoandVideo.dDatess.removeAll(objects);
                                            } else {
                                                PlacesPhotoandVideo.dDatess.remove(i);
                                            }
                                            continue;
                                        }
                                    }
                                    i++;
                                }

                            } catch (Exception e) {
                                // Any exception from the store calls ends the updates early, and
                                // only a scan of the deleted path follows.
                                Log.d("delete", e.toString());
                                MediaScannerConnection.scanFile(superPlaceShowActivity.this, new String[]{imageFile}, null,
                                        new MediaScannerConnection.MediaScannerConnectionClient() {
                                            @Override
                                            public void onMediaScannerConnected() {
                                            }

                                            @Override
                                            public void onScanCompleted(String s, Uri uri) {
                                            }
                                        });
                            }
                        } else {
                            Toast.makeText(superPlaceShowActivity.this, "Can't delete", Toast.LENGTH_SHORT).show();
                        }
                        // The place screen's list is rebuilt from the database rows for its
                        // current city and its adapter is notified, so that screen reflects the
                        // delete when the user goes back.
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        superPlaceItemActivity.generateItems(dbManager.getMediaOfCity(superPlaceItemActivity.city));
                        superPlaceItemActivity.placeItemAdapter.notifyDataSetChanged();
                        // Reloads imageAlbums the same way onCreate did, so the rebuilt adapter
                        // below no longer includes the deleted file.
                        getFolderImages();
                        // Another image is shown now, so its bitmap is decoded afresh.
                        bitmap1 = null;
                        if (imageAlbums.size() > 0) {
                            superSlideAdapter = new superSlideAdapter(superPlaceShowActivity.this, imageAlbums, superPlaceShowActivity.this);
                            viewPager.setAdapter(superSlideAdapter);
                            // position keeps the old index, so the pager opens on the image that
                            // moved into the deleted one's slot.
                            viewPager.setCurrentItem(position);
                        } else {
                            // With no image left there is nothing to show, so the screen is
                            // closed.
                            onBackPressed();
                        }

                        if (mDialog.isShowing())
                            mDialog.dismiss();


                    }

                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });
                alertDialog.show();

            }
        });
        ivShare = findViewById(R.id.ivShare);
        // Shares only the page in view, as a one-element EXTRA_STREAM list; the read-permission
        // flag lets the receiving app open the FileProvider content Uri.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivShare.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some placesImages.");
                shareIntent.setType("image/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                Uri uri = FileProvider.getUriForFile(superPlaceShowActivity.this, "com.peldatec.player.saxvideoplayer.letest.provider", new File(imageAlbums.get(viewPager.getCurrentItem()).getPath()));
                files.add(uri);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(shareIntent);
            }
        });

        // Initial title, 1-based like the one set on page changes.
        getSupportActionBar().setTitle((position + 1) + "OF " + imageAlbums.size());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(15f);


    }

    /**
     * Slides the options bar and toolbar in when isShow is true, or out, over 300 ms. When
     * showing, each bar is made VISIBLE as its animation starts so the slide can be seen; when
     * hiding, it is set GONE only after the slide ends. A hidden bar rests at a translation equal
     * to its own height, down for the options bar and up for the toolbar.
     */
    private void animateLayouts(boolean isShow) {
        if (isShow) {
            llOptions.animate().translationY(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    llOptions.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
            toolbar.animate().translationY(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    toolbar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        } else {
            llOptions.animate().translationY(llOptions.getHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    llOptions.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
            toolbar.animate().translationY(-toolbar.getHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    toolbar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu is kept so later handlers can toggle its first item, which starts hidden here and
     * is shown after any flip or rotate.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_place, menu);
        currentmenu = menu;
        currentmenu.getItem(0).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the toolbar actions on the page in view, read from viewPager.getCurrentItem().
     * Handled ids fall through to return true; any other id goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The current page's image is decoded once and cached until the page or its image
        // changes. The flip and rotate actions below all work on this cached bitmap.
        if (bitmap1 == null)
            bitmap1 = BitmapFactory.decodeFile(imageAlbums.get(viewPager.getCurrentItem()).getPath());
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
            case R.id.setAs: {
                try {
                    String imageUrl = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                    File file = new File(imageUrl);
                    final String type = "image/*";
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    // ACTION_ATTACH_DATA with an image type lets the user pick, through the
                    // chooser, an app to attach the image to. Any exception is printed and the
                    // menu call still returns true.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(uri, type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", type);
                    startActivity(Intent.createChooser(intent, "Set as"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.print: {
                PrintHelper photoPrinter = new PrintHelper(superPlaceShowActivity.this);
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                // The print job is named after the file without its last extension, using the
                // pattern "[.][^.]+$": "beach.photo.jpg" gives "beach.photo". The file is decoded
                // again from disk, so unsaved flips and rotations are not printed.
                photoPrinter.printBitmap(new File(imageAlbums.get(viewPager.getCurrentItem()).getPath()).getName().replaceFirst("[.][^.]+$", ""), BitmapFactory.decodeFile(imageAlbums.get(viewPager.getCurrentItem()).getPath()));
                break;
            }
            case R.id.copyTo: {
                FileListerDialog folderPicker = FileListerDialog.createFileListerDialog(superPlaceShowActivity.this);
                folderPicker.setTitle("Copy to");
                folderPicker.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                folderPicker.setDefaultDir(Environment.getExternalStorageDirectory());
                folderPicker.show();
                folderPicker.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        ArrayList<AllImageAlbum> files = new ArrayList<>();
                        files.add(imageAlbums.get(viewPager.getCurrentItem()));
                        // deleteAfter false makes MoveTask copy the single page into the chosen
                        // directory.
                        MoveTask moveTask = new MoveTask(files, path, false);
                        moveTask.execute();
                    }
                });
                break;
            }
            // Moves the file by renaming it into the chosen directory; on a name clash a numbered
            // name is chosen first.
            case R.id.moveTO: {
                FileListerDialog folderPicker = FileListerDialog.createFileListerDialog(superPlaceShowActivity.this);
                folderPicker.setDefaultDir(Environment.getExternalStorageDirectory());
                folderPicker.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                folderPicker.show();
                folderPicker.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        Log.d("Constraints", "onFileSelected: " + path);
                        final String oldPath =
                                imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        File from = new File(oldPath);
                        String itemS = path + "/" + imageAlbums.get(viewPager.getCurrentItem()).getTitle();
                        File to = new File(itemS);
                        // On a clash the loop starts from the directory itself, which exists, so
                        // at least "name (1).ext" is tried. With "a.jpg" taken, i becomes 1 and
                        // the candidate is "a (1).jpg"; i++ < 32 allows up to 32 numbered tries.
                        if (to.exists()) {
                            String fileNameWithoutExtn = itemS.substring(0, itemS.lastIndexOf('.'));
                            String fName = fileNameWithoutExtn.substring(fileNameWithoutExtn.lastIndexOf('/') + 1);

                            File newFile = new File(path);
                            int i = 0;
                            while (newFile.exists() && i++ < 32) {
                                String ext = StorageUtils.getExtFromFilename(imageAlbums.get(viewPager.getCurrentItem()).getTitle());
                                newFile = new File(path, fName + " (" + i + ")." + ext);
                                to = newFile;
                                itemS = to.getAbsolutePath();
                            }
                        }
                        final boolean success = from.renameTo(to);
                        if (success) {
                            Log.d("Moved", "Successfully");
                            Toast.makeText(superPlaceShowActivity.this, "Moved successfully", Toast.LENGTH_SHORT).show();
                            try {
                                // The storage index entry is moved from oldPath to the new path; a
                                // failure there is only logged and the move still counts.
                                storageUtils.updateData("img", itemS, oldPath);
                            } catch (Exception e) {
                                Log.d("Constraints", "onFileSelected: " + e.toString());
                            }
                            ChangedDirectory directory = new ChangedDirectory();
                            directory.setFolder(file.getName());
                            directory.setExisted(true);
                            String bucketId = null;
                            try {
                                bucketId = storageUtils.getBucketId(itemS, file.getName(), "img");
                            } catch (Exception e) {
                                Log.d("Preiview_bucketId", "storeImage: " + e.toString());
                            }
                            directory.setFolderId(bucketId);
                            // Both the source folder (the field) and the target folder (the local)
                            // are recorded as changed, since one lost an image and the other
                            // gained it.
                            directories.add(superPlaceShowActivity.this.directory);
                            directories.add(directory);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            // The page is dropped from the list before the adapter is notified
                            // further down, so the pager no longer shows the moved image.
                            imageAlbums.remove(viewPager.getCurrentItem());

                            final Cursor placeMedia = dbManager.getMediaInfo(oldPath);
                            if (placeMedia.getCount() > 0) {
                                placeMedia.moveToFirst();
                                // The place row keeps its id but gets the new file name, path,
                                // folder name, bucket id and folder path.
                                dbManager.update(new File(itemS).getName(), itemS, file.getName(), bucketId, file.getAbsolutePath(), placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_ID)));

                            }
                            placeMedia.close();
                        } else {
                            Log.d("Moved", "failed");
                        }
                        // These refresh steps run whether or not the rename succeeded, and the
                        // pager returns to the first page.
                        position = 0;
                        // Another image is shown now, so its bitmap is decoded afresh.
                        bitmap1 = null;
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        superSlideAdapter.notifyDataSetChanged();
                        getSupportActionBar().setTitle((position + 1) + "/" + imageAlbums.size());
                        viewPager.setCurrentItem(position);
                    }
                });
                break;
            }
            case R.id.path: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The full path of the page in view is put on the clipboard as plain text.
                ClipData clip = ClipData.newPlainText("copy path", imageAlbums.get(viewPager.getCurrentItem()).getPath());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "Path copied successfully", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.flipH: {
                // The page's view is found by a tag equal to its index, then its R.id.image child;
                // that child gets the transformed bitmap directly, so the adapter is not notified.
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix imgMatrix = new Matrix();
                // Scaling x by -1 mirrors left to right; createBitmap applies the matrix to the
                // whole cached bitmap with filtering on.
                imgMatrix.postScale(-1, 1);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), imgMatrix, true);
                imageView.setImageBitmap(rotatedBitmap);
                currentmenu.getItem(0).setVisible(true);
                // The result replaces the cache, so actions build on one another: two horizontal
                // flips give the original back. rotation keeps only the suffix of the latest
                // action, which the save puts into the new file name.
                bitmap1 = rotatedBitmap;
                rotation = "_flipedH";
                break;
            }
            case R.id.flipV: {
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix imgMatrix = new Matrix();
                // Scaling y by -1 mirrors top to bottom; the other steps match the horizontal
                // flip.
                imgMatrix.postScale(1, -1);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), imgMatrix, true);
                imageView.setImageBitmap(rotatedBitmap);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap;
                rotation = "_flipedV";
                break;
            }
            case R.id.clock90: {
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix imgMatrix = new Matrix();
                // The bitmap is already turned by earlier presses, so only this step is applied.
                // For example, two 90° presses give 180 in total.
                imgMatrix.postRotate(90f);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), imgMatrix, true);
                imageView.setImageBitmap(rotatedBitmap);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap;
                rotation = "_rotated90";
                break;
            }
            case R.id.clock180: {
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix imgMatrix = new Matrix();
                // A half turn keeps width and height as they are; the result matches the anti180
                // action, and only the recorded suffix differs.
                imgMatrix.postRotate(180f);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), imgMatrix, true);
                imageView.setImageBitmap(rotatedBitmap);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap;
                rotation = "_rotated180";
                break;
            }
            case R.id.anti90: {
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix imgMatrix = new Matrix();
                // Minus 90 turns counter-clockwise, so width and height swap: a 4000x3000 bitmap
                // becomes 3000x4000.
                imgMatrix.postRotate(-90f);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), imgMatrix, true);
                imageView.setImageBitmap(rotatedBitmap);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap;
                rotation = "_rotated_anti90";
                break;
            }
            case R.id.anti180: {
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix1 = new Matrix();
                // Minus 180 gives the same picture as plus 180.
                matrix1.postRotate(-180f);
                Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix1, true);
                imageView.setImageBitmap(bitmap);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = bitmap;
                rotation = "_rotated_anti180";
                break;
            }
            case R.id.save: {
                // The title is split at dots and the suffix goes between the first two parts:
                // "IMG_1.jpg" after clock90 becomes "IMG_1_rotated90.jpg", written in the image's
                // own folder beside the original. After several actions only the last suffix
                // appears.
                String arr[] = imageAlbums.get(viewPager.getCurrentItem()).getTitle().split("\\.");
                String newName = arr[0] + rotation + "." + arr[1];
                storeImage(imageAlbums.get(viewPager.getCurrentItem()).getPathOfBucket() + "/" + newName);
                break;
            }
            case R.id.share: {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some placesImages.");
                shareIntent.setType("image/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                // Same share as the bottom button, with the authority built from the package name.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imageAlbums.get(viewPager.getCurrentItem()).getPath()));
                files.add(uri);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(shareIntent);
                break;
            }
            case R.id.info: {
                // Builds the info dialog for the page in view; the path and modified rows are made
                // visible here, and the resolution row is shown only when the image can be
                // decoded.
                infod = new Dialog(this);
                infod.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infod.setContentView(R.layout.placedialog_info);
                infod.setCanceledOnTouchOutside(true);
                TextView tvName = (TextView) infod.findViewById(R.id.tvName);
                TextView tvPath = (TextView) infod.findViewById(R.id.tvPath);
                TextView tvSize = (TextView) infod.findViewById(R.id.tvSize);
                TextView tvFiles = (TextView) infod.findViewById(R.id.tvFiles);
                TextView lblModified = infod.findViewById(R.id.lblModified);
                TextView lblFiles = (TextView) infod.findViewById(R.id.lblFiles);
                TextView lblName = (TextView) infod.findViewById(R.id.lblName);
                TextView tvMod = (TextView) infod.findViewById(R.id.tvModified);
                TextView btnOk = (TextView) infod.findViewById(R.id.btnOk);
                TextView lblPath = (TextView) infod.findViewById(R.id.lblPath);
                lblPath.setVisibility(View.VISIBLE);
                tvPath.setVisibility(View.VISIBLE);
                tvMod.setVisibility(View.VISIBLE);
                lblModified.setVisibility(View.VISIBLE);
                String path = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                tvName.setText(imageAlbums.get(viewPager.getCurrentItem()).getTitle());
                tvPath.setText(path);
                // The size is the byte count stored as a string in the album, formatted with
                // Formatter.formatFileSize into kB or MB for display.
                tvSize.setText(Formatter.formatFileSize(this, Long.parseLong(imageAlbums.get(viewPager.getCurrentItem()).getSize())));


                float width = 0, height = 0;
                Bitmap bitmap = null;
                try {
                    // The whole image is decoded only to read its dimensions; an IOException
                    // leaves bitmap null, and the resolution row is then hidden.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(path)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                } else {
                    lblFiles.setVisibility(View.GONE);
                    tvFiles.setVisibility(View.GONE);
                }
                // Megapixels divide by 1024 × 1000: a 4000×3000 image gives 12,000,000 / 1,024,000
                // ≈ 11.7, shown as "4000.0x3000.0 (11.7mp)" because width and height are floats.
                double megaPixels = (width * height) / (1024f * 1000f);
                if (width != 0 && height != 0) {
                    tvFiles.setVisibility(View.VISIBLE);
                    lblFiles.setVisibility(View.VISIBLE);
                    DecimalFormat format = new DecimalFormat("#.#");
                    tvFiles.setText(width + "x" + height + " (" + format.format(megaPixels) + "mp)");

                }
                // The last-modified string holds milliseconds; it is parsed to long and formatted
                // by MainActivity.getDate as day, month, year and 12-hour time.
                tvMod.setText(MainActivity.getDate(Long.parseLong(imageAlbums.get(viewPager.getCurrentItem()).getLast_modified()), "dd/MM/yyyy hh:mm:ss a"));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        infod.dismiss();
                    }
                });
                infod.show();
                break;

            }
            case R.id.delete: {
                // The menu delete asks for confirmation, then updates disk, stores and the shared
                // lists in place and notifies the existing adapter instead of rebuilding it.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Are you sure you want to delete?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is read when YES is tapped, from the page in view at that
                        // moment.
                        final String oldPath =
                                imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        File fdelete = new File(oldPath);
                        if (fdelete.delete()) {
                            // The image record, the place record and the page are only dropped
                            // when the file delete succeeds. The lists below are updated either way.
                            imageAlbums.remove(viewPager.getCurrentItem());
                            try {
                                storageUtils.deleteData("img", oldPath);
                            } catch (Exception e) {
                                Log.w("Constraints", "Failed to delete " + e.toString());
                            }
                            position = 0;
                            final Cursor placeMedia = dbManager.getMediaInfo(oldPath);
                            if (placeMedia.getCount() > 0) {
                                placeMedia.moveToFirst();
                                // The place row is deleted by the media path stored in its first
                                // row, as in the bottom-bar delete.
                                dbManager.deleteMedia(placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH)));
                            }
                            placeMedia.close();

                        }

                        // Holds an ad entry removed together with the deleted item, so it can be
                        // put back into the date list afterwards.
                        AdItem adItem = null;


                        int i = 0;
                        while (i < PlacesPhotoandVideo.dDatess.size()) {
                            if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem) {
                                if (PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(oldPath)) {
                                    // When the item sits between a header and an ad, all three are
                                    // removed at once and the ad is kept for reinsertion.
                                    if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && i + 1 < PlacesPhotoandVideo.dDatess.size() && PlacesPhotoandVideo.dDatess.get(i + 1) instanceof AdItem) {
                                        List<Object> objects = new ArrayList<>();
                                        adItem = (AdItem) PlacesPhotoandVideo.dDatess.get(i + 1);
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i));
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i + 1));
                                        PlacesPhotoandVideo.dDatess.removeAll(objects);
                                        continue;
                                    }
                                    // Otherwise the item alone is removed.
                                    PlacesPhotoandVideo.dDatess.remove(i);
                                    continue;
                                }
                            }
                            i++;
                        }


                        if (adItem != null) {
                            // The ad goes before the second header, or at the top if there is none.
                            int count = 0;
                            int insertAt = 0;
                            for (int j = 0; j < PlacesPhotoandVideo.dDatess.size(); j++) {
                                if (PlacesPhotoandVideo.dDatess.get(j) instanceof Header) {
                                    count++;
                                    if (count == 2) {

                                        // insertAt is one before the second header, and add shifts
                                        // that element right: [H1, C1, H2, C2] gives insertAt 1
                                        // and [H1, ad, C1, H2, C2]. With fewer than two headers
                                        // insertAt stays 0.
                                        insertAt = j - 1;
                                        break;

                                    }
                                }
                            }
                            PlacesPhotoandVideo.dDatess.add(insertAt, adItem);
                        }
                        // In place mode the place screen's list is cleaned too; a header goes with
                        // the item when the item is the last one under it, either right before
                        // another header or at the end of the list.
                        if (superPlaceItemActivity.isPlace) {
                            int k = 0;
                            while (k < superPlaceItemActivity.items.size()) {
                                if (superPlaceItemActivity.items.get(k) instanceof ContentItem) {
                                    if (superPlaceItemActivity.items.get(k).getAl_imagepath().equals(oldPath)) {
                                        if (superPlaceItemActivity.items.get(k - 1) instanceof Header && (k + 1 < superPlaceItemActivity.items.size()) && superPlaceItemActivity.items.get(k + 1) instanceof Header) {
                                            List<Object> objects = new ArrayList<>();
                                            objects.add(superPlaceItemActivity.items.get(k - 1));
                                            objects.add(superPlaceItemActivity.items.get(k));
                                            superPlaceItemActivity.items.removeAll(objects);
                                            continue;
                                        }
                                        if (superPlaceItemActivity.items.get(k - 1) instanceof Header && k == superPlaceItemActivity.items.size() - 1) {
                                            List<Object> objects = new ArrayList<>();
                                            objects.add(superPlaceItemActivity.items.get(k - 1));
                                            objects.add(superPlaceItemActivity.items.get(k));
                                            superPlaceItemActivity.items.removeAll(objects);
                                        } else {
                                            superPlaceItemActivity.items.remove(k);
                                        }
                                        continue;
                                    }
                                }
                                k++;
                            }
                        }
                        position = 0;
                        // Another image is shown now, so its bitmap is decoded afresh.
                        bitmap1 = null;
                        // Sets the isAlbumChanged flag, as the move, rename and vault actions also
                        // do.
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        // The opened image's folder is appended again, even if it is already
                        // listed, and the whole list is rewritten under "icdir".
                        directories.add(directory);
                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        // The adapter is told that imageAlbums changed, and the pager then shows
                        // the first page.
                        superSlideAdapter.notifyDataSetChanged();
                        getSupportActionBar().setTitle((position + 1) + "/" + imageAlbums.size());
                        viewPager.setCurrentItem(position);


                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                break;
            }
            case R.id.vault: {
                // The vault is a folder named ".gaVault" in the external storage root, created on
                // first use; the leading dot follows the Unix convention for hidden names.
                String path = Environment.getExternalStorageDirectory() + "/.gaVault";
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // If the folder still does not exist, nothing is moved, but the page is still
                // removed further down.
                if (f.exists()) {
                    final String oldPath =
                            imageAlbums.get(viewPager.getCurrentItem()).getPath();
                    File from = new File(oldPath);
                    String name = new File(oldPath).getName();
                    String itemS = path + "/" + name;
                    File to = new File(itemS);
                    if (to.exists()) {
                        String fileNameWithoutExtn = itemS.substring(0, itemS.lastIndexOf('.'));
                        String fName = fileNameWithoutExtn.substring(fileNameWithoutExtn.lastIndexOf('/') + 1);

                        File newFile = new File(path);
                        int i = 0;
                        // Up to 32 numbered names are tried; if the last is taken too, the image
                        // is not moved, so no file in the vault is replaced.
                        while (newFile.exists() && i < 32) {
                            if (i < 32) {
                                i++;
                                String ext = StorageUtils.getExtFromFilename(name);
                                newFile = new File(path, fName + " (" + i + ")." + ext);
                                to = newFile;
                                itemS = to.getAbsolutePath();
                            }
                        }
                    }
                    final boolean success = !to.exists() && from.renameTo(to);
                    if (success) {
                        final Cursor placeMedia = dbManager.getMediaInfo(oldPath);
                        if (placeMedia.getCount() > 0) {
                            placeMedia.moveToFirst();
                            dbManager.updateType(placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_ID)), placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
                        }
                        placeMedia.close();
                        Log.d("Path", itemS);
                        try {
                            storageUtils.updateData("img", itemS, oldPath);
                        } catch (Exception e) {
                            Log.d("vault", "onClick: " + e.toString());
                        }
                        // The vault path is stored as a preference key whose value is the original
                        // path, so where each vaulted file came from is kept.
                        prefsEditor.putString(itemS, oldPath);
                        prefsEditor.apply();
                        Log.d("Moved", "Successfully");
                        directories.add(directory);
                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        // Removes the item from the shared date list; a header, item and ad trio
                        // is removed together, and unlike the menu delete the ad is not put back.
                        int i = 0;
                        while (i < PlacesPhotoandVideo.dDatess.size()) {
                            if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem) {
                                if (PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(oldPath)) {
                                    if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && i + 1 < PlacesPhotoandVideo.dDatess.size() && PlacesPhotoandVideo.dDatess.get(i + 1) instanceof AdItem) {
                                        List<Object> objects = new ArrayList<>();
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i));
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i + 1));
                                        PlacesPhotoandVideo.dDatess.removeAll(objects);
                                        continue;
                                    }
                                    PlacesPhotoandVideo.dDatess.remove(i);
                                    continue;
                                }
                            }
                            i++;
                        }

                    } else {
                        Log.d("Moved", "failed");
                    }
                }
                // The steps from here run whether or not the move succeeded: the page is dropped,
                // the pager returns to the first page and the success toast is shown.
                imageAlbums.remove(viewPager.getCurrentItem());
                position = 0;
                // Another image is shown now, so its bitmap is decoded afresh.
                bitmap1 = null;
                superSlideAdapter.notifyDataSetChanged();
                getSupportActionBar().setTitle((position + 1) + "/" + imageAlbums.size());
                viewPager.setCurrentItem(position);

                Toast.makeText(this, "Moved successfully", Toast.LENGTH_SHORT).show();
                prefsEditor.putBoolean("isAlbumChanged", true);
                prefsEditor.apply();
                break;
            }
            case R.id.rename: {

                final Dialog dialog = new Dialog(superPlaceShowActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.superdialog_rename);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCanceledOnTouchOutside(true);
                final EditText editText = (EditText) dialog.findViewById(R.id.txtRename);
                // The field starts with the title up to its last dot, so the extension stays out
                // of the user's edit: "trip.jpg" shows "trip".
                editText.setText(imageAlbums.get(viewPager.getCurrentItem()).getTitle().substring(0, imageAlbums.get(viewPager.getCurrentItem()).getTitle().lastIndexOf('.')));
                TextView btnCancel = (TextView) dialog.findViewById(R.id.tvCopyCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView btnRename = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                btnRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name is refused with an error on the field, and the dialog
                        // stays open.
                        if (editText.getText().toString().isEmpty()) {
                            editText.setError("Enter album name first");
                        } else {
                            final String oldPath =
                                    imageAlbums.get(viewPager.getCurrentItem()).getPath();
                            // The original extension is added back to whatever is typed, so typing
                            // "beach" for "a.jpg" targets "beach.jpg" in the same folder.
                            String ext = StorageUtils.getExtFromFilename(new File(oldPath).getName());
                            String fPath = new File(oldPath).getParentFile().getAbsolutePath() + "/" + editText.getText().toString() + "." + ext;
                            String itemS = fPath;
                            File to = new File(itemS);
                            // On a clash numbered names are tried as in the move: with "beach.jpg"
                            // taken, the first try is "beach (1).jpg", up to 32 tries.
                            if (to.exists()) {
                                String fileNameWithoutExtn = itemS.substring(0, itemS.lastIndexOf('.'));
                                String fName = fileNameWithoutExtn.substring(fileNameWithoutExtn.lastIndexOf('/') + 1);

                                File newFile = new File(fPath);
                                int i = 0;
                                while (newFile.exists() && i++ < 32) {
                                    newFile = new File(new File(oldPath).getParentFile(), fName + " (" + i + ")." + ext);
                                    to = newFile;
                                    itemS = to.getAbsolutePath();
                                }
                            }
                            final boolean success = new File(oldPath).renameTo(new File(itemS));
                            if (success) {
                                Log.d("Rename", "Successfully");
                                try {
                                    storageUtils.updateData("img", itemS, oldPath);
                                } catch (Exception e) {
                                    Log.d("Constraints", "onClick: " + e.toString());
                                }
                                final Cursor placeMedia = dbManager.getMediaInfo(oldPath);
                                if (placeMedia.getCount() > 0) {
                                    placeMedia.moveToFirst();
                                    // The place row keeps its id and gets the new path and the
                                    // typed name with its extension.
                                    dbManager.updateMedia(itemS, editText.getText().toString() + "." + ext, placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                                }
                                placeMedia.close();
                                // The album entry is changed in place, so the page index does not
                                // change and the pager stays on the renamed image.
                                imageAlbums.get(viewPager.getCurrentItem()).setChecked(false);
                                imageAlbums.get(viewPager.getCurrentItem()).setPath(itemS);
                                imageAlbums.get(viewPager.getCurrentItem()).setTitle(editText.getText().toString() + "." + ext);
                                superSlideAdapter.notifyDataSetChanged();
                                Toast.makeText(superPlaceShowActivity.this, "Renamed successfully", Toast.LENGTH_SHORT).show();
                                // The dialog closes only on success; after a failed rename it
                                // stays open and the failure is only logged.
                                dialog.dismiss();
                                prefsEditor.putBoolean("isAlbumChanged", true);
                                prefsEditor.apply();
                                directories.add(directory);
                                prefsEditor.putString("icdir", new Gson().toJson(directories));
                                prefsEditor.apply();
                            } else {
                                Log.d("Rename", "failed");
                            }
                        }

                    }
                });
                dialog.show();
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;

    }


    /**
     * Handles the crop result with request code 2 and RESULT_OK. When the crop reports a save, the
     * pager is rebuilt from the folder returned in folder_path and the last page is shown;
     * otherwise nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    boolean savedAfterEditing = data.getBooleanExtra("saved_after_editing", false);

                    if (savedAfterEditing) {

                        previewAct = false;
                        imageAlbums.clear();


                        folderName = data.getStringExtra("folder_name");

                        String editedFolderPath = data.getStringExtra("folder_path");
                        Log.d("foldername", "onActivityResult: " + folderName + "---->" + editedFolderPath);

                        File folder2 = new File(editedFolderPath);
                        images = folder2.listFiles();
                        // Only plain image extensions are kept here; the .crypt files that
                        // getFolderImages lists are left out.
                        for (int i = 0; i < images.length; i++) {
                            File imageFile = images[i];

                            if (images[i].getAbsolutePath().toLowerCase().endsWith(".jpg") ||
                                    images[i].getAbsolutePath().toLowerCase().endsWith(".jpeg") ||
                                    images[i].getAbsolutePath().toLowerCase().endsWith(".png") ||
                                    images[i].getAbsolutePath().toLowerCase().endsWith(".gif") ||
                                    images[i].getAbsolutePath().toLowerCase().endsWith(".webp")) {
                                AllImageAlbum album = new AllImageAlbum();
                                album.setTitle(imageFile.getName());
                                album.setSize(String.valueOf(imageFile.length()));
                                album.setLast_modified(String.valueOf(imageFile.lastModified()));
                                album.setBucket(imageFile.getParentFile().getName());
                                album.setTotalImages(String.valueOf(images.length));
                                album.setPathOfBucket(folder2.getAbsolutePath());
                                album.setPath(imageFile.getAbsolutePath());
                                album.setChecked(false);
                                imageAlbums.add(album);
                            }
                            // Sorted by comparing last-modified strings, which for millisecond
                            // values of the same digit count is oldest first. The sort, the title
                            // and a new adapter are set on every pass of the loop, and the last
                            // pass leaves the final item selected.
                            Collections.sort(imageAlbums, new Comparator<AllImageAlbum>() {
                                @Override
                                public int compare(AllImageAlbum lhs, AllImageAlbum rhs) {
                                    return lhs.getLast_modified().compareTo(rhs.getLast_modified());
                                }
                            });
                            getSupportActionBar().setTitle(imageAlbums.size() + "/" + imageAlbums.size());
                            // position and the title point at the last item, which after the sort
                            // is the latest by that order.
                            position = imageAlbums.size() - 1;
                            viewPager.setAdapter(new superSlideAdapter(superPlaceShowActivity.this, imageAlbums, superPlaceShowActivity.this));
                            viewPager.setCurrentItem(imageAlbums.size() - 1);
                        }
                    }

                    break;
            }
        }
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {
        private final ArrayList<AllImageAlbum> docs;
        /**
         * Path of the target folder chosen in the picker.
         */
        private final String toDoc;
        /**
         * Number of documents started so far; doInBackground raises it before each copy and
         * onProgressUpdate uses it for the overall percentage.
         */
        int count = 0;
        /**
         * false copies; true skips the copy, only broadcasts, and titles the dialog "Moving".
         */
        private boolean deleteAfter;
        String folderId= null;

        private TextView name, totFiles, totSize, from, to, txtTitle, curFile, curProg, totFile, totProg;
        private ProgressBar current, total;
        NotificationManager notify;
        private Button background,cancel;
        int fileCount;
        boolean isExist = false;
        /**
         * Created only on Android O and later, where a notification needs a channel; it is
         * registered with the manager at the first progress update.
         */
        NotificationChannel notificationChannel = null;
        Notification.Builder notification;
        /**
         * Shown in onPreExecute and dismissed either by its background button or in onPostExecute.
         */
        public Dialog dialog;

        public MoveTask(ArrayList<AllImageAlbum> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");
        }

        @Override
        public void onPreExecute() {
            // The builder is kept for the whole task: progress updates set its title and text, and
            // onPostExecute changes it before cancelling notification 0.
            notification = new Notification.Builder(superPlaceShowActivity.this);
            notify = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);

            }

            // An empty intent serves as the notification's content intent.
            notification.setContentIntent(PendingIntent.getActivity(superPlaceShowActivity.this, 0, new Intent(), 0));
            dialog = new Dialog(superPlaceShowActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout mainBg = dialog.findViewById(R.id.llProgress);
            mainBg.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            // fileCount holds the number of documents queued for this task.
            if (docs.size() == 1) {
                fileCount = 1;
            } else {
                fileCount = docs.size();
            }
            name = (TextView) dialog.findViewById(R.id.name);
            totFiles = (TextView) dialog.findViewById(R.id.totFiles);
            totSize = (TextView) dialog.findViewById(R.id.totSize);
            from = (TextView) dialog.findViewById(R.id.from);
            to = (TextView) dialog.findViewById(R.id.to);
            txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
            if (deleteAfter) {
                txtTitle.setText("Moving");
            } else {
                txtTitle.setText("Copying");
            }
            curFile = (TextView) dialog.findViewById(R.id.curFile);
            curProg = (TextView) dialog.findViewById(R.id.curProg);
            totFile = (TextView) dialog.findViewById(R.id.totFile);
            totProg = (TextView) dialog.findViewById(R.id.totProg);
            current = dialog.findViewById(R.id.current);
            total = dialog.findViewById(R.id.total);
            background = dialog.findViewById(R.id.background);
            // The background button only dismisses the dialog; the task keeps running and its
            // notification stays.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Returns true when an exception reached this loop for any document; copyFileOrDirectory
         * handles its own exceptions, so those do not set it.
         */
        @Override
        public Boolean doInBackground(final Void... params) {
            boolean ret = false;

            for (AllImageAlbum doc : docs) {
                count++;
                try {
                    if (!deleteAfter) {
                        copyFileOrDirectory(doc.getPath(), toDoc);
                    } else {
                        try {
                            // In move mode nothing is copied here; only the target path is
                            // broadcast through storageUtils.
                            storageUtils.broadcastUri(new File(toDoc + "/" + doc.getTitle()), "img");
                        } catch (Exception e) {
                            Log.w("Constraints", "Failed to move " + doc);
                            ret = true;
                        }
                    }
                } catch (Exception e) {
                    Log.w("Constraints", "Failed to move " + doc);
                    ret = true;
                }
            }
            return ret;
        }
        /**
         * Name of the first file reported; while it is empty the update is the first one, the only
         * update that posts the notification.
         */
        String tempName;
        /**
         * Receives seven strings from copyFile: the current file's percent, its length, fileCount,
         * its name, the total bytes of all documents, its source path and the target folder. The
         * overall percent is count * 100 / fileCount, so the second of four files gives 50. With
         * one file the overall bar repeats the file's own percent.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            boolean flag = false;
            long sent = Long.parseLong(progress[0]);
            int percentComplete = ((int) sent);
            int total = Integer.parseInt(progress[2]);
            int currentTotal = count * 100 / total;
            String moving = progress[3];
            int currentTotalSize = Integer.parseInt(progress[4]);
            String path = progress[5];
            String path1 = progress[6];
            String totalSize = Formatter.formatFileSize(superPlaceShowActivity.this, Long.parseLong(progress[4]));
            if (TextUtils.isEmpty(tempName)) {
                tempName = moving;
                flag = true;
            }
            name.setText(moving);
            totFiles.setText("" + total);
            totSize.setText(totalSize);
            from.setText(path);
            to.setText(path1);
            curFile.setText(moving);
            curProg.setText(sent + "%");
            totFile.setText(count + "/" + total);
            current.setProgress(percentComplete);
            if (total > 1) {
                this.total.setProgress(currentTotal);
                totProg.setText(currentTotal + "%");
            } else {
                this.total.setProgress(percentComplete);
                totProg.setText(percentComplete + "%");
            }
            if (deleteAfter) {
                // The move title counts files; the copy title also names the current file.
                notification.setContentTitle("Moving " + total + " Files");
            } else {
                notification.setContentTitle("Copying " + moving + "   Total " + total + " Files");
            }
            // The notification is posted once, on the first update; later updates change the
            // builder's title but do not post it again.
            if (flag) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(moving);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notify.createNotificationChannel(notificationChannel);

                }
                notify.notify(0, notification.build());
            }

        }

        @Override
        public void onPostExecute(Boolean result) {

            dialog.dismiss();
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");

                notify.cancel(0);


            superSlideAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle((position + 1) + "/" + imageAlbums.size());
            viewPager.setCurrentItem(position);
            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();


            File[] files = new File(toDoc).listFiles();
            String newPath = "";
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().toLowerCase().endsWith(".jpg")
                        || files[i].getName().toLowerCase().endsWith(".jpeg")
                        || files[i].getName().toLowerCase().endsWith(".png")
                        || files[i].getName().toLowerCase().endsWith(".gif")
                        || files[i].getName().toLowerCase().endsWith(".webp")) {
                    newPath = files[i].getAbsolutePath();
                    break;
                }
            }


            String bucketId = storageUtils.getBucketId(newPath, new File(toDoc).getName(), "img");
            ChangedDirectory changedDirectory = new ChangedDirectory();
            changedDirectory.setFolder(new File(toDoc).getName());
            changedDirectory.setFolderId(bucketId);
            changedDirectory.setExisted(true);
            // The target folder is appended to the field list, not to a fresh read from
            // preferences, and that list is written back under "icdir".
            directories.add(changedDirectory);
            prefsEditor.putString("icdir", new Gson().toJson(directories));
            prefsEditor.apply();

        }

        /**
         * Copies one path into dstDir under its own name. A directory is not copied; an empty one
         * is only recreated as an empty folder at the target. A file is copied by copyFile and, on
         * success, broadcast through storageUtils and given a new place row that takes the source
         * row's id, area, city, state, country and type along with the copy's name, path, size,
         * folder and modified time. Exceptions are printed and logged only.
         */
        public void copyFileOrDirectory(String srcDir, String dstDir) {

            try {
                File src = new File(srcDir);

                File dst = new File(dstDir, src.getName());
                if (!new File(dstDir).exists()) {
                    isExist = false;

                } else {
                    isExist = true;
                }
                Log.d("Exist?", "" + isExist);
                if (src.isDirectory()) {

                    String files[] = src.list();
                    if (files.length == 0)
                        dst.mkdirs();

                }
                else {
                    if (copyFile(src, dst)) {
                        Log.d("Copied", "Successfully");
                        try {
                            storageUtils.broadcastUri(dst, "img");
                        } catch (Exception e) {
                            Log.w("Constraints", "Failed to copy " + e.toString());
                        }
                        final Cursor placeMedia = dbManager.getMediaInfo(src.getAbsolutePath());
                        if (placeMedia.getCount() > 0) {
                            placeMedia.moveToFirst();
                            int placeMediaId = placeMedia.getInt(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                            String placeMediaArea = placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA));
                            String placeMediaCity = placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY));
                            String placeMediaState = placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE));
                            String placeMediaCountry = placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY));
                            String placeMediaType = placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));
                            File toFile = new File(dst.getAbsolutePath());
                            File toBucketPath = dst.getParentFile();
                            dbManager.insert(placeMediaId, toFile.getName(), dst.getAbsolutePath(), String.valueOf(dst.length()), toBucketPath.getName(), folderId, toBucketPath.getAbsolutePath(), placeMediaArea, placeMediaCity, placeMediaState, placeMediaCountry, String.valueOf(toFile.lastModified()), placeMediaType);

                        }
                        placeMedia.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());

            }
        }

        /**
         * Copies srcFile into the folder of destFile under a free name, in 100 KB chunks,
         * publishing progress after each chunk. Returns false when the folder cannot be made, the
         * new file cannot be created or an I/O error occurs, and true otherwise.
         */
        public boolean copyFile(File srcFile, File destFile) throws IOException {

            final int BUFFER = 100 * 1024;
            BufferedOutputStream output = null;
            FileInputStream fis = null;
            BufferedInputStream bis = null;


            try {
                fis = new FileInputStream(srcFile);
                // The target folder is the path of destFile up to its last '/', created when it
                // does not exist yet.
                File destParent = new File(destFile.getPath().substring(0, destFile.getPath().lastIndexOf('/')));
                if (!destParent.exists() && !destParent.mkdirs()) {
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (bis != null)
                        bis.close();
                    if (fis != null)
                        fis.close();
                    return false;
                }
                String filename = srcFile.getName();
                if (!TextUtils.isEmpty(null))
                    filename = filename + "." + StorageUtils.getExtFromFilename(srcFile.getName());
                File newFile = new File(destParent, filename);
                // fName is the source name without its last extension: "/x/pic.jpg" gives "pic".
                // On a clash the tries run from "pic (1).jpg" to "pic (32).jpg".
                final String fileNameWithoutExtn = srcFile.getAbsolutePath().substring(0, srcFile.getAbsolutePath().lastIndexOf('.'));
                final String fName = fileNameWithoutExtn.substring(fileNameWithoutExtn.lastIndexOf('/') + 1);
                int i2 = 0;
                while (newFile.exists() && i2++ < 32) {
                    filename = srcFile.getName();
                    filename = TextUtils.isEmpty(StorageUtils.getExtFromFilename(srcFile.getName())) ? (TextUtils.isEmpty(fName) ? srcFile.getName() : fName + " (" + i2 + ")") : (TextUtils.isEmpty(fName) ? srcFile.getName() : fName + " (" + i2 + ")." + StorageUtils.getExtFromFilename(srcFile.getName()));
                    newFile = new File(destParent, filename);
                }
                // createNewFile returns false when the name exists, which here means every
                // numbered try was taken; the copy is then abandoned with all streams closed.
                if (!newFile.createNewFile()) {
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (bis != null)
                        bis.close();
                    if (fis != null)
                        fis.close();
                    return false;
                }
                // size is the sum of the stored sizes of all documents and is shown as the total
                // size in the dialog; with one document it is just that document's size.
                long size;
                if (docs.size() == 1) {
                    size = Long.parseLong(docs.get(0).getSize());
                } else {
                    size = 0;
                    for (int i1 = 0; i1 < docs.size(); i1++) {
                        size += Long.parseLong(docs.get(i1).getSize());
                    }
                }
                // When one document is copied but fileCount says there are more, count is moved
                // forward an extra step.
                if (docs.size() == 1 && fileCount > 1) {
                    if (count >= 1)
                        count++;
                }
                long fileLength = srcFile.length();

                long totalCopied = 0l;
                output = new BufferedOutputStream(new FileOutputStream(newFile));
                byte data[] = new byte[BUFFER];
                int read;
                bis = new BufferedInputStream(new FileInputStream(srcFile));
                // Progress is the bytes copied so far as a whole percent of the file length: 250
                // KB (256,000 bytes) in 102,400-byte chunks reports 40, 80 and 100. An empty file
                // never enters the loop, so a length of 0 is never divided by.
                while ((read = bis.read(data, 0, BUFFER)) != -1) {
                    output.write(data, 0, read);
                    totalCopied += read;
                    publishProgress(String.valueOf(totalCopied * 100 / fileLength), String.valueOf(fileLength), String.valueOf(fileCount), srcFile.getName(), String.valueOf(size), srcFile.getPath(), destParent.getPath());
                }

            } catch (FileNotFoundException f) {
                Log.e("Constraints", "copyDocument: file not found, " + srcFile);
                f.printStackTrace();
                if (output != null) {
                    output.flush();
                    bis.close();
                    output.close();
                }
                if (bis != null)
                    bis.close();
                if (fis != null)
                    fis.close();
                return false;
            } catch (IOException e) {
                Log.e("Constraints", "copyDocument: " + e.toString());
                if (output != null) {
                    output.flush();
                    bis.close();
                    output.close();
                }
                if (bis != null)
                    bis.close();
                if (fis != null)
                    fis.close();
                return false;
            } finally {
                if (output != null) {
                    output.flush();
                    bis.close();
                    output.close();
                }
                if (bis != null)
                    bis.close();
                if (fis != null)
                    fis.close();
            }
            return true;
        }
    }

    /**
     * Refills imageAlbums in one of two modes. Outside place mode it lists the parent folder of
     * folderPath and keeps files with an image extension, or that extension followed by ".crypt",
     * also appending each name to names. In place mode it walks superPlaceItemActivity.items and
     * keeps content items whose path ends in .jpg, .jpeg, .png or .webp, appending each path to
     * placePaths. Only imageAlbums is cleared first; names and placePaths keep earlier entries.
     */
    public void getFolderImages() {
        imageAlbums.clear();
        File folder1 = new File(folderPath);

        File folder2 = folder1.getParentFile();
        if (!superPlaceItemActivity.isPlace) {
            images = folder2.listFiles();

            for (int i = 0; i < images.length; i++) {
                File imageFile = images[i];
                if (images[i].getAbsolutePath().toLowerCase().endsWith(".jpg") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".jpeg") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".png") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".gif") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".webp")) {
                    AllImageAlbum album = new AllImageAlbum();
                    album.setTitle(imageFile.getName());
                    album.setSize(String.valueOf(imageFile.length()));
                    album.setLast_modified(String.valueOf(imageFile.lastModified()));
                    album.setBucket(imageFile.getParentFile().getName());
                    // totalImages is the count of every entry in the folder listing, not only of
                    // the images kept.
                    album.setTotalImages(String.valueOf(images.length));
                    album.setPathOfBucket(folder2.getAbsolutePath());
                    album.setPath(imageFile.getAbsolutePath());
                    album.setChecked(false);
                    imageAlbums.add(album);
                    names.add(imageFile.getName());
                } else if (images[i].getAbsolutePath().toLowerCase().endsWith(".jpg.crypt") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".jpeg.crypt") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".png.crypt") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".gif.crypt") ||
                        images[i].getAbsolutePath().toLowerCase().endsWith(".webp.crypt")) {
                    AllImageAlbum album = new AllImageAlbum();
                    album.setTitle(imageFile.getName());
                    album.setSize(String.valueOf(imageFile.length()));
                    album.setLast_modified(String.valueOf(imageFile.lastModified()));
                    album.setBucket(imageFile.getParentFile().getName());
                    album.setTotalImages(String.valueOf(images.length));
                    album.setPathOfBucket(folder2.getAbsolutePath());
                    album.setPath(imageFile.getAbsolutePath());
                    album.setChecked(false);
                    imageAlbums.add(album);
                    names.add(imageFile.getName());
                }

            }

            // Folder mode ends here, so the place-list walk below runs only in place mode.
            return;
        }
        for (int i = 0; i < superPlaceItemActivity.items.size(); i++) {
            if (superPlaceItemActivity.items.get(i) instanceof ContentItem) {
                if (superPlaceItemActivity.items.get(i).getAl_imagepath().toLowerCase().endsWith(".jpg") ||
                        superPlaceItemActivity.items.get(i).getAl_imagepath().toLowerCase().endsWith(".jpeg") ||
                        superPlaceItemActivity.items.get(i).getAl_imagepath().toLowerCase().endsWith(".png") ||
                        superPlaceItemActivity.items.get(i).getAl_imagepath().toLowerCase().endsWith(".webp")) {

                    ContentItem contentItem = (ContentItem) superPlaceItemActivity.items.get(i);
                    Log.d("preview_place", "getFolderImages: " + (i + 1));
                    File imageFile = new File(contentItem.getAl_imagepath());

                    AllImageAlbum album = new AllImageAlbum();
                    album.setTitle(contentItem.getTitle());
                    album.setSize(String.valueOf(imageFile.length()));
                    album.setBucket(imageFile.getParentFile().getName());
                    album.setChecked(false);
                    album.setLast_modified(String.valueOf(imageFile.lastModified()));
                    album.setPathOfBucket(imageFile.getParentFile().getAbsolutePath());
                    // Place entries carry a total of 0, and their title comes from the content
                    // item rather than from the file name.
                    album.setTotalImages(String.valueOf(0));
                    album.setPath(contentItem.getAl_imagepath());
                    imageAlbums.add(album);
                    placePaths.add(contentItem.getAl_imagepath());

                }
            }

        }


    }

    /**
     * Taps on a view with id R.id.image toggle the bars: in fullscreen they slide in, otherwise
     * they slide out, and fullscreen flips to match.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                if (fullscreen) {
                    animateLayouts(true);
                    fullscreen = false;
                } else {
                    animateLayouts(false);
                    fullscreen = true;
                }
                break;
        }

    }

    /**
     * Suffix of the latest flip or rotate, empty until one happens; the save action puts it into
     * the new file name.
     */
    String rotation = "";


    /**
     * Writes the cached bitmap as a JPEG at quality 99 to path, hides the first menu item again,
     * broadcasts the file through galleryAddPic and inserts a page for it. Any exception while
     * writing is swallowed, and the remaining steps still run.
     */
    public void storeImage(String path) {
        File file = new File(path);
        String stringUri = file.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 99, out);
            Toast.makeText(getApplicationContext(), "saved " + stringUri, Toast.LENGTH_LONG).show();
            out.flush();
            out.close();
            currentmenu.getItem(0).setVisible(false);
        } catch (Exception e) {

        }
        galleryAddPic(stringUri);
        AllImageAlbum ig = new AllImageAlbum();
        ig.setPath(path);
        ig.setChecked(false);
        ig.setBucket(file.getParentFile().getName());
        ig.setLast_modified(String.valueOf(file.lastModified()));
        ig.setPathOfBucket(file.getParentFile().getAbsolutePath());
        ig.setSize(String.valueOf(file.length()));
        ig.setTitle(file.getName());
        // The new page goes right after the current one, so the saved copy sits next to its
        // source: saving from index 2 puts the copy at index 3 and shifts later pages by one.
        imageAlbums.add(viewPager.getCurrentItem() + 1, ig);
        superSlideAdapter.notifyDataSetChanged();
        prefsEditor.putBoolean("isAlbumChanged", true);
        prefsEditor.apply();
        directories.add(directory);
        prefsEditor.putString("icdir", new Gson().toJson(directories));

        prefsEditor.apply();
    }

    /**
     * Hands the saved file to storageUtils.broadcastUri as an image, the same call used for copied
     * files.
     */
    private void galleryAddPic(String imagePath) {
        File file = new File(imagePath);
        storageUtils.broadcastUri(file, "img");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Marks the image in view as private off the UI thread: the file is copied to a random name in
     * its own folder, and only when that copy exists is the original removed through
     * superAppUtils.deleteFilePreview, recorded with addToPrivatePreview, dropped from favourites
     * and retyped in the place database. A non-cancelable progress dialog covers the work, and
     * onPostExecute refreshes the pager.
     */
    public class AddToPrivate extends AsyncTask<Void, Void, Void> {

        superDBHelper superDbHelper;
        Dialog dDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            superDbHelper = new superDBHelper(superPlaceShowActivity.this);
            dDialog = new Dialog(superPlaceShowActivity.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {

                final superDBHelper superDBHelper = new superDBHelper(superPlaceShowActivity.this);
                final String oldPath = imageAlbums.get(viewPager.getCurrentItem()).getPath();

                // The new name is a string from superRandomStringGenerator with no extension,
                // placed in the same folder as the original.
                final String newPath = new File(oldPath).getParent() + File.separator + new superRandomStringGenerator(30).nextString();

                // Both the copy call and an existence check must pass before anything is removed,
                // so a failed copy leaves the original and its records as they were.
                if (superAppUtils.copyFileToOther(oldPath, newPath)) {
                    if (new File(newPath).exists()) {
                        superAppUtils.deleteFilePreview(superPlaceShowActivity.this, imageAlbums.get(viewPager.getCurrentItem()));
                        superDBHelper.addToPrivatePreview(imageAlbums.get(viewPager.getCurrentItem()), newPath);
                        superDBHelper.removeFromFavorite(imageAlbums.get(viewPager.getCurrentItem()).getId());
                        final Cursor placeMedia = dbManager.getMediaInfo(oldPath);
                        if (placeMedia.getCount() > 0) {
                            placeMedia.moveToFirst();
                            dbManager.updateType(placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_ID)), placeMedia.getString(placeMedia.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
                        }
                        placeMedia.close();
                        // The pager's list and the shared date list are changed on the UI thread,
                        // where the adapters read them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        imageAlbums.remove(viewPager.getCurrentItem());
                        int i = 0;
                        while (i < PlacesPhotoandVideo.dDatess.size()) {
                            if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem) {
                                if (PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(oldPath)) {
                                    if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && (i + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(i + 1) instanceof Header)) {
                                        List<Object> objects = new ArrayList<>();
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                        objects.add(PlacesPhotoandVideo.dDatess.get(i));
                                        PlacesPhotoandVideo.dDatess.removeAll(objects);
                                    } else {
                                        PlacesPhotoandVideo.dDatess.remove(i);
                                    }
                                    continue;
                                }
                            }
                            i++;
                        }
                            }
                        });
                        Log.d("Moved", "Successfully");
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
            superDbHelper.close();
            // The removal runnable was posted to the UI thread before the task finished, so the
            // adapter is notified here after the shorter list is in place, and the title is
            // recomputed from it.
            superSlideAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle((position + 1) + "/" + imageAlbums.size());
            // After a removal, the pager moves one page on from position.
            viewPager.setCurrentItem(position + 1);
            dDialog.dismiss();
        }
    }
}
