/*
 * Shows one of several shared media lists as a swipeable full-screen pager, chosen by the
 * "image_type" extra, and lets the user favourite, delete, move to private, crop, rename, share,
 * inspect or slideshow the current item. onCreate picks CUSTOM_LIST and then calls bindToolbar,
 * bindControl and initData in that order, because initData uses the toolbar title and the
 * favourite icons found by the first two. A page listener keeps dPagerPosition and dFile in step
 * with the selected page, while most actions read the live item from the pager instead. Background
 * work runs in AsyncTask inner classes, which change CUSTOM_LIST, refresh the adapter and ask
 * superAppUtils to reload photo and album data that other screens share.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.crop.CropActivity;
import com.peldatec.player.saxvideoplayer.letest.superadapter.SlideAdapter;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDialogDismiss;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;
import com.peldatec.player.saxvideoplayer.letest.superutils.superRandomStringGenerator;
import com.peldatec.player.saxvideoplayer.letest.superutils.superReaderViewPagerTransformer;
import com.peldatec.player.saxvideoplayer.letest.superwidget.superHackyViewPager;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class superShowImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the context for dialogs, toasts and helper
     * calls, including those made from the inner tasks.
     */
    public Activity dActivity;
    /**
     * Created in onCreate and used for favourite lookups and changes. onBackPressed closes it, and
     * DeleteMultiple also calls removeFromFavorite on this instance.
     */
    public superDBHelper dSuperDBHelper;
    public superHackyViewPager dViewPager;
    /**
     * File of the page last selected or acted on. Share uses it as it stands, while the details
     * and rename actions first rebuild it from dPagerPosition; a rename points it at the new path.
     */
    public File dFile;
    /**
     * True while the toolbar and system bars are shown. Taps on an image flip it through
     * hideSystemUI and showSystemUI, and changeBackGroundColor reads it to pick which way the
     * colour animates.
     */
    public boolean dFlagVisible = true;
    public TextView dTxtImageName;
    /**
     * Starts at the intent's position, defaulting to 0. It is then updated by onPageSelected,
     * DeleteMultiple and AddToPrivate.
     */
    public int dPagerPosition = 0;
    public SlideAdapter dAdapter;
    public LinearLayout dLlOperation;
    /**
     * Static and assigned by reference, so it is the same list object as the chosen superConstants
     * or superGlobal list. Removals and insertions made here also change that shared list.
     */
    public static ArrayList<superCustomMedia> CUSTOM_LIST;
    public Toolbar dToolbar;
    /**
     * Menu kept from onCreateOptionsMenu. Item 0 is hidden by several paths, and onBackPressed
     * treats a visible item 0 as something to dismiss before leaving.
     */
    public Menu currentmenu;
    /**
     * Favourite-state icons in the toolbar. initData and the page listener show ivFav for items
     * the database marks as favourite, and ivUnFav otherwise.
     */
    ImageView ivFav,ivUnFav;
    /**
     * Value of the "image_type" extra. Besides choosing the list, it tells the page listener
     * whether the favourites list must be reloaded.
     */
    String type;
    float angle = 0;
    /**
     * Decoded in onOptionsItemSelected only while it is null, so later menu actions reuse the
     * first image decoded. rotateBitmap and RotateSave read it.
     */
    Bitmap bitmap1 = null;
    /**
     * Taken from the "bucket_id" extra and copied onto the media records that RotateSave creates.
     */
    String bucketid = "";
    /**
     * Formats the taken time in the details dialog: English month name, day, year and a 12-hour
     * clock with an AM/PM marker.
     */
    private SimpleDateFormat dDateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
    private FloatingActionButton fab;
    private RelativeLayout main_bg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_show_image);
        // Keeps the screen on while this viewer is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dActivity = superShowImageActivity.this;
        main_bg = findViewById(R.id.main_bg);
        dSuperDBHelper = new superDBHelper(dActivity);
        // getExtras() must not be null here. A missing position falls back to 0.
        dPagerPosition = getIntent().getExtras()
                .getInt(superConstants.INT_position, 0);
        // type must be present, since equals is called on it. An unmatched value leaves
        // CUSTOM_LIST as whatever list it held before, because the field is static.
        type = getIntent().getStringExtra("image_type");
        bucketid = getIntent().getStringExtra("bucket_id");
        if (type.equals("moment")) {
            CUSTOM_LIST = superConstants.MOMENT_LIST;
        } else if (type.equals("album")) {
            CUSTOM_LIST = superConstants.PHOTO_LIST;
        } else if (type.equals("recent")) {
            CUSTOM_LIST = superConstants.RECENT_IMAGES;
        }
        else if(type.equals("fav")){
            CUSTOM_LIST= superGlobal.FAVOURITE_LIST;
        }
        else if (type.equals("places")) {
            // superPlaceItemActivity2's list, whose position the intent carries
            CUSTOM_LIST = new ArrayList<>();
            for (PlaceModel m : superGlobal.PLACEITEM_IMAGELIST)
                CUSTOM_LIST.add(new superCustomMedia(m.getMediaId(), m.getMediaType(), m.getMediaTakenMilli(), m.getMediaTakenTime(), m.getMediaBucketId(), m.getMediaParent(), m.getMediaPath()));
        }

        bindToolbar();
        bindControl();
        // Any failure in initData is printed and leaves the screen partly wired. For example, an
        // empty list makes get(dPagerPosition) throw.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the custom toolbar the action bar, so the menu and the home arrow are routed through
     * onOptionsItemSelected. The placeholder title is later replaced with the "n of m" counter.
     */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName = dToolbar.findViewById(R.id.tvTooltitle);
        dTxtImageName.setText("Image");
    }

    /**
     * Routes the pager and the bottom action rows to this activity's onClick. The favourite icons
     * are only looked up here; initData gives them their own listeners.
     */
    private void bindControl() {
        dViewPager = findViewById(R.id.viewpager);
        dViewPager.setOnClickListener(this);
        dLlOperation = findViewById(R.id.llOperation);
        ivFav = dToolbar.findViewById(R.id.ivFav);
        ivUnFav = dToolbar.findViewById(R.id.ivUnFav);


        findViewById(R.id.llPrivate).setOnClickListener(this);
        findViewById(R.id.llEdit).setOnClickListener(this);
        findViewById(R.id.llDelete).setOnClickListener(this);
    }

    private void initData() {
        fab = findViewById(R.id.fab_camera1);
        fab.setImageResource(R.drawable.ic_baseline_edit_24);
        fab.setOnClickListener(this);
        // Pins the FAB bottom-right with 30 px margins. showSystemUI and hideSystemUI rebuild the
        // same params, and showSystemUI adds the navigation bar height while the bars are shown.
        RelativeLayout.LayoutParams fabParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fabParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fabParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fabParam.setMargins(0, 0, 30, 30);
        fab.setLayoutParams(fabParam);

        // Setting dFile to the starting item lets share work before any swipe.
        dFile = new File(CUSTOM_LIST.get(dPagerPosition).getMediaPath());
        // Passing this activity as the third argument lets views built by the adapter reach
        // onClick, which is the only place in this class that handles the image and video ids.
        dAdapter = new SlideAdapter(this, CUSTOM_LIST, this);
        dViewPager.setAdapter(dAdapter);
        // Runs after setAdapter so the starting index is valid for the pager.
        dViewPager.setCurrentItem(dPagerPosition);
        // The true argument reverses the drawing order for the DEPTH transform.
        dViewPager.setPageTransformer(true, new superReaderViewPagerTransformer(superReaderViewPagerTransformer.TransformType.DEPTH));

        dViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                try {
                    if (dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(i).getMediaId())) {
                        ivUnFav.setVisibility(View.GONE);
                        ivFav.setVisibility(View.VISIBLE);
                    } else {
                        ivUnFav.setVisibility(View.VISIBLE);
                        ivFav.setVisibility(View.GONE);
                        if (type.equals("fav")) {
                            dViewPager.setCurrentItem(i + 1);
                            superGlobal.FAVOURITE_LIST=dSuperDBHelper.getFavoriteFile();
                            Fav_frag.adapterFav.notifyDataSetChanged();
                            Fav_frag.gridFav.setAdapter(Fav_frag.adapterFav);
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageSelected(int i) {
                // currentmenu must already exist, meaning onCreateOptionsMenu has run, before any
                // page is selected.
                currentmenu.getItem(0).setVisible(false);
                dPagerPosition = i;
                dFile = new File(CUSTOM_LIST.get(i).getMediaPath());
                // Selecting index 2 of a five-item list shows "3 of 5".
                dTxtImageName.setText((i + 1) + " of " + CUSTOM_LIST.size());
                // Asks ApplicationClass.showad_in_video for an ad on every page change, passing
                // null as the second argument.
                ApplicationClass.showad_in_video(superShowImageActivity.this,null);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Sets the icons for the starting item, since onPageScrolled only runs once the pager
        // scrolls.
        if (dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(dPagerPosition).getMediaId())) {
            ivUnFav.setVisibility(View.GONE);
            ivFav.setVisibility(View.VISIBLE);
        } else {
            ivUnFav.setVisibility(View.VISIBLE);
            ivFav.setVisibility(View.GONE);
        }

        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the database still lists the current item as a favourite.
                // CUSTOM_LIST is not changed here, so the size check closes the viewer only if the
                // list was already empty. Only constraint exceptions are caught; any other
                // exception propagates.
                try {
                    if (dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId())) {
                        dSuperDBHelper.removeFromFavorite(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId());
                        ivUnFav.setVisibility(View.VISIBLE);
                        ivFav.setVisibility(View.GONE);
                        if (CUSTOM_LIST.size() <= 0) {
                            finish();
                        }
                        dAdapter.notifyDataSetChanged();
                    }
                } catch (SQLiteConstraintException ex) {
                    ex.printStackTrace();
                }
            }
        });

        ivUnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite-status check stops a second insert for the same item. The whole
                // media record is stored, not just its id.
                try {
                    if (!dSuperDBHelper.getFavoriteData(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId())) {
                        dSuperDBHelper.addToFavorite(CUSTOM_LIST.get(dViewPager.getCurrentItem()));
                        ivUnFav.setVisibility(View.GONE);
                        ivFav.setVisibility(View.VISIBLE);
                    }
                } catch (SQLiteConstraintException ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Reads the pager's actual item, so the counter matches the page shown after
        // setCurrentItem.
        dTxtImageName.setText((dViewPager.getCurrentItem() + 1) + " of " + CUSTOM_LIST.size());
    }


    @Override
    public void onBackPressed() {
        // The activity's helper is closed on every back press, including presses that only hide
        // menu item 0.
        dSuperDBHelper.close();
        try {

            // Checks in order: a visible item 0 is hidden and the activity stays open; otherwise,
            // if the shared album-update flag is set, FetchAlbumDataupdate reloads the data and
            // then finishes; otherwise back behaves normally. Any exception is swallowed.
            if (currentmenu != null) {
                if(currentmenu.getItem(0).isVisible())
                {
                    currentmenu.getItem(0).setVisible(false);
                }
                else if (superGlobal.isUpdateAlbumList) {
                    new FetchAlbumDataupdate().execute();
                }
                else {
                    super.onBackPressed();
                }
            } else if (superGlobal.isUpdateAlbumList) {
                new FetchAlbumDataupdate().execute();
            } else {
                super.onBackPressed();
            }

        }
        catch(Exception ex)
        {

        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivVideo:
                // Handles only items whose media type is not 1. It switches to immersive mode
                // first if the bars are showing, then opens ActivityPlayer with the path and a
                // "FROM" extra.
                if (CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaType() != 1) {
                    if (dFlagVisible) {
                        hideSystemUI();
                    }
                    Intent intent = new Intent(this, ActivityPlayer.class);
                    intent.putExtra("video_path", CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaPath());
                    intent.putExtra("FROM", "SINGAL");
                    startActivity(intent);
                }

                break;
            case R.id.image:
                Log.e("mylog", "run: " + hasNavBar(getResources()));
                Log.e("mylog", "run: " + getNavigationBarHeight());
                // Each tap on the image toggles between immersive mode and showing the bars, based
                // on dFlagVisible.
                if (dFlagVisible) {
                    hideSystemUI();
                } else {
                    showSystemUI();
                }
                break;
            case R.id.llDelete:
                findViewById(R.id.llDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Asks for confirmation in a custom dialog. Cancel only dismisses it; confirm
                // starts DeleteMultiple and then dismisses.
                final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_delete);
                TextView txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        superDialogDismiss.dismissWithCheck(dialog);
                    }
                });
                txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DeleteMultiple closes the viewer once the removal has emptied the list.
                        new DeleteMultiple().execute();
                        superDialogDismiss.dismissWithCheck(dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.fab_camera1:
                // Media type 3 is refused with a toast saying videos cannot be edited. Any other
                // item opens CropActivity with its path, and the intent is handed to
                // ApplicationClass.showad_foursfully to launch.
                if (CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaType() == 3) {
                    Toast.makeText(dActivity, "video can not edit", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(dActivity, CropActivity.class);
                    in.putExtra(superConstants.INT_imgPath, CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaPath());
                    ApplicationClass.showad_foursfully(dActivity,in);

                }
                break;
            case R.id.llPrivate:
                findViewById(R.id.llPrivate).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Passes the current item to AddToPrivate, which copies it, records it as private
                // and removes the original.
                new AddToPrivate().execute(CUSTOM_LIST.get(dViewPager.getCurrentItem()));
                break;


        }
    }

    //show the navigation bar as well as the toolbar
    private void showSystemUI() {
        // Posted to the UI thread. It drops the fullscreen and hide-navigation flags but keeps the
        // layout-stable flags, so content stays laid out behind the bars and does not jump. The
        // toolbar slides down by the status bar height.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                dToolbar.animate()
                        .translationY(Measure.getStatusBarHeight(getResources()))
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(240)
                        .start();

                // keep the fab above the navigation bar when there is one
                if (hasNavBar(getResources())) {
                    RelativeLayout.LayoutParams fabParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    fabParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    fabParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    fabParam.setMargins(0, 0, 30, getNavigationBarHeight() + 30);
                    fab.setLayoutParams(fabParam);
                } else {
                    RelativeLayout.LayoutParams fabParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    fabParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    fabParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    fabParam.setMargins(0, 0, 30, 30);
                    fab.setLayoutParams(fabParam);
                }


                dFlagVisible = true;

                // Runs after dFlagVisible is set, because the colour direction depends on it.
                changeBackGroundColor();

            }
        });
    }

    //hide the navigation bar as well as the toolbar
    private void hideSystemUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sticky immersive mode keeps both bars hidden; a swipe from the edge shows them
                // only briefly, without clearing these flags.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // Moves the toolbar up by its own height, so it slides fully off screen over 200
                // ms.
                dToolbar.animate()
                        .translationY(-dToolbar.getHeight())
                        .setInterpolator(new AccelerateInterpolator())
                        .setDuration(200)
                        .start();

                RelativeLayout.LayoutParams fabParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fabParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fabParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                fabParam.setMargins(0, 0, 30, 30);
                fab.setLayoutParams(fabParam);


                // The listener only logs each system UI visibility value; it does not change
                // dFlagVisible.
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                        (new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                Log.wtf("mylog", "ui changed: " + visibility);
                            }
                        });
                dFlagVisible = false;
                changeBackGroundColor();
            }
        });
    }

    /**
     * Looks up the platform's config_showNavigationBar boolean by name. An id of 0 means the
     * resource was not found, and the method then returns false.
     */
    public boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Returns the navigation bar height in pixels from the platform dimen, or 0 when it is not
     * found. It does not check hasNavBar itself.
     */
    public int getNavigationBarHeight() {
        int height = 0;
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * animates the main background between black and white
     */
    private void changeBackGroundColor() {
        int colorStart;
        int colorEnd;
        if (!dFlagVisible) {
            colorStart = ContextCompat.getColor(this, R.color.white);
            colorEnd = ContextCompat.getColor(this, R.color.md_black_1000);
        } else {
            colorStart = ContextCompat.getColor(this, R.color.md_black_1000);
            colorEnd = ContextCompat.getColor(this, R.color.white);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                colorStart, colorEnd);
        valueAnimator.setDuration(240);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                main_bg.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edt, menu);
        currentmenu = menu;
        currentmenu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Decodes the full current image into bitmap1 the first time any menu item is chosen, but
        // only if the list is not empty.
        if (CUSTOM_LIST.size() > 0) {
            if (bitmap1 == null) {
                bitmap1 = BitmapFactory.decodeFile(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaPath());
            }
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.delete:
                // Repeats the bottom-bar delete flow, including the bounce animation on the
                // llDelete row.
                findViewById(R.id.llDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_delete);
                TextView txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        superDialogDismiss.dismissWithCheck(dialog);
                    }
                });
                txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DeleteMultiple().execute();
                        superDialogDismiss.dismissWithCheck(dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.lock:
                findViewById(R.id.llPrivate).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                new AddToPrivate().execute(CUSTOM_LIST.get(dViewPager.getCurrentItem()));
                break;
            case R.id.menu_detail:
                // Builds the info dialog for the item at dPagerPosition. Any failure while filling
                // the fields is printed, and the dialog is shown anyway.
                final Dialog dialogInfo = new Dialog(dActivity, R.style.CustomDialog);
                dialogInfo.setContentView(R.layout.superdialog_image_detail);
                try {
                    dFile = new File(CUSTOM_LIST.get(dPagerPosition).getMediaPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills options.outWidth and
                    // outHeight and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(CUSTOM_LIST.get(dPagerPosition).getMediaPath(), options);
                    ((TextView) dialogInfo.findViewById(R.id.tvTitleFinal)).setText(dFile.getName());
                    ((TextView) dialogInfo.findViewById(R.id.tvTimeAns)).setText(dDateFormat.format(new Date(CUSTOM_LIST.get(dPagerPosition).getMediaTakenMilli())));
                    ((TextView) dialogInfo.findViewById(R.id.tvSizeAns)).setText(superAppUtils.getFileSize(dFile.length()));
                    ((TextView) dialogInfo.findViewById(R.id.tvWidthAns)).setText(options.outWidth + "");
                    ((TextView) dialogInfo.findViewById(R.id.tvHeightAns)).setText(options.outHeight + "");
                    ((TextView) dialogInfo.findViewById(R.id.tvPathAns)).setText(dFile.getAbsolutePath());
                    // Hides the width and height rows for media type 3.
                    if (CUSTOM_LIST.get(dPagerPosition).getMediaType() == 3) {
                        dialogInfo.findViewById(R.id.rlWidth).setVisibility(View.GONE);
                        dialogInfo.findViewById(R.id.rlHeight).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogInfo.findViewById(R.id.tvInfoClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        superDialogDismiss.dismissWithCheck(dialogInfo);
                    }
                });
                dialogInfo.show();
                break;
            case R.id.menu_rename:
                // Fills the field with the current name minus its extension. A name with no dot
                // makes substring throw; this is caught, and the field is left empty.
                final Dialog renameDialog = new Dialog(dActivity, R.style.CustomDialog);
                renameDialog.setContentView(R.layout.superdialog_rename);
                TextView txtConfirm = renameDialog.findViewById(R.id.txtDialogConfirm);
                TextView tvCopyCancel2 = renameDialog.findViewById(R.id.tvCopyCancel);
                EditText txtRename = renameDialog.findViewById(R.id.txtRename);
                try {
                    dFile = new File(CUSTOM_LIST.get(dPagerPosition).getMediaPath());
                    String name = dFile.getName().substring(0, dFile.getName().lastIndexOf("."));
                    txtRename.setText(name);
                    txtRename.setSelection(name.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvCopyCancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        superDialogDismiss.dismissWithCheck(renameDialog);
                    }
                });
                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String renamePath = txtRename.getText().toString();
                            if (!renamePath.isEmpty()) {
                                // Adds the original extension back, so with "IMG_1.jpg" and the
                                // input "beach" the new name is "beach.jpg". A non-null path
                                // updates the list entry and closes the dialog; null shows a toast
                                // and keeps the dialog open.
                                String path = superAppUtils.renameFile(dActivity, CUSTOM_LIST.get(dPagerPosition), renamePath + dFile.getName().substring(dFile.getName().lastIndexOf("."), dFile.getName().length()));
                                if (path != null) {
                                    CUSTOM_LIST.get(dPagerPosition).setMediaPath(path);
                                    dFile = new File(path);
                                    superDialogDismiss.dismissWithCheck(renameDialog);
                                } else {
                                    Toast.makeText(dActivity, "Try different name", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                txtRename.requestFocus();
                                txtRename.setError("Image name can not be empty!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                renameDialog.show();
                break;
            case R.id.menu_share:
                ArrayList<Uri> uris = new ArrayList<>();
                try {
                    // Builds a content URI through FileProvider with authority packageName +
                    // ".provider". If that throws, for example because the path is outside the
                    // provider's paths, it falls back to a file URI.
                    Uri uri = FileProvider.getUriForFile(dActivity, getPackageName() + ".provider", dFile);
                    uris.add(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    uris.add(Uri.fromFile(dFile));
                }
                superAppUtils.shareMultipleFile(dActivity, uris);
                break;
            case R.id.menu_slide:
                // Opens the slideshow at the pager's current index.
                Intent in = new Intent(dActivity, superSlideShowActivity.class);
                in.putExtra(superConstants.INT_position, dViewPager.getCurrentItem());
                startActivity(in);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void storeImage(String path) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Saving...");
        pd.show();
        pd.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns a new bitmap that is bitmap1 rotated by angle degrees, with filtering. createBitmap
     * sizes the result to the rotated bounds, so rotating a 400x300 image by 90 gives 300x400.
     * bitmap1 must be decoded first, and the parameter shadows the angle field.
     */
    public Bitmap rotateBitmap(float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);

    }

    /**
     * Shows a modal progress dialog that cannot be cancelled. It clears PHOTO_ARRAY_LIST and
     * superAlbumListNew, then fetches photos and albums again in the background. On the UI thread
     * it notifies superAlbumFragment.adapterNew and finishes the activity, so this task is the
     * exit path whenever isUpdateAlbumList is set.
     */
    public class FetchAlbumDataupdate extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(superShowImageActivity.this);
            dialog.setMessage("Update Changes....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                superConstants.PHOTO_ARRAY_LIST.clear();
                superConstants.superAlbumListNew.clear();
                superAppUtils.fetchPhotoData(superShowImageActivity.this);
                superAppUtils.fetchAlbum(superShowImageActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            superAlbumFragment.adapterNew.notifyDataSetChanged();
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Saves bitmap1 to the path given as filenew and inserts a record for the saved file into
     * CUSTOM_LIST. onPostExecute then rebuilds the pager and sets the album-update flag.
     */
    public class RotateSave extends AsyncTask<superCustomMedia, Void, String> {

        Dialog dDialog;
        superDBHelper superDbHelper;
        String filenew;
        String filename;

        public RotateSave(String filenew, String filename) {
            this.filenew = filenew;
            this.filename = filename;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            superDbHelper = new superDBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(superCustomMedia... media) {
            try {

                File saveFile = new File(filenew);
                try {
                    FileOutputStream out = new FileOutputStream(saveFile);
                    // Compress into png format image from 0% - 100%
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 99, out);
                    out.flush();
                    out.close();
                    // Asks superAppUtils to refresh the media store so other apps and lists can
                    // find the new file.
                    superAppUtils.refreshMediaStore(dActivity, saveFile);
                    if (saveFile.exists()) {
                        // The new record is media type 1, with its parent folder name, the bucket
                        // id from the intent, and a "dd MMM yyyy" date taken from the file's
                        // last-modified time.
                        superCustomMedia gm = new superCustomMedia();
                        gm.setMediaPath(saveFile.getAbsolutePath());
                        gm.setChecked(false);
                        gm.setMediaType(1);
                        gm.setMediaParent(saveFile.getParentFile().getName());
                        gm.setMediaBucketId(bucketid);
                        gm.setMediaTakenTime(new SimpleDateFormat("dd MMM yyyy").format(saveFile.lastModified()));
                        // Inserted right after the current page, on the UI thread that the
                        // pager's adapter reads from, so the saved image becomes the next page.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CUSTOM_LIST.add(dViewPager.getCurrentItem() + 1, gm);
                            }
                        });
                    } else {
                        try {
                            Toast.makeText(dActivity, "File not Saved. Try again.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "fail";
        }

        @Override
        public void onPostExecute(String code) {
            super.onPostExecute(code);
            superDbHelper.close();
            if (code.equalsIgnoreCase("success")) {
                try {
                    // Rebuilds the adapter rather than notifying it, then moves to dPagerPosition
                    // + 1, where the new item was inserted. Setting isUpdateAlbumList makes the
                    // next back press reload albums before leaving.
                    dAdapter = new SlideAdapter(superShowImageActivity.this, CUSTOM_LIST, superShowImageActivity.this);
                    dViewPager.setAdapter(dAdapter);
                    dViewPager.setCurrentItem(dPagerPosition + 1);
                    superGlobal.isUpdateAlbumList = true;

                    currentmenu.getItem(0).setVisible(false);
                    superDialogDismiss.dismissWithCheck(dDialog);
                    if (CUSTOM_LIST.size() <= 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Deletes the current item's file, its favourite row and its list entry, then refreshes this
     * pager and the shared photo and album data, and closes the viewer when no item is left.
     */
    private class DeleteMultiple extends AsyncTask<Void, Void, Void> {

        Dialog dDialog;
        superDBHelper dSuperDbHelper;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dSuperDbHelper = new superDBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.super_dialog_delete);
            dDialog.setCancelable(false);
            dDialog.show();

        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Reads the pager index at the moment the task runs, not when the dialog was
                // confirmed.
                dPagerPosition = dViewPager.getCurrentItem();
                // The favourite row and the list entry are removed only if superAppUtils reports
                // that the file was deleted.
                if (superAppUtils.deleteFile(dActivity, CUSTOM_LIST.get(dPagerPosition))) {
                    dSuperDBHelper.removeFromFavorite(CUSTOM_LIST.get(dPagerPosition).getMediaId());
                    // The list the pager's adapter reads changes on the UI thread, ahead of
                    // onPostExecute.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CUSTOM_LIST.remove(dPagerPosition);
                        }
                    });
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
            dAdapter.notifyDataSetChanged();
            dTxtImageName.setText((dViewPager.getCurrentItem() + 1) + " of " + CUSTOM_LIST.size());
            // Fetches photo and album data again on the UI thread, so other screens see the
            // removal.
            superAppUtils.fetchPhotoData(superShowImageActivity.this);
            superAppUtils.fetchAlbum(superShowImageActivity.this);
            try {
                // Exceptions from notifying the album fragment's adapter are swallowed.
                superAlbumFragment.adapterNew.notifyDataSetChanged();
            } catch (Exception e) {
            }
            Toast.makeText(dActivity, "Delete successful", Toast.LENGTH_SHORT).show();
            superDialogDismiss.dismissWithCheck(dDialog);
            // Closes the viewer once the last item has been deleted.
            if (CUSTOM_LIST.size() <= 0) {
                finish();
            }
        }
    }

    /**
     * Moves one item into private storage. doInBackground copies the file and records it, and
     * onPostExecute deletes the original and updates the lists. Because of this order, a failed
     * copy or a missing copy leaves the original untouched.
     */
    public class AddToPrivate extends AsyncTask<superCustomMedia, Void, String> {

        Dialog dDialog;
        superDBHelper superDbHelper;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            superDbHelper = new superDBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(superCustomMedia... media) {
            try {
                File org = new File(media[0].getMediaPath());
                // The copy stays in the same folder but gets a random 30-character name with no
                // extension.
                String src = org.getParent() + File.separator + new superRandomStringGenerator(30).nextString();
                File privateFile = new File(src);
                if (superAppUtils.copyFileToOther(org.getAbsolutePath(), privateFile.getAbsolutePath())) {
                    if (privateFile.exists()) {
                        // Records the item in the private table with the copy's path, and only
                        // after the copy has been confirmed to exist.
                        superDbHelper.addToPrivate(media[0], privateFile.getAbsolutePath());
                        return "success";
                    } else {
                        return "fail";
                    }
                } else {
                    return "fail";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "fail";
        }

        @Override
        public void onPostExecute(String code) {
            super.onPostExecute(code);
            superDbHelper.close();
            if (code.equalsIgnoreCase("success")) {
                try {
                    // Reads the pager index again and removes that item. The list entry goes only
                    // when superAppUtils confirms that the original file was deleted.
                    dPagerPosition = dViewPager.getCurrentItem();
                    if (superAppUtils.deleteFile(dActivity, CUSTOM_LIST.get(dPagerPosition))) {
                        CUSTOM_LIST.remove(dPagerPosition);
                        try {
                            dAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            Log.d("superShowImage", ex.getMessage());
                        }
                        dTxtImageName.setText((dViewPager.getCurrentItem() + 1) + " of " + CUSTOM_LIST.size());
                        // Reloads photos and albums and notifies the album fragment, so the moved
                        // item disappears from other screens as well.
                        superAppUtils.fetchPhotoData(superShowImageActivity.this);
                        superAppUtils.fetchAlbum(superShowImageActivity.this);
                        superAlbumFragment.adapterNew.notifyDataSetChanged();
                        Toast.makeText(dActivity, "Added into private", Toast.LENGTH_SHORT).show();
                    }

                    superDialogDismiss.dismissWithCheck(dDialog);
                    // Closes the viewer once the last item has been moved out of the list.
                    if (CUSTOM_LIST.size() <= 0) {
                        finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
