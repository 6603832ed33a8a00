/*
 * Holds process-wide mutable static state shared by the app: media, album and section lists,
 * string keys, colour resource ids, visibility values, a crop bitmap and storage paths. The static
 * block runs once, on first use of the class, creating the empty lists and computing the paths.
 * Every reader and writer shares the same list instances, so a change made by one screen is seen
 * by all others.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superSection;

import java.util.ArrayList;

public class superConstants {
    
    /**
     * A colour resource id, not a colour value; it has to be resolved through resources before
     * use.
     */
    public static int dSelectedColor;

    public static int dGoneLayout;

    public static int dVisibleLayout;

    /**
     * Null until some code assigns a bitmap.
     */
    public static Bitmap dCropBitmap;

    public static final String FAVORITE = "Favorite";

    public static final String GALLERY = "Gallery";
    public static boolean dFlagForFavorite;

    public static final int REQUEST_CODE_CROP_IMAGE = 258;
    public static String DATABASE_PATH;
    public static String EXTERNAL_DIRECTORY;
    public static String INT_albumName;
    /**
     * Each INT_ string is set to its own name in the static block, so its value doubles as a key
     * string.
     */
    public static String INT_bucketId;
    public static String INT_imgPath;
    public static String INT_mediaID;
    public static String INT_position;
    public static ArrayList<superCustomMedia> MOMENT_LIST;

    public static ArrayList<superCustomMedia> PHOTO_ARRAY_LIST;
    public static ArrayList<superCustomMedia> PHOTO_LIST;

    public static ArrayList<superCustomMediaPrivate> PRIVATE_IMAGE_LIST;
    public static ArrayList<superCustomMedia> RECENT_IMAGES;

    public static ArrayList<superCustomMedia> VIDEO_ALBUM_LIST;
    public static ArrayList<superCustomMedia> VIDEO_LIST;
    public static ArrayList<superAlbum> superAlbumListNew = new ArrayList<>();
    public static ArrayList<superSection> superRecentSectionList = new ArrayList<>();

    public static int adClick = 0;

    public static ArrayList<superCustomMedia> CUSTOM_MEDIA_ARRAY_LIST = new ArrayList<>();

    public static ArrayList<superCustomMedia> RECENT_MEDIA_ARRAY_LIST = new ArrayList<>();
    public static final int dBitmapSize = 900;

    /**
     * Also a colour resource id, set in the static block like dSelectedColor.
     */
    public static int dNormalColor;

    public static ArrayList<superAlbum> VideoList = new ArrayList<>();

    public static ArrayList<superSection> superSectionList = new ArrayList<>();

    static {
        VIDEO_LIST = new ArrayList<>();
        VIDEO_ALBUM_LIST = new ArrayList<>();
        PHOTO_LIST = new ArrayList<>();
        PHOTO_ARRAY_LIST = new ArrayList<>();
        RECENT_IMAGES = new ArrayList<>();
        PRIVATE_IMAGE_LIST = new ArrayList<>();
        MOMENT_LIST = new ArrayList<>();
        EXTERNAL_DIRECTORY = null;
        DATABASE_PATH = null;
        INT_bucketId = "INT_bucketId";
        INT_mediaID = "INT_mediaID";
        INT_albumName = "INT_albumName";
        INT_position = "INT_position";
        INT_imgPath = "INT_imgPath";
        dNormalColor = R.color.Button_Normal_Color;
        dSelectedColor = R.color.blue;
        dFlagForFavorite = false;
        dGoneLayout = View.GONE;
        dVisibleLayout = View.VISIBLE;
        dCropBitmap = null;

        // Replaces the nulls set above with the shared storage root plus "/Gallery". DATABASE_PATH
        // adds a slash, so a root of /storage/emulated/0 gives /storage/emulated/0/Gallery/.
        superConstants.EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gallery";
        superConstants.DATABASE_PATH = superConstants.EXTERNAL_DIRECTORY + "/";
    }
}
