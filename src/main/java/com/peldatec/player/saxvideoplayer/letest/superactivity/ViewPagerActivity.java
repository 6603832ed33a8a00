/*
 * Shows the media entries of a shared list one per page in a ViewPager, with Glide loading each
 * image and a tap on the image sliding the toolbar and the bottom option bar in or out. The option
 * bar and the options menu edit, hide as private, delete, share, rename, copy, move, rotate, flip
 * and save the current file. Each action then keeps several stores in step: the list `paths` and
 * its pager adapter, the PlaceDbManager media rows, the static PlacesPhotoandVideo.dDatess list of
 * headers and items, and JSON lists of ChangedDirectory plus an "isAlbumChanged" flag in default
 * shared preferences. Copying runs in MoveTask and private hiding in AddToPrivate, both AsyncTasks
 * that touch the same lists. onCreate has to run first, because it opens dbManager, loads
 * `directories` and fills `directory`, which the later handlers reuse.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.crop.CropActivity;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ChangedDirectory;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ContentItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ListItems;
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
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class ViewPagerActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    PreviewAdapter previewAdapter;
    /**
     * Working bitmap for the rotate, flip and save actions. It is decoded from the page that is
     * current when a menu item is first chosen, replaced by the transformed results and dropped
     * when another page is selected.
     */
    Bitmap bitmap1 = null;
    boolean isAlbumChanged;
    String folderPath;
    File[] images;
    StorageUtils storageUtils;
    /**
     * The same list object as superPlaceItemActivity.itemSelect, and PreviewAdapter.getCount reads
     * that list directly. Any add or remove made through `paths` therefore changes the page count
     * once notifyDataSetChanged is called.
     */
    ArrayList<ListItems> paths;
    public Dialog infod;
    /**
     * Describes the folder of the file the viewer opened with: its name, the bucket id from
     * StorageUtils, and the existed flag. onCreate fills it, and rename, menu delete, move and
     * save append it to `directories` before those are written back under "icdir".
     */
    ChangedDirectory directory = new ChangedDirectory();
    /**
     * Decoded from the JSON under "icdir" in onCreate, then appended to and serialised back by
     * most actions. The bottom-bar delete reassigns it from whichever key matches the file type.
     */
    ArrayList<ChangedDirectory> directories;
    SharedPreferences.Editor prefsEditor;
    PlaceDbManager dbManager;
    /**
     * True while the toolbar and option bar are hidden, which is how onCreate leaves them. onClick
     * flips it on each image tap and passes the old value to animateLayouts.
     */
    boolean fullscreen = true;
    LinearLayout llOptions, ivEdit, ivPrivate, ivDelete, ivShare;
    /**
     * Static, so it outlives this activity. It is set to true just before the editor is launched
     * from the edit button.
     */
    public static boolean previewAct;
    public Toolbar toolbar;
    public ArrayList<String> names = new ArrayList<>();
    private String folderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewPager = (ViewPager) findViewById(R.id.vpImages);
        // Index of the page to open first, taken from the "position" extra; it defaults to 0 when
        // the extra is missing.
        currentPosition = getIntent().getIntExtra("position", 0);
        // onCreate needs this shared list to be non-empty and to contain index currentPosition,
        // because lines below call paths.get(currentPosition) without a check.
        paths = superPlaceItemActivity.itemSelect;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The adapter is attached before setCurrentItem so that the requested page exists when the
        // pager jumps to it.
        previewAdapter = new PreviewAdapter(ViewPagerActivity.this);
        viewPager.setAdapter(previewAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentPosition equal to the visible page, so later title updates and
                // post-action jumps use it. Any exception from setting the title is ignored, and
                // the old title stays.
                currentPosition = i;
                bitmap1 = null;
                try {
                    getSupportActionBar().setTitle(paths.get(currentPosition).getTitle());
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        storageUtils = new StorageUtils(ViewPagerActivity.this);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(ViewPagerActivity.this).edit();
        Gson gson = new Gson();
        // Reads the stored ChangedDirectory list. The TypeToken keeps the generic element type
        // that Gson needs at runtime. A missing key yields null, which is replaced by an empty
        // list so later add calls always work.
        String json = PreferenceManager.getDefaultSharedPreferences(ViewPagerActivity.this).getString("icdir", null);
        Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
        }.getType();
        directories = gson.fromJson(json, type);
        if (directories == null) {
            directories = new ArrayList<>();
        }
        // folderPath holds the absolute path of the opened file itself. folderName and `file` are
        // taken from its parent directory, whose name becomes directory's folder.
        folderPath = new File(paths.get(currentPosition).getAl_imagepath()).getAbsolutePath();
        folderName = new File(paths.get(currentPosition).getAl_imagepath()).getParentFile().getName();
        File file = new File(folderPath).getParentFile();
        directory.setFolder(file.getName());
        String bucketId = null;
        try {
            // The bucket id lookup may throw. The exception is only logged, so directory's folder
            // id stays null in that case.
            bucketId = storageUtils.getBucketId(folderPath, file.getName(), "img");
        } catch (Exception e) {
            Log.d("Preiview_bucketId", "storeImage: " + e.toString());
        }
        directory.setFolderId(bucketId);
        directory.setExisted(true);
        // Opened once here and used by every delete, rename, move, copy and private handler to
        // look up media rows by path.
        dbManager = new PlaceDbManager(ViewPagerActivity.this);
        dbManager.open();

        llOptions = findViewById(R.id.llOptions);
        // Posting defers this until after layout, so getHeight returns measured sizes. The option
        // bar slides down by its own height and the toolbar up by its own height in 10 ms, and
        // each becomes GONE when its animation ends. The viewer therefore starts hidden, matching
        // fullscreen = true.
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

        ivEdit = (LinearLayout) findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                view.startAnimation(bounce);
                previewAct = true;
                // Opens the crop screen (which hands its result on to the editor) on the current
                // file's path with request code 2.
                Intent intent = new Intent(ViewPagerActivity.this, CropActivity.class);
                intent.putExtra(superConstants.INT_imgPath,
                        paths.get(currentPosition).getAl_imagepath());
                startActivityForResult(intent, 2);
            }
        });

        ivPrivate = (LinearLayout) findViewById(R.id.ivPrivate);
        ivPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                view.startAnimation(bounce);
                // Starts the background task that hides the current page's file as private.
                new AddToPrivate().execute();
            }
        });

        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                view.startAnimation(bounce);
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewPagerActivity.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looks up the media row before the file is touched. The row is deleted
                        // only when the lookup found one with a non-empty COLUMN_MEDIA_PATH.
                        Cursor c;

                        String s = paths.get(viewPager.getCurrentItem()).getAl_imagepath();
                        File file = new File(s);
                        c = dbManager.getMediaInfo(s);
                        String mediaPathName = "";
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            mediaPathName = c.getString(c
                                    .getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                        }
                        if (!mediaPathName.isEmpty())
                            dbManager.deleteMedia(mediaPathName);

                        c.close();
                        // The later bookkeeping runs only when File.delete returns true; otherwise
                        // the user sees "Can't delete".
                        if (file.delete()) {

                            ChangedDirectory cD = new ChangedDirectory();
                            cD.setFolder(file.getParentFile().getName());
                            try {
                                // A case-sensitive suffix test on the path sends .mp4, .mkv, .wmv
                                // and .3gp files to the video branch. Every other file goes to the
                                // image branch.
                                if (s.endsWith(".mp4") || s.endsWith(".mkv") || s.endsWith(".wmv") ||
                                        s.endsWith(".3gp")) {
                                    storageUtils.deleteData("vid", s);

                                    // Video branch: removes the file's data under type "vid",
                                    // reloads the list stored under "vcdir" into the shared
                                    // `directories` field, appends the parent folder with its
                                    // video bucket id, and writes the list back under "vcdir".
                                    String json = PreferenceManager.getDefaultSharedPreferences
                                            (ViewPagerActivity.this).getString("vcdir", null);
                                    Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
                                    }.getType();
                                    directories = new Gson().fromJson(json, type);
                                    if (directories == null) {
                                        directories = new ArrayList<>();
                                    }
                                    cD.setFolderId(storageUtils.getBucketId(s, file.getParentFile()
                                            .getName(), "vid"));
                                    cD.setExisted(true);
                                    directories.add(cD);
                                    prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                    prefsEditor.apply();
                                } else {
                                    // Image branch: same steps as the video branch, but with type
                                    // "img" and the "icdir" key.
                                    storageUtils.deleteData("img", s);

                                    String json = PreferenceManager.getDefaultSharedPreferences
                                            (ViewPagerActivity.this).getString("icdir", null);
                                    Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
                                    }.getType();
                                    directories = new Gson().fromJson(json, type);
                                    if (directories == null) {
                                        directories = new ArrayList<>();
                                    }
                                    cD.setFolderId(storageUtils.getBucketId(file.getAbsolutePath(),
                                            file.getParentFile().getName(), "img"));
                                    cD.setExisted(true);
                                    directories.add(cD);
                                    prefsEditor.putString("icdir", new Gson().toJson(directories));
                                    prefsEditor.apply();

                                    // drop the deleted item, and its date header when nothing else is under it
                                    int i = 0;
                                    while (i < PlacesPhotoandVideo.dDatess.size())
                                    {
                                        if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem
                                                && PlacesPhotoandVideo.dDatess
                                                .get(i).getAl_imagepath().equals(s))
                                        {
                                            // Example: with [H1, x, H2, y, z], deleting x finds
                                            // headers on both sides, so H1 and x are removed
                                            // together, leaving [H2, y, z]. Deleting y (neighbours
                                            // H2 and z) removes only y, and deleting z, the last,
                                            // removes only z. i is not advanced after a
                                            // removal, so the element that shifts into slot i is
                                            // tested next.
                                            if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof
                                                    Header &&
                                                    (i + 1 == PlacesPhotoandVideo.dDatess.size() ||
                                                    PlacesPhotoandVideo.dDatess.get(i + 1) instanceof
                                                            Header))
                                            {
                                                ArrayList<Object> headers = new ArrayList<>();
                                                headers.add(PlacesPhotoandVideo.dDatess
                                                        .get(i - 1));
                                                headers.add(PlacesPhotoandVideo.dDatess
                                                        .get(i));
                                                PlacesPhotoandVideo.dDatess.removeAll(headers);
                                            } else
                                            {
                                                PlacesPhotoandVideo.dDatess
                                                        .remove(i);
                                            }
                                        } else
                                        {
                                            i++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("delete", e.toString());
                            }
                            // the deleted entry leaves the pager's list, as in the menu delete
                            paths.remove(viewPager.getCurrentItem());

                        } else {
                            Toast.makeText(ViewPagerActivity.this, "Can't delete", Toast.LENGTH_SHORT).show();
                        }

                        // Whether or not the delete succeeded, the flag is raised and the pager
                        // returns to the first page. The title shows currentPosition over the list
                        // size, for example "0/12".
                        currentPosition = 0;
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        previewAdapter.notifyDataSetChanged();
                        getSupportActionBar().setTitle(currentPosition + "/" + paths.size());
                        viewPager.setCurrentItem(currentPosition);
                        // With no entry left there is no page to act on, and the preview closes.
                        if (paths.size() <= 0) {
                            finish();
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                builder.show();


            }
        });

        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                // Sends a one-element URI list through ACTION_SEND_MULTIPLE. The content URI comes
                // from the FileProvider authority written out here. The read-grant flag lets the
                // receiving app open that URI.
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some placesImages.");

                shareIntent.setType("image/*");
                ArrayList<Uri> uris = new ArrayList<Uri>();
                uris.add(FileProvider.getUriForFile(ViewPagerActivity.this, "com.peldatec.player" +
                        ".saxvideoplayer.letest.provider", new File(paths.get(viewPager.getCurrentItem()).getAl_imagepath())));

                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(shareIntent);

            }
        });


        getSupportActionBar().setTitle(paths.get(currentPosition).getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(15f);
    }

    /**
     * A true argument slides both bars back to offset 0 and makes them VISIBLE as the animation
     * starts, so they are seen while sliding in. A false argument slides them off by their heights
     * and sets GONE only when the animation ends, so they stay visible while sliding out.
     */
    private void animateLayouts(boolean shouldHide) {
        if (shouldHide) {

            llOptions.animate()
                    .translationY(0)
                    .setDuration(
                            500)
                    .setListener(new Animator.AnimatorListener() {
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
                    })
                    .start();

            toolbar.animate()
                    .translationY(0)
                    .setDuration(
                            500)
                    .setListener(new Animator.AnimatorListener() {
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
                    })
                    .start();


        } else {
            llOptions.animate()
                    .translationY(llOptions.getHeight())
                    .setDuration(
                            500)
                    .setListener(new Animator.AnimatorListener() {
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
                    })
                    .start();

            toolbar.animate()
                    .translationY(-toolbar.getHeight())
                    .setDuration(
                            500)
                    .setListener(new Animator.AnimatorListener() {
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
                    })
                    .start();
        }

    }

    private Menu currentmenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        // The menu is kept so the rotate and flip cases can show item 0. That item stays hidden
        // until a transform has happened, and storeImage hides it again after a successful write.
        currentmenu = menu;
        currentmenu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Index of the visible page. It is set from the intent, updated by onPageSelected and reset to
     * 0 after deletes and moves.
     */
    int currentPosition = 0;
    /**
     * Suffix that the save case inserts before the extension. Each rotate or flip overwrites it,
     * so only the last transform's name reaches the saved file.
     */
    String rotation = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This runs before the switch for every menu item, home included, so bitmap1 exists before
        // any transform case uses it.
        if (bitmap1 == null) {
            bitmap1 = BitmapFactory.decodeFile(paths.get(viewPager.getCurrentItem()).getAl_imagepath());
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.info:
                // Info dialog: shows name, path, formatted size, pixel size and modification time
                // of the current entry. The path and date rows are forced visible.
                infod = new Dialog(ViewPagerActivity.this);
                infod.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infod.setContentView(R.layout.placedialog_info);
                infod.setCanceledOnTouchOutside(true);
                TextView name, path, size, dimension, date;
                TextView lblPath = infod.findViewById(R.id.lblPath), lblName = infod.findViewById(R.id.lblName), lblFiles = infod.findViewById(R.id.lblFiles), lblDate = infod.findViewById(R.id.lblModified);


                name = infod.findViewById(R.id.tvName);
                path = infod.findViewById(R.id.tvPath);
                size = infod.findViewById(R.id.tvSize);
                date = infod.findViewById(R.id.tvModified);
                dimension = infod.findViewById(R.id.tvFiles);
                TextView btnOk = infod.findViewById(R.id.btnOk);


                lblPath.setVisibility(View.VISIBLE);
                path.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                lblDate.setVisibility(View.VISIBLE);

                String imagePath = paths.get(viewPager.getCurrentItem()).getAl_imagepath();
                name.setText(paths.get(viewPager.getCurrentItem()).getTitle());
                path.setText(imagePath);
                // The entry's size string is parsed as a byte count before formatting. A
                // non-numeric size throws here.
                size.setText(Formatter.formatFileSize(this,
                        Long.parseLong(paths.get(viewPager.getCurrentItem()).getSize())));
                Bitmap image = null;
                try {
                    // The full bitmap is decoded only to read its width and height. On
                    // IOException, image stays null and the dimension row and its label are
                    // hidden.
                    image = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            Uri.fromFile(new File(imagePath)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                float width = 0, height = 0;
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                } else {
                    lblFiles.setVisibility(View.GONE);
                    dimension.setVisibility(View.GONE);
                }

                if (width != 0.0f && height != 0.0f) {
                    dimension.setVisibility(View.VISIBLE);
                    lblFiles.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("#.#");
                    // Megapixels are computed as width times height over 1024*1000. For 4000x3000
                    // that is 12,000,000 / 1,024,000 = 11.71875, which "#.#" turns into the text
                    // "4000.0x3000.0 (11.7mp)".
                    float mb = (width * height) / (1024 * 1000);
                    dimension.setText(width + "x" + height + " (" + df.format(mb) + "mp)");
                }
                // The last-modified string is parsed as a long and formatted with
                // MainActivity.getDate using the pattern written here.
                String modified = paths.get(viewPager.getCurrentItem()).getLast_modified();
                // place items carry seconds: padded to milliseconds as superPlaceItemActivity does
                if (modified.length() < 13)
                    modified += "000";
                date.setText(MainActivity.getDate(Long.parseLong(modified), "dd/MM/yyyy hh:mm:ss a"));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        infod.dismiss();
                    }
                });

                infod.show();

                return true;
            case R.id.setAs:
                File file = null;
                try {
                    file = new File(paths.get(viewPager.getCurrentItem()).getAl_imagepath());
                    Uri uri;
                    final Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        uri = FileProvider.getUriForFile(ViewPagerActivity.this, getPackageName() + ".provider", file);
                    else
                        uri = Uri.fromFile(file);

                    // ATTACH_DATA with an image type goes through a chooser titled "Set as", so
                    // the user picks which app receives the image.
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(uri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", "image/*");
                    ViewPagerActivity.this.startActivity(Intent.createChooser(intent, "Set as"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.path:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("copy path", paths.get(viewPager.getCurrentItem()).getAl_imagepath()));
                Toast.makeText(ViewPagerActivity.this, "Path copied successfully", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.rename:
                final Dialog renameDialog = new Dialog(ViewPagerActivity.this);
                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameDialog.setContentView(R.layout.superdialog_rename);
                renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                renameDialog.setCanceledOnTouchOutside(true);
                final EditText editText = renameDialog.findViewById(R.id.txtRename);
                // The title must contain a dot. The field is prefilled with everything before the
                // last one, for example "trip.jpg" becomes "trip".
                editText.setText(paths.get(viewPager.getCurrentItem()).getTitle().substring(0, paths.get(viewPager.getCurrentItem()).getTitle().lastIndexOf('.')));
                TextView edtCancel = renameDialog.findViewById(R.id.tvCopyCancel);
                TextView edtOk = renameDialog.findViewById(R.id.txtDialogConfirm);
                edtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();

                    }
                });
                edtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input shows an error on the field and keeps the dialog open.
                        if (editText.getText().toString().isEmpty()) {
                            editText.setError("Enter album name first");
                            return;
                        }

                        String s = paths.get(viewPager.getCurrentItem()).getAl_imagepath();
                        String extFromFilename = StorageUtils.getExtFromFilename(new File(s).getName());
                        // The new path keeps the original folder and extension. Input "beach" for
                        // /x/trip.jpg gives /x/beach.jpg.
                        String newName = new File(s).getParentFile().getAbsolutePath() + "/" + editText.getText().toString() + "." + extFromFilename;
                        // On a name clash, candidates "beach (1).jpg", "beach (2).jpg" and so on
                        // are tried in the same folder. The loop stops at the first free one, or
                        // after the attempt numbered 32, leaving newName at the last candidate.
                        if (new File(newName).exists()) {
                            int i = 0;
                            String auxFile = newName;
                            String name = auxFile.substring(0, auxFile.lastIndexOf('.'));
                            name = name.substring(name.lastIndexOf('/') + 1);
                            File auxF = new File(newName);
                            while (auxF.exists()) {
                                i++;
                                if (i <= 32) {
                                    auxF = new File(new File(s).getParentFile(), name + " " + "(" + i + ")" + "." + extFromFilename);
                                    newName = auxF.getAbsolutePath();
                                } else break;
                            }
                        }

                        // If renameTo returns false, the failure is only logged and the dialog
                        // stays open with nothing else changed.
                        if (new File(s).renameTo(new File(newName))) {
                            Log.d("Rename", "Successfully");
                            try {
                                // Updates the stored data under type "img", passing the new path
                                // and the old path.
                                storageUtils.updateData("img", newName, s);
                            } catch (Exception e) {
                                Log.d("Constraints", "onClick: " + e.toString());
                            }

                            // The media row found by the old path gets the new path and file name,
                            // addressed by its COLUMN_ID.
                            Cursor c;
                            c = dbManager.getMediaInfo(s);
                            if (c.getCount() > 0) {
                                c.moveToFirst();

                                dbManager.updateMedia(newName, editText.getText().toString() + "." + extFromFilename, c.getString(c.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                            }


                            c.close();

                            // The shared entry is updated in place so the list screen sees the new
                            // path and title. Its checked flag is cleared.
                            paths.get(viewPager.getCurrentItem()).setChecked(false);
                            paths.get(viewPager.getCurrentItem()).setAl_imagepath(newName);
                            paths.get(viewPager.getCurrentItem()).setTitle(editText.getText().toString() + "." + extFromFilename);

                            previewAdapter.notifyDataSetChanged();
                            Toast.makeText(ViewPagerActivity.this, "Renamed successfully", Toast.LENGTH_SHORT).show();
                            renameDialog.dismiss();

                            // Raises the album-changed flag and records the opened file's folder
                            // under "icdir".
                            prefsEditor.putBoolean("isAlbumChanged", true);
                            prefsEditor.apply();
                            directories.add(directory);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                        } else {
                            Log.d("Rename", "failed");
                        }
                    }
                });
                renameDialog.show();
                return true;
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewPagerActivity.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Cursor c;

                        String s = paths.get(viewPager.getCurrentItem()).getAl_imagepath();
                        // In this menu path, the stored data and the media row are removed only
                        // when File.delete returns true.
                        if (new File(s).delete()) {
                            try {
                                storageUtils.deleteData("img", s);
                            } catch (Exception e) {
                                Log.w("Constraints", "Failed to delete " + e.toString());
                            }

                            currentPosition = 0;
                            c = dbManager.getMediaInfo(s);
                            if (c.getCount() > 0) {
                                c.moveToFirst();
                                String mediaPathName = "";
                                mediaPathName = c.getString(c
                                        .getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                dbManager.deleteMedia(mediaPathName);
                            }


                            c.close();
                        }

                        // Prunes dDatess with the same rule as the bottom-bar delete: the matching
                        // item goes, and so does its header when a header or the end follows it.
                        int i = 0;
                        while (i < PlacesPhotoandVideo.dDatess.size()) {
                            if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(s)) {
                                if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && (i + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(i + 1) instanceof Header)) {
                                    ArrayList<Object> headers = new ArrayList<>();
                                    headers.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                    headers.add(PlacesPhotoandVideo.dDatess.get(i));
                                    PlacesPhotoandVideo.dDatess.removeAll(headers);
                                } else {
                                    PlacesPhotoandVideo.dDatess.remove(i);
                                }
                            } else {
                                i++;
                            }
                        }


                        // Removes the current entry from the shared list, which lowers the adapter
                        // count. With no entry left there is no page to show, and the preview
                        // closes.
                        paths.remove(viewPager.getCurrentItem());
                        currentPosition = 0;
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        directories.add(directory);
                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        previewAdapter.notifyDataSetChanged();
                        if (paths.size() <= 0) {
                            finish();
                            return;
                        }
                        getSupportActionBar().setTitle(paths.get(currentPosition).getTitle());
                        viewPager.setCurrentItem(currentPosition);
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                builder.show();
                return true;
            case R.id.copyTo:
                // The folder picker shows directories only and starts at external storage. The
                // chosen folder reaches the listener, which wraps the current entry in a
                // one-element list and starts MoveTask with deleteAfter false, that is, a copy.
                FileListerDialog fileDialog = FileListerDialog.createFileListerDialog(ViewPagerActivity.this);
                fileDialog.setTitle("Copy to");
                fileDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileDialog.setDefaultDir(Environment.getExternalStorageDirectory());
                fileDialog.show();
                fileDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File source, String destinationPath) {
                        ArrayList<ListItems> docs = new ArrayList<ListItems>();
                        docs.add(paths.get(viewPager.getCurrentItem()));

                        new MoveTask(docs, destinationPath, false).execute();
                    }
                });
                return true;
            case R.id.moveTO:
                // Move is done with File.renameTo into the chosen folder. That call can return
                // false, for example across storage volumes, and a false result is only logged.
                FileListerDialog flPath = FileListerDialog.createFileListerDialog(ViewPagerActivity.this);
                flPath.setDefaultDir(Environment.getExternalStorageDirectory());
                flPath.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                flPath.show();
                flPath.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File source, String destinationPath) {
                        Log.d("Constraints", "onFileSelected: " + destinationPath);

                        String s = paths.get(viewPager.getCurrentItem()).getAl_imagepath();
                        File actualFile = new File(s);
                        String newName = destinationPath + "/" + paths.get(viewPager.getCurrentItem()).getTitle();
                        // auxF starts as the destination folder, which exists, so the loop always
                        // tries at least one numbered name. An existing "a.jpg" yields "a
                        // (1).jpg", then "a (2).jpg", up to 32.
                        if (new File(newName).exists()) {
                            int i = 0;
                            String auxFile = newName;
                            String name = auxFile.substring(0, auxFile.lastIndexOf('.'));
                            name = name.substring(name.lastIndexOf('/') + 1);
                            File auxF = new File(destinationPath);
                            while (auxF.exists()) {
                                i++;
                                if (i <= 32) {
                                    String extFromFilename = StorageUtils.getExtFromFilename(paths.get(viewPager.getCurrentItem()).getTitle());
                                    auxF = new File(destinationPath, name + " " + "(" + i + ")" + "." + extFromFilename);
                                    newName = auxF.getAbsolutePath();
                                } else break;
                            }
                        }
                        if (actualFile.renameTo(new File(newName))) {
                            Log.d("Moved", "Successfully");
                            Toast.makeText(ViewPagerActivity.this, "Moved successfully", Toast.LENGTH_SHORT).show();
                            try {
                                storageUtils.updateData("img", newName, s);
                            } catch (Exception e) {
                                Log.d("Constraints", "onFileSelected: " + e.toString());
                            }


                            // Records the picked folder, using the picked File's name and the
                            // bucket id of the moved file, as a changed directory. The opened
                            // file's own folder is recorded too, and both go back under "icdir".
                            ChangedDirectory cD = new ChangedDirectory();
                            cD.setFolder(source.getName());
                            cD.setExisted(true);

                            String bucketId = null;
                            try {
                                bucketId = storageUtils.getBucketId(newName, source.getName(), "img");
                            } catch (Exception e) {
                                Log.d("Preiview_bucketId", "storeImage: " + e.toString());
                            }
                            cD.setFolderId(bucketId);
                            directories.add(directory);
                            directories.add(cD);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            // Removes the moved entry from the shared list. Its media row is
                            // rewritten with the new name, path, folder name, bucket id and folder
                            // path, found by the old path.
                            paths.remove(viewPager.getCurrentItem());


                            Cursor c;
                            c = dbManager.getMediaInfo(s);
                            if (c.getCount() > 0) {
                                c.moveToFirst();
                                dbManager.update(new File(newName).getName(), newName, source.getName(), bucketId, source.getAbsolutePath(),
                                        c.getString(c.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                            }


                            c.close();
                        } else {
                            Log.d("Moved", "failed");
                        }
                        // Runs after success and failure alike: it raises the flag and returns to
                        // the first page, or closes the preview when no entry remains.
                        currentPosition = 0;
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        previewAdapter.notifyDataSetChanged();
                        if (paths.size() <= 0) {
                            finish();
                            return;
                        }
                        getSupportActionBar().setTitle(paths.get(currentPosition).getTitle());
                        viewPager.setCurrentItem(currentPosition);
                    }
                });
                return true;
            case R.id.save:
                // Builds the saved name from the first two dot-separated parts of the title with
                // the rotation suffix between them. "trip.jpg" after a clockwise 90 gives
                // "trip_rotated90.jpg" in the entry's media parent folder.
                String[] split = paths.get(viewPager.getCurrentItem()).getTitle().split("\\.");
                String concat = split[0].concat(rotation).concat(".").concat(split[1]);
                String save = paths.get(viewPager.getCurrentItem()).getMediaParent() + "/" + concat;
                storeImage(save);
                return true;
            case R.id.anti180:
                // Finds the current page by a view tag equal to its index, rotates bitmap1 by the
                // case's step, shows the result, reveals menu item 0 and keeps the
                // rotated bitmap as the new working copy.
                ImageView imageView = ((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.ivImage));
                Matrix matrix = new Matrix();
                matrix.postRotate(-180);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                imageView.setImageBitmap(rotatedBitmap);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap;
                rotation = "_rotated_anti180";
                return true;
            case R.id.anti90:
                ImageView imageView2 = ((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.ivImage));
                Matrix matrix2 = new Matrix();
                matrix2.postRotate(-90);
                Bitmap rotatedBitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix2, true);
                imageView2.setImageBitmap(rotatedBitmap2);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap2;
                rotation = "_rotated_anti90";
                return true;
            case R.id.clock180:
                ImageView imageView3 = ((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.ivImage));
                Matrix matrix3 = new Matrix();
                matrix3.postRotate(180);
                Bitmap rotatedBitmap3 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix3, true);
                imageView3.setImageBitmap(rotatedBitmap3);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap3;
                rotation = "_rotated180";
                return true;
            case R.id.clock90:
                ImageView imageView4 = ((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.ivImage));
                Matrix matrix4 = new Matrix();
                matrix4.postRotate(90);
                Bitmap rotatedBitmap4 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix4, true);
                imageView4.setImageBitmap(rotatedBitmap4);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap4;
                rotation = "_rotated90";
                return true;
            // A scale of -1 on x mirrors left to right, and the suffix is replaced by "_flipedH".
            case R.id.flipH:
                ImageView imageView5 = ((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.ivImage));
                Matrix matrix5 = new Matrix();
                matrix5.postScale(-1f, 1f);
                Bitmap rotatedBitmap5 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix5, true);
                imageView5.setImageBitmap(rotatedBitmap5);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap5;
                rotation = "_flipedH";
                return true;
            case R.id.flipV:
                ImageView imageView6 = ((ImageView) viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.ivImage));
                Matrix matrix6 = new Matrix();
                // A scale of -1 on y mirrors top to bottom. The suffix becomes "_flipedV".
                matrix6.postScale(1f, -1f);
                Bitmap rotatedBitmap6 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix6, true);
                imageView6.setImageBitmap(rotatedBitmap6);
                currentmenu.getItem(0).setVisible(true);
                bitmap1 = rotatedBitmap6;
                rotation = "_flipedV";
                return true;
            case R.id.share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some placesImages.");

                shareIntent.setType("image/*");
                ArrayList<Uri> uris = new ArrayList<Uri>();
                // Same share as the bottom bar, except that the FileProvider authority is built
                // from getPackageName() + ".provider".
                uris.add(FileProvider.getUriForFile(ViewPagerActivity.this, getPackageName() + ".provider", new File(paths.get(viewPager.getCurrentItem()).getAl_imagepath())));

                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(shareIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the page image is handled. Each image registers this activity as its click listener
        // in instantiateItem.
        switch (v.getId()) {
            case R.id.ivImage:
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
     * Writes bitmap1 as JPEG at quality 99 to `save`, replacing any file already there. A failed
     * write closes its stream, tells the user and adds no entry.
     */
    public void storeImage(String save) {

        File file = new File(save);
        String absolutePath = file.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bitmap1.compress(Bitmap.CompressFormat.JPEG, 99, fos))
                throw new IOException("not written: " + absolutePath);
            fos.flush();
            fos.close();
            Toast.makeText(getApplicationContext(), "saved " + absolutePath, Toast.LENGTH_LONG).show();
            currentmenu.getItem(0).setVisible(false);
        } catch (Exception e) {
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            Toast.makeText(getApplicationContext(), "File not Saved. Try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Announces the new file, then inserts an entry for it right after the current page and
        // moves there. From page 3 the entry becomes index 4 and the pager shows page 4.
        galleryAddPic(absolutePath);
        ListItems listItems = new ListItems();
        listItems.setAl_imagepath(save);
        listItems.setChecked(false);
        listItems.setLast_modified(String.valueOf(file.lastModified()));
        // The entry's date, parent and size come from the file on disk after writing.
        listItems.setMediaParent(file.getParentFile().getAbsolutePath());
        listItems.setSize(String.valueOf(file.length()));
        listItems.setTitle(file.getName());
        paths.add(viewPager.getCurrentItem() + 1, listItems);
        previewAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        prefsEditor.putBoolean("isAlbumChanged", true);
        prefsEditor.apply();
        directories.add(directory);
        prefsEditor.putString("icdir", new Gson().toJson(directories));
        prefsEditor.apply();
    }

    private void galleryAddPic(String absolutePath) {

        storageUtils.broadcastUri(new File(absolutePath), "img");
    }


    /**
     * Each page inflates R.layout.item and has Glide load the entry's path into its image.
     * getItemPosition is not overridden, so the base class keeps pages that are already built when
     * notifyDataSetChanged runs; only the count and pages built afterwards reflect list changes.
     */
    public class PreviewAdapter extends PagerAdapter {

        LayoutInflater layoutInflater;
        Context context;

        public PreviewAdapter(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return superPlaceItemActivity.itemSelect.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated root view itself. The cast requires the root of
            // R.layout.item to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.item, container, false);

            ImageView img = (ImageView) view.findViewById(R.id.ivImage);
            Glide.with(context)
                    .load(superPlaceItemActivity.itemSelect.get(position).getAl_imagepath())
                    .into(img);
            container.addView(view);
            // tagged with its position, as the rotate and flip cases look the page up by it
            view.setTag(position);
            // Routes every page image tap to the activity's onClick, which toggles the bars.
            img.setOnClickListener(ViewPagerActivity.this);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((LinearLayout) view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {
        private final ArrayList<ListItems> docs;
        private final String toDoc;
        private boolean deleteAfter;
        private TextView name, totFiles, totSize, from, to, txtTitle, curFile, curProg, totFile, totProg;
        private ProgressBar current, total;
        public Dialog dialog;
        private Button background;
        int fileCount, count = 0;
        String folderId = null;
        Notification.Builder notification;
        boolean isExist = false;
        NotificationChannel notificationChannel = null;
        NotificationManager notificationManager;
        String tempName;
        /** The file copyFile last wrote; it has a numbered name when dst's name was taken. */
        File copied;

        public MoveTask(ArrayList<ListItems> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");
        }

        @Override
        public void onPreExecute() {

            // The notification builder and the channel with id "1" are prepared here. The channel
            // is created and the notification posted only on the first progress update.
            notification = new Notification.Builder(ViewPagerActivity.this);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);
            notification.setContentIntent(PendingIntent.getActivity(ViewPagerActivity.this, 0, new Intent(), 0));
            dialog = new Dialog(ViewPagerActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);

            LinearLayout llProgress = (LinearLayout) dialog.findViewById(R.id.llProgress);
            llProgress.setBackgroundColor(getResources().getColor(R.color.colorAccent));

            // fileCount ends up as docs.size() in both branches, and it is the file total shown in
            // the dialog.
            if (docs.size() == 1)
                fileCount = 1;
            else fileCount = docs.size();
            name = (TextView) dialog.findViewById(R.id.name);
            totFiles = (TextView) dialog.findViewById(R.id.totFiles);
            totSize = (TextView) dialog.findViewById(R.id.totSize);
            from = (TextView) dialog.findViewById(R.id.from);
            to = (TextView) dialog.findViewById(R.id.to);
            txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
            if (deleteAfter)
                txtTitle.setText("Moving");
            else
                txtTitle.setText("Copying");
            curFile = (TextView) dialog.findViewById(R.id.curFile);
            curProg = (TextView) dialog.findViewById(R.id.curProg);
            totFile = (TextView) dialog.findViewById(R.id.totFile);
            totProg = (TextView) dialog.findViewById(R.id.totProg);
            current = (ProgressBar) dialog.findViewById(R.id.current);
            total = (ProgressBar) dialog.findViewById(R.id.total);
            background = (Button) dialog.findViewById(R.id.background);
            // This button only dismisses the dialog; the task keeps running.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean failed = false;
            for (ListItems s : docs) {
                count++;
                try {
                    if (!deleteAfter) {
                        copyFileOrDirectory(s.getAl_imagepath(), toDoc);
                    } else {
                        String newName = toDoc + "/" + s.getTitle();
                        try {
                            storageUtils.broadcastUri(new File(newName), "img");
                        } catch (Exception e) {
                            Log.w("Constraints", "Failed to move " + s);
                            failed = true;
                        }
                    }
                } catch (Exception ex) {
                    Log.w("Constraints", "Failed to move " + s);
                    failed = true;
                }
            }
            return failed;
        }

        @Override
        public void onPostExecute(Boolean b) {
            dialog.dismiss();


            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");
            // Removes the progress notification posted with id 0. The builder changes just before
            // it are not posted.
            notificationManager.cancel(0);
            previewAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle(paths.get(currentPosition).getTitle());
            viewPager.setCurrentItem(currentPosition);
            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();

            String path = "";
            File file = new File(toDoc);
            File[] images = file.listFiles();
            for (int i = 0; i < images.length; i++) {
                if (images[i].getName().toLowerCase().endsWith(".jpg") || images[i].getName().toLowerCase().endsWith(".jpeg") || images[i].getName().toLowerCase().endsWith(".png")
                        || images[i].getName().toLowerCase().endsWith(".gif") || images[i].getName().toLowerCase().endsWith(".webp")) {
                    path = images[i].getAbsolutePath();
                    break;
                }
            }
            String bucketId = storageUtils.getBucketId(path, new File(toDoc).getName(), "img");
            ChangedDirectory cD = new ChangedDirectory();
            cD.setFolder(new File(toDoc).getName());
            cD.setFolderId(bucketId);
            cD.setExisted(true);
            // Records the destination folder under "icdir" so it is known to have changed.
            directories.add(cD);
            prefsEditor.putString("icdir", new Gson().toJson(directories));
            prefsEditor.apply();
        }

        public void copyFileOrDirectory(String srcDir, String dstDir) {

            try {
                File src = new File(srcDir);
                // The destination keeps the source's name inside dstDir. isExist only records, for
                // the log, whether dstDir existed.
                File dst = new File(dstDir, src.getName());

                if (!new File(dstDir).exists()) {
                    isExist = false;
                } else {
                    isExist = true;
                }
                Log.d("Exist?", isExist + "");
                // A directory source is handled only when it has no entries, by creating dst. A
                // file source is copied with copyFile.
                if (src.isDirectory()) {
                    String files[] = src.list();
                    int filesLength = files.length;
                    if (filesLength == 0) {

                        dst.mkdirs();
                    }
                } else {

                    if (copyFile(src, dst)) {
                        Log.d("Copied", "Successfully");
                        dst = copied;
                        try {
                            // After a successful copy, the new file is announced under type "img".
                            storageUtils.broadcastUri(dst, "img");
                        } catch (Exception e) {
                            Log.w("Constraints", "Failed to copy " + e.toString());
                        }


                        Cursor c;
                        // The source's media row supplies the location fields, type and id for a
                        // new row describing the copy. The name, path, length and parent come from
                        // the written copy. No row is added when the source has none.
                        c = dbManager.getMediaInfo(src.getAbsolutePath());
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            int cityId = c.getInt(c
                                    .getColumnIndex(PlaceDbHelper.COLUMN_ID));
                            String areaName = c
                                    .getString(c.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA));
                            String CityName = c
                                    .getString(c.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY));
                            String stateName = c
                                    .getString(c.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE));
                            String countryName = c
                                    .getString(c.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY));
                            String type = c.getString(c
                                    .getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));


                            File file = new File(dst.getAbsolutePath());
                            File fileParent = dst.getParentFile();
                            dbManager.insert(cityId, file.getName(), dst.getAbsolutePath(),
                                    String.valueOf(dst.length()),
                                    fileParent.getName(), folderId, fileParent.getAbsolutePath(),
                                    areaName, CityName, stateName, countryName, String.valueOf(file.lastModified()),
                                    type);
                        }


                        c.close();

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
        }

        public boolean copyFile(File source, File dest) throws IOException {
            // desti is the destination's parent directory, taken by cutting the path at its last
            // '/'. It is created when missing, and a failed mkdirs returns false before any copy.
            String absolutePath = dest.getPath();
            int index = absolutePath.lastIndexOf('/');
            String substring = absolutePath.substring(0, index);
            File desti = new File(substring);
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try {
                fis = new FileInputStream(source);
                String id = null;
                if (!desti.exists()) {
                    if (!desti.mkdirs()) {
                        return false;
                    }
                }
                // id is always null here, so the target name is simply the source's name.
                String inputName = !TextUtils.isEmpty(id) ? id + "." + StorageUtils.getExtFromFilename(source.getName()) : source.getName();
                final File file = new File(desti, inputName);
                int i = 0;
                // The base name for numbered candidates is the source file name without its
                // extension. For "/a/b/pic.jpg" it is "pic", giving "pic (1).jpg" on a clash. With
                // no extension the candidate is "pic (1)", and with an empty base the original
                // name is reused.
                String auxFile = source.getAbsolutePath();
                String name = auxFile.substring(0, auxFile.lastIndexOf('.'));
                name = name.substring(name.lastIndexOf('/') + 1);
                File auxF = file;
                // pick "name (n).ext" while the target already exists
                while (auxF.exists()) {
                    i++;
                    if (i <= 32) {
                        String extFromFilename = StorageUtils.getExtFromFilename(source.getName());
                        String newName;
                        if (TextUtils.isEmpty(extFromFilename)) {
                            if (TextUtils.isEmpty(name)) {
                                newName = source.getName();
                            } else {
                                newName = name + " " + "(" + i + ")";
                            }
                        } else {
                            if (TextUtils.isEmpty(name)) {
                                newName = source.getName();
                            } else {
                                newName = name + " " + "(" + i + ")" + "." + extFromFilename;
                            }
                        }
                        auxF = new File(desti, newName);
                    } else break;

                }

                // createNewFile fails when the last candidate already exists, which happens when
                // all 32 numbered names are taken. The method then skips the copy and returns
                // false.
                if (auxF.createNewFile()) {
                    // total is the sum of all entries' size strings parsed as bytes. It is sent to
                    // onProgressUpdate and shown as the overall size.
                    long total = 0;
                    if (docs.size() != 1) {
                        for (int s = 0; s < docs.size(); s++) {
                            total = total + Long.parseLong(docs.get(s).getSize());
                        }
                    } else {
                        total = total + Long.parseLong(docs.get(0).getSize());
                    }
                    if (docs.size() == 1 && fileCount > 1 && count >= 1) {
                        count = count + 1;
                    }
                    long len = source.length();

                    OutputStream out = new BufferedOutputStream(new FileOutputStream(auxF));
                    try {
                        bis = new BufferedInputStream(new FileInputStream(source));

                        int count;
                        byte[] buf = new byte[100 * 1024]; // 100K buffer

                        long remain = 0;
                        while ((count = bis.read(buf, 0, buf.length)) != -1) {
                            out.write(buf, 0, count);
                            remain = remain + count;
                            // Percent of this file copied so far. For a 256,000-byte file, the
                            // first full 102,400-byte read gives 40. A zero-length source returns
                            // -1 on the first read, so this division never runs with len 0.
                            int prog = (int) ((remain * 100) / (len));
                            // The seven strings are, in order: percent, file length, file count,
                            // file name, total bytes, source path and destination folder.
                            // onProgressUpdate reads them by these indexes.
                            publishProgress(String.valueOf(prog), String.valueOf(len), String.valueOf(fileCount), source.getName(), String.valueOf(total), source.getPath(), desti.getPath());

                        }

                    } catch (FileNotFoundException e) {
                        Log.e("Constraints", "copyDocument: file not found, " + source);
                        e.printStackTrace();
                        bos.flush();
                        bis.close();
                        bos.close();
                        return false;
                    } catch (IOException e) {
                        Log.e("Constraints", "copyDocument: " + e.toString());
                        bos.flush();
                        bis.close();
                        bos.close();
                        return false;
                    } finally {

                        // Close streams
                        out.flush();
                        bis.close();
                        out.close();


                    }
                    fis.close();
                    copied = auxF;
                    return true;
                }
            } catch (FileNotFoundException e) {
                Log.e("Constraints", "copyDocument: file not found, " + source);
                e.printStackTrace();
                bos.flush();
                bis.close();
                bos.close();
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log.e("Constraints", "copyDocument: " + e.toString());
                bos.flush();
                bis.close();
                bos.close();
                if (fis != null) {
                    fis.close();
                }
            }
            return false;
        }

        @Override
        public void onProgressUpdate(String... values) {
            //updating progress bar
            String s = values[3];
            int current = Integer.parseInt(values[0]);
            boolean isFirst = false;
            int totFil = Integer.parseInt(values[2]);

            // Overall percent is files started over the total: the second of four files gives
            // 2*100/4 = 50. With a single file, both bars follow the current-file percent instead.
            int multi = (count * 100) / (totFil);
            String tF = Formatter.formatFileSize(ViewPagerActivity.this, Long.parseLong(values[4]));

            // tempName is empty only on the first update, so isFirst is true only once.
            if (TextUtils.isEmpty(tempName))
            {
                isFirst = true;
                tempName = s;
            }
            name.setText(s);
            totFiles.setText("" + values[2]);
            totSize.setText(tF);
            from.setText(values[5]);
            to.setText(values[6]);
            curFile.setText(s);
            curProg.setText(current + "%");
            totFile.setText(count + "/" + values[2]);
            this.current.setProgress(current);
            if (totFil > 1) {
                total.setProgress(multi);
                totProg.setText(multi + "%");
            } else {
                total.setProgress(current);
                totProg.setText(current + "%");
            }
            if (deleteAfter)
                notification.setContentTitle("Moving " + totFil + " Files");
            else
                notification.setContentTitle("Copying " + s + "   "
                        + "Total" + " " + totFil + " " + "Files");
            // Only the first update posts the ongoing notification, creating channel "1" on
            // Android O and later. Later updates change the builder's title without posting it
            // again.
            if (isFirst) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(s);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(0, notification.build());
            }

        }
    }


    /**
     * Hides the current page's file as private. A copy with a 30-character random name and no
     * extension is made in the same folder. Only when that copy exists are the original's list
     * entry, favourite and place record handled, its media row's type updated, and its item pruned
     * from dDatess.
     */
    public class AddToPrivate extends AsyncTask<Void, Void, Void> {
        superDBHelper superDbHelper;
        Dialog dDialog;

        public AddToPrivate() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This helper field is closed in onPostExecute. doInBackground creates and uses its
            // own local helper.
            superDbHelper = new superDBHelper(ViewPagerActivity.this);
            dDialog = new Dialog(ViewPagerActivity.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                superDBHelper superDbHelper = new superDBHelper(ViewPagerActivity.this);
                String path = paths.get(viewPager.getCurrentItem()).getAl_imagepath();
                String parent = new File(path).getParent();
                String name = new superRandomStringGenerator(30).nextString();
                String copyFile = parent + File.separator + name;
                // Every later step depends on both the copy call returning true and the copy being
                // on disk. Otherwise nothing else changes, and the dialog still closes in
                // onPostExecute.
                if (superAppUtils.copyFileToOther(path, copyFile)) {
                    File file = new File(copyFile);
                    if (file.exists()) {
                        superAppUtils.deleteFileList(ViewPagerActivity.this, paths.get
                                (viewPager.getCurrentItem()));
                        superDbHelper.addToPrivatePlace1(paths.get(viewPager.getCurrentItem()), copyFile);
                        superDbHelper.removeFromFavorite(paths.get(viewPager.getCurrentItem()).getId());

                        // The shared lists that adapters read change on the UI thread, ahead of
                        // onPostExecute.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                paths.remove(viewPager.getCurrentItem());
                            }
                        });

                        Cursor c;
                        c = dbManager.getMediaInfo(path);
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            // Calls updateType with the row's id and its current COLUMN_MEDIA_TYPE
                            // value, found by the original path.
                            dbManager.updateType(c.getString(c
                                            .getColumnIndex(PlaceDbHelper.COLUMN_ID)),
                                    c.getString(c
                                            .getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));

                        }


                        c.close();

                        // Same pruning rule as the delete handlers: the item goes, and so does its
                        // header when a header or the list's end follows it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int i = 0;
                                while (i < PlacesPhotoandVideo.dDatess.size()) {
                                    if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(path)) {

                                        if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && (i + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(i + 1) instanceof Header)) {
                                            ArrayList<Object> headers = new ArrayList<>();
                                            headers.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                            headers.add(PlacesPhotoandVideo.dDatess.get(i));
                                            PlacesPhotoandVideo.dDatess.removeAll(headers);
                                        } else {
                                            PlacesPhotoandVideo.dDatess.remove(i);
                                        }
                                    } else {
                                        i++;
                                    }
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
            previewAdapter.notifyDataSetChanged();
            // The title and the jump both use currentPosition + 1. With currentPosition 2 and 10
            // entries left, the title reads "3/10" and the pager moves to index 3.
            getSupportActionBar().setTitle(currentPosition + 1 + "/" + paths.size());
            viewPager.setCurrentItem(currentPosition + 1);
            dDialog.dismiss();
            // Closes the preview once its last entry has been hidden.
            if (paths.size() <= 0) {
                finish();
            }
        }
    }
}
