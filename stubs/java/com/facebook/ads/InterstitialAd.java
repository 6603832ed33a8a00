// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd. This stand-in never has an
// ad: loadAd finds nothing, isAdLoaded() is always false and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Returns false: there is no loaded ad to show. */
    public boolean show() {
        return false;
    }
}
