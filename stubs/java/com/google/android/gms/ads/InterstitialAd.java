// Stand-in for Google Mobile Ads' old com.google.android.gms.ads.InterstitialAd. This stand-in never
// has an ad: isLoaded() is always false, and each loadAd reports a no-fill failure to the listener
// set at that time (posted to the main thread, as the SDK reports loads asynchronously).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** With no ad loaded there is nothing to show, as in the SDK. */
    public void show() {
    }
}
