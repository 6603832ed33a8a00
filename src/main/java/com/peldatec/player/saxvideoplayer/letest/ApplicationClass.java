/*
 * Gates screen changes behind full-screen interstitial ads from Facebook Audience Network, AdMob
 * and Unity Ads, and on first launch reports the install to a server. Callers pass an Intent to
 * showad, showad_in_video or showad_foursfully. These read enable flags and a frequency threshold
 * from the "admobad" preferences, choose a network by rotating the shared static adpref, and call
 * shoadmob, showfacbook or showunity. Each of those shows the ad if it is ready and starts the
 * Intent once the ad closes; otherwise it starts a fresh load and launches the Intent at once. The
 * interstitial objects, counters and rotation index are static, so every caller shares them for
 * the life of the process.
 */
package com.peldatec.player.saxvideoplayer.letest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ankushgrover.hourglass.Hourglass;
import com.droidnet.DroidNet;
import com.peldatec.player.saxvideoplayer.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application entry point that holds the process-wide ad state and the lazily built Volley request
 * queue used by plus_one.
 */
public class ApplicationClass extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns it, and plus_one reaches the request queue through it.
     */
    private static ApplicationClass mInstance;
    public static String admob_banner = "";
    public static String appnext_app = "";
    public static String admob_video = "";
    /**
     * Frequency threshold reloaded from preferences on every showad or showad_in_video call. An ad
     * fires on the call where the matching counter equals it. Both methods write this one field.
     */
    private static int adclick = 1;

    /**
     * Counters live only in memory and start at 1 in each new process. adclickcount paces showad
     * and adclickcount_video paces showad_in_video, so the two cadences are independent.
     */
    private static int adclickcount = 1;
    private static int adclickcount_video = 1;
    /**
     * Rotation index shared by all three showad methods. With three networks enabled, 0, 1 and 2
     * pick the next one; two-network branches only test 0 against any other value.
     */
    public static int adpref = 0;
    public static boolean fbShown = true;

    public static int load_intr_ad = 2;
    public static int show_intr_ad = 5;

    private SharedPreferences sharedPreferences;
    private static SharedPreferences iab_pref;
    public static String admob_ins = "";
    public static String admob_nativ = "";
    public static boolean ad_toggale = false;
    public static boolean ad_toggale1 = false;

    /**
     * Current Facebook interstitial. showfacbook dereferences it without a null check, so loadad
     * must assign it before the first showfacbook call. It is replaced by a fresh load after each
     * dismissal or failed readiness check.
     */
    public static com.facebook.ads.InterstitialAd facbook;

    /**
     * Current AdMob interstitial. shoadmob calls isLoaded on it directly, so loadadadmob must
     * assign it before the first shoadmob call.
     */
    public static com.google.android.gms.ads.InterstitialAd admob;
    public static boolean firstProcessMoment = true;
    private SharedPreferences sharedpreferences;


    /**
     * Runs once per process before any activity. Order matters here. mInstance is stored before
     * plus_one, which reaches the queue via getInstance. sharedPreferences is assigned before
     * plus_one because its response callback writes to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        DroidNet.init(this);
        // permitAll lifts StrictMode's thread checks, so disk and network work on the main thread
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MultiDex.install(this);

        AudienceNetworkAds.initialize(this);
        // Static so other code can read them; the editors taken here serve the one-time wipe
        // below.
        clear_pref = getSharedPreferences("clear_pref1", 0);
        SharedPreferences.Editor clear_pref_edit = clear_pref.edit();
        ad_prefs = getSharedPreferences("ad_prefs", 0);
        SharedPreferences.Editor ad_prefs_edit = ad_prefs.edit();
        // The completion callback is empty, so nothing here waits for AdMob initialisation to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        sharedPreferences = getSharedPreferences("my_pref", MODE_PRIVATE);
        // 0 means no successful report yet. plus_one writes 1 only when the server answers with
        // status true, so a failed or rejected request is tried again on the next launch.
        if (sharedPreferences.getInt("isadd_indownload", 0) == 0) {
            plus_one();

        }

        // One-time wipe. On the first launch that sees clear_or_not as 0, every entry in ad_prefs
        // is removed, then the flag is set to 1 so later launches skip this. commit writes
        // synchronously, so the flag is saved before onCreate returns.
        if (clear_pref.getInt("clear_or_not", 0) == 0) {

            ad_prefs_edit.clear();
            ad_prefs_edit.commit();
            clear_pref_edit.putInt("clear_or_not", 1);
            clear_pref_edit.commit();
        }

    }

    public static final String TAG = "MyApplication";
    public static SharedPreferences clear_pref, ad_prefs;

    /**
     * Reflects only what callers report through activityResumed and activityPaused; nothing else
     * here updates it.
     */
    public static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Starts intent, inserting an interstitial on every adclick-th call. Example with adclickcount
     * stored as 3: call 1 finds the counter at 1, bumps it to 2 and starts the intent; call 2
     * bumps it to 3; call 3 matches, resets the counter to 1 and shows an ad, which starts the
     * intent when closed. A stored 1 shows an ad on every call.
     */
    public static void showad(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", 0);
        // Re-read on each call, so a changed threshold takes effect at once; the default of 1
        // means an ad every call.
        adclick = sharedPreferences.getInt("adclickcount", 1);
        Log.e("hjugytrvhy", "showad: ");
        // The key tested is itself read from the "id" entry, defaulting to "id". When the boolean
        // stored under that key is true, no ad is shown and the intent starts directly.
        iab_pref = context.getSharedPreferences("iab_products", 0);
        if (iab_pref.getBoolean(iab_pref.getString("id", "id"), false)) {
            try {
                // Launch failures are swallowed here and at every launch below, so a bad intent
                // fails silently.
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // Branches are tried in order: all three networks, then AdMob with Unity, Unity with
            // Facebook, AdMob with Facebook, then each alone. A flag counts as enabled when it
            // equals "1" ignoring case, and a missing key defaults to "1", so with no stored flags
            // this three-way branch is taken.
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                // Three-way rotation: 0 shows Facebook and sets 1, 1 shows AdMob and sets 2, any
                // other value shows Unity and sets 0. Successive ads therefore cycle Facebook,
                // AdMob, Unity.
                int pref = adpref;
                if (pref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else if (pref == 1) {
                    adpref = 2;
                    shoadmob(context, intent);
                } else {
                    adpref = 0;
                    showunity(context, intent);
                }
            } else {
                // Not yet due: count this call and go straight to the intent.
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            // Two-network rotation: adpref 0 picks the first network and sets 1. Any other value,
            // including a 2 left by the three-way branch, picks the second and resets to 0.
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    shoadmob(context, intent);
                } else {
                    adpref = 0;
                    showunity(context, intent);
                }
            } else {
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else {
                    adpref = 0;
                    showunity(context, intent);
                }
            } else {
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else {
                    adpref = 0;
                    shoadmob(context, intent);
                }
            } else {
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // Single-network branches skip rotation and leave adpref unchanged.
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                showfacbook(context, intent);
            } else {
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                shoadmob(context, intent);
            } else {
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }

            }
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount;
            if (clickCount == adclick) {
                adclickcount = 1;
                showunity(context, intent);
            } else {
                adclickcount = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else {
            // Every network disabled: the intent starts directly and the counter is left as it is.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same network choice and pacing as showad, but the threshold comes from "invideoad_time" and
     * the counter is adclickcount_video. Ads on this path are therefore paced separately, while
     * the adpref rotation stays shared with the other two methods.
     */
    public static void showad_in_video(Context context, Intent intent) {
        Log.e("hjugytrvhy", "showad111: ");
        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", 0);
        // Overwrites the shared adclick field; showad re-reads its own key on each call, so this
        // value never governs showad.
        adclick = sharedPreferences.getInt("invideoad_time", 1);
        iab_pref = context.getSharedPreferences("iab_products", 0);
        if (iab_pref.getBoolean(iab_pref.getString("id", "id"), false)) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                int pref = adpref;
                if (pref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else if (pref == 1) {
                    adpref = 2;
                    shoadmob(context, intent);
                } else {
                    adpref = 0;
                    showunity(context, intent);
                }
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                if (adpref == 0) {
                    adpref = 1;
                    shoadmob(context, intent);
                } else {
                    adpref = 0;
                    showunity(context, intent);
                }
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else {
                    adpref = 0;
                    showunity(context, intent);
                }
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                if (adpref == 0) {
                    adpref = 1;
                    showfacbook(context, intent);
                } else {
                    adpref = 0;
                    shoadmob(context, intent);
                }
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            Log.e("my_log", "showad_in_video: " + adclickcount_video + "    " + adclick);
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                showfacbook(context, intent);
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                shoadmob(context, intent);
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }

            }
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            int clickCount = adclickcount_video;
            if (clickCount == adclick) {
                adclickcount_video = 1;
                showunity(context, intent);
            } else {
                adclickcount_video = clickCount + 1;
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same network choice as showad but with no counter. Whenever the "id" check fails and any
     * network is enabled, an ad is attempted on this call. It still advances adpref, which shifts
     * the rotation seen by showad and showad_in_video.
     */
    public static void showad_foursfully(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", 0);
        iab_pref = context.getSharedPreferences("iab_products", 0);
        if (iab_pref.getBoolean(iab_pref.getString("id", "id"), false)) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            int pref = adpref;
            if (pref == 0) {
                adpref = 1;
                showfacbook(context, intent);
            } else if (pref == 1) {
                adpref = 2;
                shoadmob(context, intent);
            } else {
                adpref = 0;
                showunity(context, intent);
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                shoadmob(context, intent);
            } else {
                adpref = 0;
                showunity(context, intent);
            }
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent);
            } else {
                adpref = 0;
                showunity(context, intent);
            }
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1") && sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            if (adpref == 0) {
                adpref = 1;
                showfacbook(context, intent);
            } else {
                adpref = 0;
                shoadmob(context, intent);
            }
        } else if (sharedPreferences.getString("facebookenable", "1").equalsIgnoreCase("1")) {
            // Single network: no rotation, adpref untouched.
            showfacbook(context, intent);
        } else if (sharedPreferences.getString("admobenable", "1").equalsIgnoreCase("1")) {
            shoadmob(context, intent);
        } else if (sharedPreferences.getString("unityenable", "1").equalsIgnoreCase("1")) {
            showunity(context, intent);
        } else {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * If the AdMob interstitial has loaded, shows it and starts intent only after the user closes
     * it. Otherwise it starts a new load into admob and launches the intent right away, so a later
     * call may find an ad ready. A null intent gets a 3-second countdown dialog before the ad; a
     * non-null intent shows the ad at once.
     */
    public static void shoadmob(final Context context, final Intent intent) {
        if (admob.isLoaded()) {
            if (intent == null) {

                final Dialog dialog = new Dialog(context);

                View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
                dialog.setContentView(view);
                // Not cancelable, so the countdown cannot be dismissed by the user; it closes only
                // when the timer finishes.
                dialog.setCancelable(false);
                dialog.show();
                // The window is sized after show: full width, with height wrapping the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
                circular_progress.setProgress(00, 100);


                // Counts down 3000 ms, ticking every 100 ms.
                Hourglass hourglassTimer = new Hourglass(3000, 100) {
                    @Override
                    public void onTimerTick(long timeRemaining) {
                        // Integer division happens before the cast. 3000 ms remaining gives
                        // 3000/10/3 = 100, 1500 gives 50, and 2950 gives 295/3 = 98, so the ring
                        // falls from 100 toward 0 in whole steps.
                        double progress = (double) (timeRemaining / 10 / 3);
                        circular_progress.setProgress(progress, 100);

                    }

                    @Override
                    public void onTimerFinish() {
                        // Any exception from dismiss is ignored so the ad is still shown.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                        // timer finished
                        admob.show();

                        // The listener is attached after show. onAdClosed replaces admob with a
                        // newly loading interstitial before launching the intent, so the next call
                        // has a fresh ad in flight.
                        admob.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                admob = loadadadmob(context);
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {

                                }
                            }

                        });

                    }

                };
                hourglassTimer.startTimer();
            } else {

                // Intent supplied: show immediately without the countdown.
                admob.show();

                admob.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        admob = loadadadmob(context);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }

                });


            }
        } else {
            // Not loaded: start a new load and proceed without an ad. This also replaces an
            // interstitial whose load is still pending.
            admob = loadadadmob(context);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike shoadmob, this shows the 3-second countdown dialog whenever the Facebook interstitial
     * is loaded, whatever the intent. The intent starts when the ad is dismissed, or at once with
     * a fresh load when no ad is ready.
     */
    public static void showfacbook(final Context context, final Intent intent) {
        if (facbook.isAdLoaded()) {
            final Dialog dialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
            circular_progress.setProgress(00, 100);


            Hourglass hourglassTimer = new Hourglass(3000, 100) {
                @Override
                public void onTimerTick(long timeRemaining) {
                    double progress = (double) (timeRemaining / 10 / 3);
                    circular_progress.setProgress(progress, 100);

                }

                @Override
                public void onTimerFinish() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }

                    facbook.show();

                    // Listener set after show; on dismissal a new interstitial is loaded into
                    // facbook before the intent is launched.
                    facbook.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            facbook = loadad(context);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }

                    });

                }

            };
            hourglassTimer.startTimer();
        } else {
            facbook = loadad(context);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * context is cast to Activity for UnityAds.show and initialize, so callers must pass an
     * Activity. When Unity reports ready, the ad is shown, after a countdown only for a null
     * intent. When not ready, Unity is initialised with the stored "unityappid" and the intent
     * launches without an ad.
     */
    public static void showunity(final Context context, final Intent intent) {
        if (UnityAds.isReady()) {
            if (intent == null) {

                final Dialog dialog = new Dialog(context);
                View view = LayoutInflater.from(context).inflate(R.layout.adloadinground, null);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                CircularProgressIndicator circular_progress = view.findViewById(R.id.circular_progress);
                circular_progress.setProgress(00, 100);


                Hourglass hourglassTimer = new Hourglass(3000, 100) {
                    @Override
                    public void onTimerTick(long timeRemaining) {
                        double progress = (double) (timeRemaining / 10 / 3);
                        Log.e(TAG, "onTimerTick: " + progress);
                        circular_progress.setProgress(progress, 100);

                    }

                    @Override
                    public void onTimerFinish() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                        // timer finished
                        UnityAds.show((Activity) context);
                        // Replaces any earlier global Unity listener. Both finish, whatever its
                        // finish state, and error start the intent, so the screen change happens
                        // even when the ad is not watched.
                        UnityAds.setListener(new IUnityAdsExtendedListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String
                                    message) {
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void onUnityAdsClick(String placementId) {

                            }

                            @Override
                            public void onUnityAdsPlacementStateChanged
                                    (String
                                             placementId, UnityAds.PlacementState
                                             oldState, UnityAds.PlacementState newState) {

                            }
                        });

                    }

                };
                hourglassTimer.startTimer();
            } else {
                // Intent supplied: show at once, with the same listener behaviour as the countdown
                // path.
                UnityAds.show((Activity) context);
                UnityAds.setListener(new IUnityAdsExtendedListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String
                            message) {
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onUnityAdsClick(String placementId) {

                    }

                    @Override
                    public void onUnityAdsPlacementStateChanged
                            (String
                                     placementId, UnityAds.PlacementState
                                     oldState, UnityAds.PlacementState newState) {

                    }
                });
            }
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", 0);
            // The false argument turns Unity test mode off; the intent then starts without waiting
            // for initialisation.
            UnityAds.initialize((Activity) context, sharedPreferences.getString("unityappid", ""), false);
            try {
                context.startActivity(intent);
            } catch (Exception e) {

            }


        }
    }


    /**
     * Builds a new AdMob interstitial for the unit id stored under "admob_ins" and starts loading
     * it. It returns before the load finishes, so callers check isLoaded later. The listener set
     * here adds nothing beyond the base class, and shoadmob replaces it when the ad is shown.
     */
    public static InterstitialAd loadadadmob(Context context) {

        InterstitialAd interstitialAd;

        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", 0);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(sharedPreferences.getString("admob_ins", ""));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        return interstitialAd;

    }

    /**
     * Creates a Facebook interstitial for the placement id under "facebook_ins" and starts loading
     * it. No listener is attached until showfacbook sets one at show time.
     */
    public static com.facebook.ads.InterstitialAd loadad(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("admobad", 0);
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, sharedPreferences.getString("facebook_ins", ""));
        interstitialAd.loadAd();
        return interstitialAd;
    }


    /**
     * Posts this app's package name as "package_name" to the URL in the download_count_url
     * resource through the shared Volley queue. The reply must be JSON with a "status" field, and
     * only "true" in any case records isadd_indownload = 1. Network errors, malformed JSON or a
     * missing status leave the flag at 0, so onCreate calls this again next launch.
     */
    void plus_one() {
        String url = this.getResources().getString(R.string.download_count_url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equalsIgnoreCase("true")) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("isadd_indownload", 1);
                                editor.commit();
                            }

                        } catch (JSONException e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            // Volley sends this map as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("package_name", ApplicationClass.this.getPackageName());
                return params;
            }
        };

        ApplicationClass.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Returns the application object stored in onCreate, or null if onCreate has not run yet.
     */
    public static synchronized ApplicationClass getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return this;
    }

    /*Volley*/
    private RequestQueue mRequestQueue;

    /**
     * Tags each request with TAG so all requests queued here can be cancelled together through the
     * queue's cancelAll(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Creates the queue on first use with the application context, so it is not tied to any
     * activity, then reuses it for every later request.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

}
