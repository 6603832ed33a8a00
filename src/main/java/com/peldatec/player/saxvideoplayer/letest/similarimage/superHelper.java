/*
 * An Application subclass that holds app-wide static constants: asset font file names for
 * Typeface.createFromAsset, tab indexes, the tab count, the tab titles and a notification title.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Application;

public class superHelper extends Application {

    public static String arial_font = "arial.ttf";
    public static String century_gothic_font = "Century_Gothic.ttf";
    public static String roboto_condense_font = "Roboto-Condensed.ttf";
    public static String roboto_regular_font = "Roboto-Regular.ttf";

    public static int exact_tab_id = 0;
    public static int similar_tab_id = 1;
    public static int photos_total_tabs = 2;
    public static String notification_title = "Duplicate Photos Remover";

    /**
     * The order matches exact_tab_id 0 and similar_tab_id 1, and the length equals
     * photos_total_tabs.
     */
    public static CharSequence[] array_photos_tabs_title = {
            "Exact",
            "Similar",
    };

}
