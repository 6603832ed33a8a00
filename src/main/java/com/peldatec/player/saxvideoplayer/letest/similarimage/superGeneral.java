/*
 * Debug logging for the duplicate finder.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.util.Log;

public class superGeneral {

    public static void logmsg(String msg) {
        Log.d("DuplicatePhotos", msg);
    }
}
