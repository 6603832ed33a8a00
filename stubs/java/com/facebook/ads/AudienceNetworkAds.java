// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (initialisation only;
// there is no network to set up, so nothing is kept).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
