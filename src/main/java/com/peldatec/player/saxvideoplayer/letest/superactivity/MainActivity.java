/*
 * Builds the main screen: a five-page ViewPager of media fragments, a bottom tab bar that switches
 * pages or opens other activities, a navigation drawer, and toolbar shortcuts for camera, new
 * folder, settings, duplicate scanning and places. onCreate wires every listener, but it fills the
 * pager only when checkPermissions() finds all four entries of the permissions field already
 * granted. Otherwise checkPermissions() sends a request with code 12, and
 * onRequestPermissionsResult builds the pager once an answer comes back. The tab 3 and tab 5
 * actions and app sharing ask for access through BitPermission with their own listeners instead.
 * onResume refreshes the drawer header counts from static lists in superConstants.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.similarimage.superFunctions;
import com.peldatec.player.saxvideoplayer.letest.similarimage.superScanningActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superSetLockSuperPinActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superPlaceFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superTimeLineFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superVideoFolderFragment;
import com.peldatec.player.saxvideoplayer.letest.superutils.VersionChecker;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.util.TypedValue.COMPLEX_UNIT_DIP;

/**
 * Hosts the five-page media pager, the bottom tab bar, the navigation drawer and toolbar
 * shortcuts. Most actions that touch storage or location first go through checkPermissions() or a
 * BitPermission request.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * An Activity-typed alias of this, so anonymous listeners can pass the activity without
     * writing MainActivity.this.
     */
    public Activity dActivity = this;
    /**
     * Static, so it can be reached without a reference to this activity; each onCreate reassigns
     * it to the newly inflated toolbar.
     */
    public static Toolbar dToolbar;
    public DrawerLayout drawer;
    private NavigationView navigationView;
    TextView tvPhotos, tvVideosnav;
    RelativeLayout tab_1, tab_2, tab_3, tab_4, tab_5;
    ImageView tab_1_img, tab_2_img, tab_5_img, tab_4_img, setting_menu, camera_menu, folder_menu;
    private View navHeader;
    private ViewPager viewPager;
    /**
     * Read in onCreate from the default preferences key is_first_time, defaulting to true; this
     * class reads it but never writes the key.
     */
    public static boolean isFirstTime;
    /**
     * These page fragments are null until setupViewPager runs, which may happen only after the
     * permission answer arrives.
     */
    superVideoFolderFragment videoAlbumFragment;
    superAlbumFragment imageAlbumFragment;
    superTimeLineFragment timeLineFragment;
    FloatingActionButton dFabCamera;
    FragmentManager fm;

    /**
     * Back never leaves this screen from here: any page other than 0 jumps to page 0, and on page
     * 0 it opens the rate-us sheet. The method calls neither super nor finish(). With no adapter
     * set yet, getCurrentItem() is 0, so back goes straight to the sheet.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            rateusdialog();
        }
    }

    /**
     * Inflates a new bottom sheet on every call. The image/text block and the rate button do the
     * same thing, while cancel only dismisses and exit sends the user to the home screen.
     */
    void rateusdialog() {

        // One editor is shared by both rate listeners; each apply() writes rate=true to the
        // israteus file without blocking. Nothing in this class reads the flag back.
        final SharedPreferences.Editor editor = getSharedPreferences("israteus", MODE_PRIVATE).edit();
        final BottomSheetDialog dialog1 = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.rateusdialog, null);
        dialog1.setContentView(sheetView);

        final ImageView cancelButton = sheetView.findViewById(R.id.cancel);
        LinearLayout imgTextLayout = sheetView.findViewById(R.id.img_text);

        TextView exitView = sheetView.findViewById(R.id.exit);
        TextView share = sheetView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();

                // Shares as the drawer's share does, once storage access is granted.
                shareAppAfterStoragePermission();

                drawer.closeDrawers();
            }
        });
        TextView rateUsView = sheetView.findViewById(R.id.rateus);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

        imgTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                editor.putBoolean("rate", true).apply();
                try {
                    // The market: scheme opens the store app; when no app handles it,
                    // ActivityNotFoundException falls through to the web page for the same package
                    // name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });
        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                editor.putBoolean("rate", true).apply();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();

                // A HOME intent moves the user to the launcher without destroying this activity,
                // so returning to the app lands on the same page.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            }
        });
        // On API 21 and above the dialog is created explicitly before show(); on older versions
        // show() creates it itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog1.create();
        }
        dialog1.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display awake for as long as this window is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Makes sure the app's external directory exists; this runs on every onCreate.
        superAppUtils.createDirectory(superConstants.EXTERNAL_DIRECTORY);
        dToolbar = findViewById(R.id.toolbar);
        // Both shortcut icons are looked up inside the toolbar, so the toolbar has to be found
        // first.
        ImageView ivDuplicate = dToolbar.findViewById(R.id.ivDuplicate);
        ImageView ivPlace = dToolbar.findViewById(R.id.ivPlace);

        setSupportActionBar(dToolbar);
        fm = getSupportFragmentManager();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        tab_1 = (RelativeLayout) findViewById(R.id.tab1);
        tab_2 = (RelativeLayout) findViewById(R.id.tab_2);
        tab_3 = (RelativeLayout) findViewById(R.id.tab_3);
        tab_4 = (RelativeLayout) findViewById(R.id.tab_4);
        tab_5 = (RelativeLayout) findViewById(R.id.tab_5);
        tab_1_img = (ImageView) findViewById(R.id.tab1_img);
        tab_2_img = (ImageView) findViewById(R.id.tab2_img);
        tab_5_img = (ImageView) findViewById(R.id.tab5_img);
        tab_4_img = (ImageView) findViewById(R.id.tab_4_img);
        setting_menu = (ImageView) findViewById(R.id.setting_menu);
        camera_menu = (ImageView) findViewById(R.id.camera_menu);
        folder_menu = (ImageView) findViewById(R.id.folder_menu);
        // Tab 1 starts highlighted because the pager starts on page 0; after that onPageSelected
        // keeps the icons in step.
        tab_1_img.setImageResource(R.drawable.tab1_s);
        tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        // Tab 5 does not change the page. It asks for all four entries of the permissions field
        // through BitPermission and, on grant, passes an intent for WhatsAppSaverActivity to
        // ApplicationClass.showad_foursfully.
        tab_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        ApplicationClass.showad_foursfully(MainActivity.this, new Intent(MainActivity.this, WhatsAppSaverActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toasty.warning(MainActivity.this, "Storage permission is necessary").show();
                    }
                };

                BitPermission.with(MainActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(permissions)
                        .build()
                        .request();
            }
        });


        // Page 3 is the photo albums page, following the addFragment order in setupViewPager.
        tab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
            }
        });

        // Tab 3 opens the private area only after a BitPermission grant for the four permissions.
        // It is the same branch as the drawer's nav_private case, but here the intent goes through
        // showad_foursfully rather than showad.
        tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        // When OneTime is exactly the string 0, it seeds defaults (slide delay 2,
                        // grid 3 columns, vibrate 0) and opens PIN setup. Any other value, for
                        // example 1, opens superPrivateActivity directly.
                        if (superSharedPref.getSharedPrefData(dActivity, "OneTime").equals("0")) {
                            superSharedPref.setSharedPrefData(dActivity, "SlideTimeDelay", "2");
                            superSharedPref.setSharedPrefData(dActivity, "GridColumn", "3");
                            superSharedPref.setSharedPrefData(dActivity, "Vibrate", "0");
                            ApplicationClass.showad_foursfully(MainActivity.this, new Intent(dActivity, superSetLockSuperPinActivity.class));

                        } else {
                            ApplicationClass.showad_foursfully(MainActivity.this, new Intent(MainActivity.this, superPrivateActivity.class));

                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toasty.warning(MainActivity.this, "Storage permission is necessary").show();
                    }
                };

                BitPermission.with(MainActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(permissions)
                        .build()
                        .request();
            }
        });

        setting_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplicationClass.showad(MainActivity.this, new Intent(MainActivity.this, superSettingActivity.class));

            }
        });
        camera_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // checkPermissions() both tests and, when anything is missing, starts a
                    // request and returns false at once. So the first tap only shows the prompt
                    // and a toast, and the user has to tap again after granting.
                    if (checkPermissions())
                        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                    else
                        Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        // Opens the dialog that asks for a new folder name.
        folder_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_folder();
            }
        });

        // An offscreen limit of 3 keeps the pages up to three away from the shown one alive while
        // the user switches pages.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        // On a first launch without grants this is skipped. checkPermissions() has just sent the
        // code-12 request, and onRequestPermissionsResult builds the pager when the answer comes.
        if (checkPermissions()) {
            setupViewPager(viewPager);
        }
        dFabCamera = findViewById(R.id.fabCamera);
        // The floating camera button behaves the same as camera_menu, including the two-tap flow
        // on a first grant.
        dFabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (checkPermissions())
                        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                    else Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        ivPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 500 ms bounce plays first, and the permission check and screen launch happen
                // only in its end callback, so a place tap has a half-second delay.
                AnimUtils.with(Techniques.BounceIn).delay(0).duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                if (checkPermissions())
                                    startActivity(new Intent(dActivity, superPlaceActivity.class));
                                else {
                                    Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).playOn(v);

            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstTime = prefs.getBoolean("is_first_time", true);
        ivDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.BounceIn).delay(0).duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // Before each scan the superFunctions cancel flag is cleared, both
                                // freed-memory strings are emptied and both duplicate totals are
                                // set to 0, so values left from an earlier scan are reset.
                                if (checkPermissions()) {
                                    superFunctions.setCancelFlag(MainActivity.this, false);
                                    superFunctions.setMemoryRegainedExact("");
                                    superFunctions.setMemoryRegainedSimilar("");
                                    superFunctions.setTotalDuplicatesExact(0);
                                    superFunctions.setTotalDuplicatesSimilar(0);

                                    Intent intent = new Intent(MainActivity.this, superScanningActivity.class);
                                    // The scanning screen is started with FLAG_ACTIVITY_NEW_TASK
                                    // and a slide-in-right/slide-out-left transition.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(MainActivity.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                                } else
                                    Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                            }
                        }).playOn(v);
            }
        });
        // Must run after drawer and dToolbar are assigned above, since the drawer toggle is built
        // from both.
        setUpNavigationView();

        // Records the first-run time once; later launches find the guard flag set and do nothing.
        saveRecentPref();
    }

    /**
     * Header view 0 holds the photo and video count TextViews that onResume fills in. In the
     * listener most cases launch something and then close the drawer. nav_privacy_policy returns
     * early, and nav_share leaves closing the drawer to the permission callbacks in
     * shareAppAfterStoragePermission.
     */
    private void setUpNavigationView() {

        navHeader = navigationView.getHeaderView(0);
        tvPhotos = navHeader.findViewById(R.id.tvPhotos);
        tvVideosnav = navHeader.findViewById(R.id.tvVideos);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem item) {
                switch (item.getItemId()) {


                    case R.id.nav_setting:
                        // Same settings launch as the toolbar icon, through
                        // ApplicationClass.showad.
                        ApplicationClass.showad(MainActivity.this, new Intent(MainActivity.this, superSettingActivity.class));
                          drawer.closeDrawers();
                        break;
                    case R.id.nav_rate:
                        // Unlike the back-press sheet, this path does not write the israteus rate
                        // flag.
                        final String appPackageName = getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        // NO_HISTORY with NEW_DOCUMENT and MULTIPLE_TASK opens the store page as
                        // its own task that is not kept in history once left.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(intent);
                            drawer.closeDrawers();
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            drawer.closeDrawers();
                        }
                        break;

                    case R.id.nav_privacy_policy:
                        try {
                            // The policy URL comes from a string resource; any failure to open it
                            // is ignored, and the drawer closes either way.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy))));

                        } catch (Exception e) {
                        }
                        drawer.closeDrawers();
                        // leaves the item's checked state untouched
                        return true;
                    case R.id.nav_whatsapp:

                        // Unlike tab 5, this path starts the saver activity directly, with no
                        // BitPermission request and no ApplicationClass call.
                        startActivity(new Intent(MainActivity.this, WhatsAppSaverActivity.class));
                        drawer.closeDrawers();

                        break;

                    case R.id.nav_private:

                        // Same first-time PIN branch as tab 3, with the same default values; here
                        // it is not preceded by a permission request.
                        if (superSharedPref.getSharedPrefData(dActivity, "OneTime").equals("0")) {
                            superSharedPref.setSharedPrefData(dActivity, "SlideTimeDelay", "2");
                            superSharedPref.setSharedPrefData(dActivity, "GridColumn", "3");
                            superSharedPref.setSharedPrefData(dActivity, "Vibrate", "0");
                            ApplicationClass.showad(MainActivity.this, new Intent(dActivity, superSetLockSuperPinActivity.class));

                        } else {
                            ApplicationClass.showad(MainActivity.this, new Intent(MainActivity.this, superPrivateActivity.class));
                        }
                        drawer.closeDrawers();
                        break;
                    case R.id.nav_fav:

                        // Page 2 is favourites; no bottom tab selects it, so the drawer and
                        // swiping are the only ways in from this class.
                        viewPager.setCurrentItem(2);
                        drawer.closeDrawers();
                        break;

                    case R.id.nav_share:
                        // The drawer is closed inside the grant and deny callbacks, after the
                        // permission answer, not here.
                        shareAppAfterStoragePermission();

                        break;
                    case R.id.more_app:


                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "Example+App+Studio")));
                        drawer.closeDrawers();
                        break;
                    default:
                        break;


                }
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                item.setChecked(true);


                // Every path that reaches here leaves the tapped item checked, and returning true
                // marks the selection as handled.
                return true;
            }
        });
        // Ties the toolbar's navigation icon to the drawer; the two overrides only call super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, dToolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override

            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        // Sets the toggle icon to match the drawer's current open or closed state, which it needs
        // once wiring is finished.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Shares the app with the drawer image, inserted as a new MediaStore copy each time (the
     * millisecond prefix keeps titles distinct), once storage access is granted.
     */
    private void shareAppAfterStoragePermission() {
        // Only the two storage permissions are asked for, not the four-entry permissions field.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(WRITE_EXTERNAL_STORAGE);
        permissions.add(READ_EXTERNAL_STORAGE);
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The drawable is decoded again on every share. insertImage adds it to the
                // MediaStore and returns its content URI as a string, which goes straight to
                // shareApps.
                Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.drawer);
                String bitmapPath = MediaStore.Images.Media.insertImage(MainActivity.this.getContentResolver(), bitmap, System.currentTimeMillis() + "title", null);
                shareApps(MainActivity.this, bitmapPath);

                drawer.closeDrawers();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toasty.warning(MainActivity.this, "Storage permission is necessary").show();
                drawer.closeDrawers();
            }
        };

        BitPermission.with(MainActivity.this)
                .setPermissionListener(permissionlistener)
                .setPermissions(permissions)
                .build()
                .request();
    }

    /**
     * Static, so any Context can share. The bitmapPath string is parsed as the stream Uri and sent
     * as image/png with promotional text. The text ends with a store link built from context's
     * package name, so the link follows whichever package runs this code.
     */
    public static void shareApps(Context context, String bitmapPath) {
        Uri bmpUri = Uri.parse(bitmapPath);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "*XNX Video Player - XNX Videos HD*" + "\n\n"
                + "\uD83D\uDD25 Play XNX Video *Without Buffering*." + "\n"
                + "\uD83D\uDDDD *Hide Your Private Video*." + "\n"
                + "▶️Free to Play 4K Videos : All Functionality are *FREE OF COST*." + "\n"
                + "\uD83D\uDD25 *NO Browsing History*." +
                "\n\nDownload this app now from google play" + "\n\n" + "\uD83D\uDC47" +
                "    \uD83D\uDC47" +
                "    \uD83D\uDC47" +
                "   \uD83D\uDC47" +
                "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Shown through a chooser; when no app can receive ACTION_SEND, a short toast replaces it.
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Four entries: storage read and write plus fine and coarse location. checkPermissions() and
     * the tab 3 and tab 5 BitPermission requests all use this same array.
     */
    String[] permissions = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * Collects each entry of permissions not yet granted. If any are missing, it requests only
     * those under code 12 and returns false without waiting for the answer. It returns true when
     * nothing is missing and also when an exception is thrown. Example: storage granted but
     * location not gives a request for the two location entries and false.
     */
    public boolean checkPermissions() {
        try {
            List<String> permissionsNeeded = new ArrayList<String>();
            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(p);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                // Code 12 is the one onRequestPermissionsResult looks for; changing it here means
                // changing it there too.
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 12);
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Creates a fresh adapter on the activity's fragment manager with new fragment instances.
     * onCreate calls it only when permissions are already held, and onRequestPermissionsResult
     * calls it only while the pager has no adapter, so at most one of the two builds the pager.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        timeLineFragment = new superTimeLineFragment();
        videoAlbumFragment = new superVideoFolderFragment();
        Fav_frag fav_frag = new Fav_frag();
        // The order of addFragment calls sets the page indices: 0 is video folders, 1 is timeline,
        // 2 is favourites, 3 is photo albums, 4 is places. onBackPressed, the tab clicks and onPageSelected all rely on this
        // order.
        adapter.addFragment(videoAlbumFragment);
        adapter.addFragment(timeLineFragment);
        adapter.addFragment(fav_frag);
        imageAlbumFragment = new superAlbumFragment();
        adapter.addFragment(imageAlbumFragment);
        adapter.addFragment(new superPlaceFragment());
        // All five fragments must be added before setAdapter; the adapter has no
        // notifyDataSetChanged call, so later additions would not be picked up.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights tab 1, page 1 highlights tab 2 and page 3 highlights the tab_4
                // icon; no tab selects pages 2 and 4. Each branch resets the other icons to their normal drawables.
                if (position == 0) {
                    tab_1_img.setImageResource(R.drawable.tab1_s);
                    tab_2_img.setImageResource(R.drawable.tab2);
                    tab_4_img.setImageResource(R.drawable.tab_4);
                } else if (position == 1) {
                    tab_1_img.setImageResource(R.drawable.tab1);
                    tab_2_img.setImageResource(R.drawable.tab2_s);
                    tab_4_img.setImageResource(R.drawable.tab_4);
                } else {
                    tab_1_img.setImageResource(R.drawable.tab1);
                    tab_2_img.setImageResource(R.drawable.tab2);
                    tab_4_img.setImageResource(position == 3 ? R.drawable.tab4_s : R.drawable.tab_4);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * Serves fragments from a plain list in insertion order, so a page index is exactly the
     * position of the matching addFragment call. getItem on an index past the end throws from the
     * list.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends without checking for duplicates; adding the same fragment twice would give it
         * two page positions.
         */
        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    /**
     * Shared static formatter with second precision and a fixed US locale, so the digits don't
     * depend on the device language.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Runs the body only while firstRecent is unset. Formatting and parsing the current time drops
     * the milliseconds: 12:30:45.678 is stored as 12:30:45.000. The guard flag is set even if
     * parsing fails, so a failure is not retried.
     */
    public void saveRecentPref() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("firstRecent", false)) {
            try {
                superSharedPref.setRecentTime(getApplicationContext(),
                        sdf.parse(sdf.format(Calendar.getInstance().getTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRecent", true);
            editor.apply();
        }
    }

    public void add_folder() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.superdialog_create_new);
        dialog.show();
        final EditText editText = dialog.findViewById(R.id.txtNewAlbum);
        View cancelButton = dialog.findViewById(R.id.tvCopyCancel);
        View txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name is appended under the external storage root with a trailing
                // slash. An empty name gives root plus "//", which File treats as the root itself.
                // The root exists, so an empty name always gets the exists toast.
                String sb = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/" + editText.getText() + "/";
                File file = new File(sb);
                if (file.exists()) {
                    Toast.makeText(dActivity, "Folder is Already Exist, Try New", Toast.LENGTH_SHORT).show();
                } else {
                    // The folder is not created here; only its raw name is passed to
                    // PhotoSelectActivity under the folderName extra.
                    String folderName = editText.getText().toString();
                    Intent intent = new Intent(MainActivity.this, PhotoSelectActivity.class);
                    intent.putExtra("folderName", folderName);
                    startActivity(intent);
                    // Finishing removes this activity from the back stack, so leaving
                    // PhotoSelectActivity does not come back to this instance.
                    finish();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero. For example, 10 dp
     * at density 2.0 gives 20 px, and 3 dp at density 1.5 gives 4.5, stored as 4.
     */
    public static int getPix(int i, Context context) {
        return (int) TypedValue.applyDimension(COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds a new formatter for each call in the default locale and time zone. For example, 0
     * with pattern yyyy gives 1970 in UTC, but 1969 in zones west of UTC.
     */
    public static String getDate(long j, String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        return simpleDateFormat.format(instance.getTime());
    }

    @Override
    public void onResume() {
        // The counts are set after a 1000 ms delay on the main thread. They show whatever the
        // static lists hold at that moment, not a live count.
        super.onResume();
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvPhotos.setText(String.valueOf(superConstants.PHOTO_ARRAY_LIST.size()));
                    tvVideosnav.setText(String.valueOf(superConstants.VIDEO_ALBUM_LIST.size()));
                }
            }, 1000);
        } catch (Exception e) {

        }
        // The version check runs on every resume, not only on the first one.
        new VersionChecker(this).check_version();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The BitPermission requests' results go on to their own receiver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code-12 request from checkPermissions() is handled here. An empty grantResults,
        // as when the request is interrupted, skips the pager setup until the next answer.
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                String PermissionsDenied = "";
                for (String per : permissions) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        PermissionsDenied += "\n" + per;

                    }
                }
                try {
                    // The pager is built after the first non-empty result, whether or not every
                    // permission was granted; later results keep it. Exceptions are swallowed.
                    if (viewPager.getAdapter() == null) setupViewPager(viewPager);
                } catch (Exception e) {

                }
            }
        }
    }

}
