// Stand-in for Facebook Audience Network's com.facebook.ads.AbstractAdListener: the interstitial
// callback the app overrides, empty by default.
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onInterstitialDismissed(Ad ad) {
    }
}
