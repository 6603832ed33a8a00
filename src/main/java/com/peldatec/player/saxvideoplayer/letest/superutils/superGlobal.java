/*
 * Holds process-wide mutable state in public static fields: shared lists, two update flags and
 * storage paths. Any class can read or replace these fields, and their values last as long as the
 * loaded class rather than one screen.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.os.Environment;

import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceSectionItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;

import java.util.ArrayList;

public class superGlobal {

    public static ArrayList<PlaceModel> PLACE_ARRAY_LIST = new ArrayList<>();
    public static ArrayList<PlaceModel> PLACEITEM_ARRAY_LIST = new ArrayList<>();
    public static ArrayList<PlaceModel> PLACEITEM_ARRAY_LIST1 = new ArrayList<>();
    public static ArrayList<PlaceModel> PLACEITEM_IMAGELIST = new ArrayList<>();
    public static ArrayList<PlaceSectionItem> PlaceSectionItemList = new ArrayList<>();
    public static ArrayList<superCustomMedia> FAVOURITE_LIST = new ArrayList<>();
    /**
     * Both flags start false, and nothing in this class changes them.
     */
    public static boolean isUpdateAlbum = false;
    public static boolean isUpdateAlbumList = false;
    public static String TIMESTAMP = "INT_Timestamp";
    /**
     * Computed once, when the class is first initialized, by adding a PhotoGallery folder to the
     * external storage root.
     */
    public static String EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "PhotoGallery";
    /**
     * Static initializers run in textual order, so this line relies on EXTERNAL_DIRECTORY being
     * set above it. It adds a trailing slash so that file names can be joined on directly.
     */
    public static String DATABASE_PATH = EXTERNAL_DIRECTORY + "/";
}
