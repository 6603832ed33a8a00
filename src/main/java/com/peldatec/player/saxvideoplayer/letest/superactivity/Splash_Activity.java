/*
 * Acts as the launch screen: it fetches a remote config, stores its ad settings in the "admobad"
 * preferences, starts whichever ad SDKs the config enables, then routes the user onward. When the
 * config's new_package is empty, storage permission is requested and the user goes to
 * ActivityPlayer for an incoming ACTION_VIEW video intent, or to MainActivity otherwise. Any other
 * new_package value instead opens a non-cancelable dialog pointing at that package. Meanwhile a
 * handler polls connectivity once a second and switches the retry panel between relaunching the
 * splash and opening system settings; it starts in onCreate and is removed in onDestroy.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.ads.apidata;
import com.peldatec.player.saxvideoplayer.letest.superutils.HDMXPlayerPathUtils;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.unity3d.ads.UnityAds;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Activity extends AppCompatActivity {



    public static String response;
    /**
     * Poller handle and task; onDestroy removes the task through this same handler, so both must
     * remain the ones posted in onCreate.
     */
    private Handler refreshHandler;
    private Runnable runnable;
    LinearLayout retry_view;
    CardView retry_buttton;
    /**
     * Set by the poller: true when a network is up, so the retry button relaunches the splash, and
     * false so it opens system settings instead.
     */
    boolean is_retry;
    private ImageView image_nointernet;
    TextView retry_text;
    private String date;
    String value="";
    ArrayList<String> urls=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_acticity);
        retry_view=findViewById(R.id.retry_view);
        retry_buttton=findViewById(R.id.retry_buttton);
        image_nointernet=findViewById(R.id.image_nointernet);
        retry_text = findViewById(R.id.retry_text);
        // Glide loads the no-internet GIF from the app's assets and animates it in the ImageView.
        Glide
                .with(Splash_Activity.this)
                .load("file:///android_asset/no_internet.gif")
                .into(image_nointernet);
        // Shows the retry panel at once when offline; is_retry stays false, so a tap before the
        // first poll opens settings.
        if (!isNetworkAvailable()){
            is_retry = false;
            retry_view.setVisibility(View.VISIBLE);

        }
        refreshHandler = new Handler();
        // Runs every second for the activity's life. The retry panel is only ever made visible
        // here, never hidden, so once shown it stays while its text flips between "Retry" and the
        // connect prompt.
        runnable = new Runnable() {
            @Override
            public void run() {
                if(isNetworkAvailable()){
                    is_retry =true;
                    retry_text.setText("Retry");
                }else {
                    retry_view.setVisibility(View.VISIBLE);
                    is_retry =false;
                    retry_text.setText("Please Connect To Internet");
                }
                // Reposting itself makes the 1000 ms loop, which only removeCallbacks in onDestroy
                // ends.
                refreshHandler.postDelayed(this, 1000);
            }
        };

        refreshHandler.postDelayed(runnable, 1000);

        retry_buttton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry relaunches this same activity and finishes the current one, so fetchConfig
                // runs again from a fresh instance.
                if (is_retry){
                    startActivity(new Intent(Splash_Activity.this,Splash_Activity.class));
                    finish();
                }else {
                    // Offline, the button opens the system settings screen; this class overrides
                    // no onActivityResult, so returning from settings triggers nothing and the
                    // poller picks up the new state.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);
                }
            }
        });

        // Runs on every creation, whether or not a network was found above.
        fetchConfig();

    }


    /**
     * The request is sent even when offline at start-up. If it fails, a log line is written and the
     * retry panel is shown, so the user can press retry.
     */
    private void fetchConfig() {
        // Volley delivers both the success and the error callbacks on the main thread, so they can
        // touch views and start activities directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                new apidata().getConfigUrl(this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // A missing key makes any getString or getJSONObject below throw
                    // JSONException, which the catch at the end only logs, leaving the user on the
                    // splash without routing.
                    JSONObject jsonObject=new JSONObject(response);
                    SharedPreferences preferencesadmob = getSharedPreferences("admobad", MODE_PRIVATE);
                    SharedPreferences.Editor admob = preferencesadmob.edit();
                    getSharedPreferences("iab_products", MODE_PRIVATE).edit();

                    // An empty new_package is the normal path; any other value is taken as a
                    // package name and handed to the update dialog.
                    String update=jsonObject.getString("new_package");
                    // Each value is applied as soon as it is put, so an exception halfway through
                    // keeps the keys already written and leaves the later ones as they were.
                    admob.putString("status",jsonObject.getString("status")).apply();
                    // vnames is stored as the JSON array's text, for example ["a","b"], not as
                    // separate entries.
                    admob.putString("vnames", String.valueOf(jsonObject.getJSONArray("vnames"))).apply();
                    admob.putString("admobenable", jsonObject.getString("admobenable")).apply();
                    admob.putString("facebookenable", jsonObject.getString("facebookenable")).apply();
                    admob.putString("unityenable", jsonObject.getString("unityenable")).apply();
                    // adclickcount and invideoad_time arrive as strings and are parsed to int
                    // here, so text "3" is stored as 3.
                    admob.putInt("adclickcount", Integer.parseInt(jsonObject.getString("adclickcount"))).apply();
                    admob.putInt("invideoad_time", Integer.parseInt(jsonObject.getString("invideoad_time"))).apply();

                    JSONObject admobobject=jsonObject.getJSONObject("admob");
                    admob.putString("admob_ins",admobobject.getString("ins")).apply();
                    admob.putString("admob_banner",admobobject.getString("banner")).apply();
                    admob.putString("admob_nativ",admobobject.getString("nativ")).apply();

                    // The facebook object must exist, or this throws and routing stops, but its
                    // contents are not read; the three facebook keys below are written as fixed
                    // strings.
                    jsonObject.getJSONObject("facebook");
                    admob.putString("facebook_ins","YOUR_FACEBOOK_INTERSTITIAL_ID").apply();
                    admob.putString("facebook_banner","YOUR_FACEBOOK_BANNER_ID").apply();
                    admob.putString("facebook_nativ","YOUR_FACEBOOK_NATIVE_ID").apply();

                    JSONObject unityobjet=jsonObject.getJSONObject("unity");
                    admob.putString("unityappid",unityobjet.getString("app")).apply();

                    // Each flag is compared case-insensitively with "1"; any other value, such as
                    // "0" or "", leaves that ad network unloaded.
                    if (jsonObject.getString("admobenable").equalsIgnoreCase("1")){
                        ApplicationClass.admob =ApplicationClass.loadadadmob(Splash_Activity.this);
                    }
                    if (jsonObject.getString("facebookenable").equalsIgnoreCase("1")){
                        ApplicationClass.facbook =ApplicationClass.loadad(Splash_Activity.this);

                    }
                    if (jsonObject.getString("unityenable").equalsIgnoreCase("1")){
                        // Unity starts with the same app id stored above, and the false argument
                        // turns its test mode off.
                        UnityAds.initialize(Splash_Activity.this,
                                unityobjet.getString("app"),
                                false);

                    }

                    if (update.equalsIgnoreCase("")){
                        // The launching intent decides where to go: an opened or shared video goes
                        // to the player, and anything else goes to MainActivity.
                        Intent intent = getIntent();
                        String action = intent.getAction();
                        String type = intent.getType();
                        Uri data = intent.getData();

                        try{
                            // An ACTION_VIEW with a non-video type, such as image/png, passes this
                            // test but fails the inner one, so no permission is asked and no
                            // activity is started.
                            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                                if (Intent.ACTION_VIEW.equals(action) && type.startsWith("video/")) {
                                    PermissionListener permissionlistener = new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            // The incoming URI is resolved to a path, and the
                                            // player is told it came from another app.
                                            String path = HDMXPlayerPathUtils.getPath(Splash_Activity.this,data);
                                            Intent intent = new Intent(Splash_Activity.this,ActivityPlayer.class);
                                            intent.putExtra("video_path",path);
                                            intent.putExtra("is_uri",true);
                                            intent.putExtra("FROM","OTHER_APP");
                                            startActivity(intent);
                                            finish();
                                        }
                                        @Override
                                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                            // Only storage is needed to go on; a refused location is not.
                                            if (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                Toasty.error(Splash_Activity.this,"Storage Permission is Necessary..").show();
                                            } else {
                                                onPermissionGranted();
                                            }
                                        }
                                    };
                                    // Location permissions are requested along with storage, but
                                    // only a denied storage permission stops the move to the
                                    // player.
                                    BitPermission.with(Splash_Activity.this)
                                            .setPermissionListener(permissionlistener)
                                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .build()
                                            .request();
                                }
                            } else {
                                PermissionListener permissionlistener = new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // The splash finishes here, as on the video path, so it
                                        // does not stay on the back stack beneath MainActivity.
                                        Intent intent = new Intent(Splash_Activity.this,MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                        // Only storage is needed to go on; a refused location is not.
                                        if (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            Toasty.error(Splash_Activity.this,"Storage Permission is Necessary..").show();
                                        } else {
                                            onPermissionGranted();
                                        }

                                    }

                                };

                                // The same permission set is asked here, and again only a denied
                                // storage permission keeps the user on the splash with an error
                                // toast.
                                BitPermission.with(Splash_Activity.this)
                                        .setPermissionListener(permissionlistener)
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                        .build()
                                        .request();

                            }
                        }catch (Exception e){
                            e.getMessage();
                        }


                    }else {
                        update(update);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("mylog", "onResponse: "+e.getMessage() );
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failure, including one caused by having no network, only logs and reveals the
                // retry panel; the poller then sets the panel's text and is_retry.
                Log.e("mylog1", "onResponse: "+error.getMessage() );
                retry_view.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Returns an empty map, so no request parameters are added.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        // The request goes on the app-wide Volley queue kept by ApplicationClass.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);


    }
    /**
     * Shows a dialog whose button opens packageName if it is installed, or else its store page
     * built from playstorurl_front followed by packageName. setCancelable(false) stops back
     * presses and outside taps from closing it, and the button does not dismiss it either.
     */
    void update(final String packageName) {
        final Dialog bottomSheetDialog = new Dialog(Splash_Activity.this);
        bottomSheetDialog.setCancelable(false);
        View sheetLayout = getLayoutInflater().inflate(R.layout.installnewappdialog, null);

        bottomSheetDialog.setContentView(sheetLayout);

        TextView update = sheetLayout.findViewById(R.id.update);



        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot(packageName)) {
                    try {
                        // If getting or starting the launch intent fails with any exception, the
                        // catch falls back to opening the store page.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        startActivity(launchIntent);
                    } catch (Exception ex) {
                        try {
                            Uri uri = Uri.parse(getResources().getString(R.string.playstorurl_front)+packageName);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                        }
                    }
                } else {
                    try {
                        // If no app can handle the store URI, the ActivityNotFoundException is
                        // swallowed and the tap does nothing.
                        Uri uri = Uri.parse(getResources().getString(R.string.playstorurl_front)+packageName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Dialog.create() exists only from API 21, hence the version check.
            bottomSheetDialog.create();
        }
        bottomSheetDialog.show();

        // The window is sized after show(): full width and content height, with a transparent
        // background so only the inflated layout is drawn.
        Window window = bottomSheetDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Returns false only when the package manager does not know this package name.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second poller so it no longer runs against this destroyed activity.
        refreshHandler.removeCallbacks(runnable);
    }
}
