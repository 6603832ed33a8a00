package com.peldatec.player.saxvideoplayer.letest.ads;

import android.content.Context;

import com.peldatec.player.saxvideoplayer.R;

/**
 * Where the app's remote configuration is fetched from. The address is a setting (the string
 * resource config_url), pointing at the configuration server on this machine.
 */
public class apidata {

    public String getConfigUrl(Context context) {
        return context.getResources().getString(R.string.config_url);
    }
}
