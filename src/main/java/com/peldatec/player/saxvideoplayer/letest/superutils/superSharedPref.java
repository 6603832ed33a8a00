/*
 * Static helpers that keep app settings in several SharedPreferences files. The main dMyPref file
 * holds generic strings, view types and pinch hints, and separate files hold the ad delay, a
 * recent timestamp, a recent media path list, a JSON place list, a loop count and sort orders.
 * Each setter opens its file by name and writes one or more keys, and each getter supplies a
 * default when the key is absent. Mode 0 equals MODE_PRIVATE. Most writes use the synchronous
 * commit, while setRecentTime and setPlaceList use apply.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class superSharedPref {
    public final static String dMyPref = "com.peldatec.player.saxvideoplayer.letest";
    /**
     * Keys for getSharedPrefData and setSharedPrefData, all stored in the dMyPref file.
     */
    public final static String dPinLock = "PinLock";
    public final static String dSecurityQue = "SecurityQue";
    public final static String dSecurityAns = "SecurityAns";
    public final static String dVibrate = "Vibrate";
    public final static String dOneTime = "OneTime";
    public final static String dGridColumn = "GridColumn";
    public final static String dSlideTimeDelay = "SlideTimeDelay";
    /**
     * 24-hour pattern; the shared instance is used from every caller without locking.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * Sort-order tokens written by the sort setters; each sort getter falls back to SIZE_DESC when
     * nothing is stored.
     */
    public static String NAME_ASC = "Name_ASC";
    public static String NAME_DESC = "Name_DESC";
    public static String DATE_DESC = "Date_DESC";
    public static String DATE_ASC = "Date_ASC";
    public static String SIZE_DESC = "Size_DESC";
    public static String SIZE_ASC = "Size_ASC";

    /*
     *  Function Description:
     *   This function will fetch data from  shared preferences.
     * */
    public static String getSharedPrefData(Context context, String sharedPrefKey) {
        SharedPreferences preferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        // Returns the string "0" for an absent key, so an unset key and a stored "0" read the
        // same.
        return preferences.getString(sharedPrefKey, "0");
    }

    /*
     *  Function Description:
     *   This function will save data in shared preferences.
     *
     *     */
    public static void setSharedPrefData(Context context, String sharedPrefKey, String data) {
        SharedPreferences editor = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor shr = editor.edit();
        shr.putString(sharedPrefKey, data);
        shr.commit();
    }

    /**
     * ads must not be null, since putInt unboxes it; the value lives in its own adsDelay file.
     */
    public static void setAds(Context context, Integer ads) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("adsDelay", Context.MODE_PRIVATE);
        sharedpreferences.edit().putInt("ads", ads).commit();
    }


    public static Integer getAds(Context context) {

        SharedPreferences sharedpreferences = context.getSharedPreferences("adsDelay", Context.MODE_PRIVATE);
        // Defaults to 1 when no value has been stored.
        return sharedpreferences.getInt("ads", 1);
    }


    public static void setRecentTime(Context context, Date recentTime) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Recent", Context.MODE_PRIVATE);


        // Stored as text at one-second precision, so the milliseconds of recentTime are lost on
        // the round trip.
        sharedpreferences.edit().putString("mydate", sdf.format(recentTime)).apply();
    }


    public static Date getRecentTime(Context context) {

        SharedPreferences sharedpreferences = context.getSharedPreferences("Recent", Context.MODE_PRIVATE);

        Date d = null;
        try {
            // With nothing stored, the default is the current time formatted and parsed back, so
            // the first call returns now truncated to seconds; a parse failure leaves d null.
            d = sdf.parse(sharedpreferences.getString("mydate", sdf.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Writes the count under key+"size" and each media path under key+index, so key "r" with two
     * items gives rsize=2, r0 and r1; each write commits separately.
     */
    public static void setSharedPreferenceStringList(Context context, String key, ArrayList<superCustomMedia> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences("RecentPref", 0).edit();
        editor.putInt(key + "size", values.size());
        editor.commit();
        // Entries beyond the new size, left from a longer earlier list, stay in the file but are
        // never read, since the reader stops at the stored count.
        for (int i = 0; i < values.size(); i++) {
            editor = context.getSharedPreferences("RecentPref", 0).edit();
            editor.putString(key + i, values.get(i).getMediaPath());
            editor.commit();
        }

    }

    public static ArrayList<String> getSharedPreferenceStringList(Context context, String key) {
        // An absent count gives 0 and so an empty list; a missing indexed entry reads as an empty
        // string.
        int size = context.getSharedPreferences("RecentPref", 0).getInt(key + "size", 0);
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            values.add(context.getSharedPreferences("RecentPref", 0).getString(key + i, ""));
        }
        return values;
    }


    public static void setPlaceList(Context context, String name, ArrayList<PlaceModel> placeModels) {
        Gson gson = new Gson();
        // The whole list is stored as one JSON string under a fixed key in the PlaceList file,
        // replacing any earlier list; apply writes asynchronously.
        String jsonText = gson.toJson(placeModels);
        SharedPreferences preferences = context.getSharedPreferences("PlaceList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PlaceList", jsonText);
        editor.apply();
    }

    public static ArrayList<PlaceModel> getPlaceList(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PlaceList", Context.MODE_PRIVATE);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PlaceModel objects rather than generic maps.
        Type type = new TypeToken<ArrayList<PlaceModel>>() {
        }.getType();
        // Get from the SharedPreferences
        String jsonText = sharedPreferences.getString("PlaceList", "");
        // With nothing stored the text is empty and Gson returns null, so callers must handle a
        // null list.
        return new Gson().fromJson(jsonText, type);
    }


    public static void setLoopCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LoopCount", 0).edit();
        editor.putInt("loop", count);
        editor.commit();
    }

    public static int getLoopCount(Context context) {
        // Defaults to 0 when never set.
        return context.getSharedPreferences("LoopCount", 0).getInt("loop", 0);
    }


    /**
     * The four sort settings share the Sort file under distinct, case-sensitive keys; renaming a
     * key makes its getter fall back to SIZE_DESC.
     */
    public static void setSort(Context context, String sort) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Sort", 0).edit();
        editor.putString("albumSort", sort);
        editor.commit();
    }

    public static String getSort(Context context) {
        return context.getSharedPreferences("Sort", 0).getString("albumSort", SIZE_DESC);
    }


    public static void setVideoAlbumSort(Context context, String sort) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Sort", 0).edit();
        editor.putString("videoAlbumSort", sort);
        editor.commit();
    }

    public static String getVideoAlbumSort(Context context) {
        return context.getSharedPreferences("Sort", 0).getString("videoAlbumSort", SIZE_DESC);
    }


    public static void setAlbumListSort(Context context, String sort) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Sort", 0).edit();
        editor.putString("albumListSort", sort);
        editor.commit();
    }

    public static String getAlbumListSort(Context context) {
        return context.getSharedPreferences("Sort", 0).getString("albumListSort", SIZE_DESC);
    }

    public static void setVideoAlbumListSort(Context context, String sort) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Sort", 0).edit();
        // This key differs from videoAlbumSort only in letter case and is a separate entry.
        editor.putString("videoalbumListSort", sort);
        editor.commit();
    }

    public static String getVideoAlbumListSort(Context context) {
        return context.getSharedPreferences("Sort", 0).getString("videoalbumListSort", SIZE_DESC);
    }


    /**
     * Shares the dMyPref file with the generic string helpers; the default is "grid" here and
     * "gridVideo" for the video variant.
     */
    public static void setViewtype(Context context, String viewType) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("viewType", viewType).commit();
    }


    public static String getViewtype(Context context) {

        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return sharedpreferences.getString("viewType", "grid");
    }


    public static void setViewtypeVideo(Context context, String viewType) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString("viewTypeVideo", viewType).commit();
    }


    public static String getViewtypeVideo(Context context) {

        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return sharedpreferences.getString("viewTypeVideo", "gridVideo");
    }


    /**
     * Stored as an int in the dMyPref file, so reading this key through getSharedPrefData would
     * throw ClassCastException.
     */
    public static void setPinchHint(Context context, int pinchHint) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        sharedpreferences.edit().putInt("pinchHint", pinchHint).commit();
    }


    public static int getPinchHint(Context context) {

        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        // Defaults to 0 when never set; the video variant below uses its own key with the same
        // default.
        return sharedpreferences.getInt("pinchHint", 0);
    }


    public static void setPinchHintVideo(Context context, int pinchHint) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        sharedpreferences.edit().putInt("pinchHintVideo", pinchHint).commit();
    }


    public static int getPinchHintVideo(Context context) {

        SharedPreferences sharedpreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return sharedpreferences.getInt("pinchHintVideo", 0);
    }


}
