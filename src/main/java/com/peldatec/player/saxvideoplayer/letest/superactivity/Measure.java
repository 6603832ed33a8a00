package com.peldatec.player.saxvideoplayer.letest.superactivity;

import android.content.res.Resources;

/**
 * Sizes of the system bars, read from the platform's own dimensions.
 */
public class Measure {

    /**
     * Height of the status bar in pixels, or 0 when the platform does not name one.
     */
    public static int getStatusBarHeight(Resources resources) {
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
