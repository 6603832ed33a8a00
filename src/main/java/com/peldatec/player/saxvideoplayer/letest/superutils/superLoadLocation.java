/*
 * The AsyncTask steps run in order. onPreExecute raises the two running flags on the UI thread.
 * doInBackground opens the database, prunes it, and calls scan once for the images table and once
 * for the video table. onProgressUpdate and onPostExecute hand city lists to show on the UI
 * thread. dbManager is opened in doInBackground before scan uses it. shownCities is seeded with
 * the stored cities, so a progress update fires only for a city first found in this run.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.app.Activity;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superPlaceFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesImages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Finds the place of every geotagged image and video: MediaStore's latitude/longitude (read with
 * StorageUtils.getLocations) are reverse-geocoded by android.location.Geocoder into area, city,
 * state and country and stored in the place database; media already in the database are not
 * looked up again, and rows whose file is gone are dropped. Meanwhile dIsTaskRunning
 * (isTaskRunning on the fragment) is true, so the place screens pass a city's media to the item
 * screen through dJson1. Whenever a new city turns up, and when done, the screens' album lists,
 * adapters and refresh spinners show the database's cities; when done,
 * superGlobal.PLACE_ARRAY_LIST holds every place media.
 */
public class superLoadLocation extends AsyncTask<Void, ArrayList<PlacesAlbum>, ArrayList<PlacesAlbum>> {
    private final Activity activity;
    private final StorageUtils storageUtils;
    private PlaceDbManager dbManager;
    /** Cities already shown; a new one is shown while the loader still runs. */
    private final HashSet<String> shownCities = new HashSet<>();

    public superLoadLocation(Activity activity) {
        this.activity = activity;
        this.storageUtils = new StorageUtils(activity);
    }

    @Override
    protected void onPreExecute() {
        superPlaceActivity.dIsTaskRunning = true;
        superPlaceFragment.isTaskRunning = true;
    }

    @Override
    protected ArrayList<PlacesAlbum> doInBackground(Void... voids) {
        dbManager = new PlaceDbManager(activity);
        dbManager.open();
        // Rows of media deleted, moved or renamed elsewhere are dropped; their new paths are
        // looked up again below.
        for (PlacesAlbum album : dbManager.getAllCities()) {
            // Seeding with the stored cities means only cities new to this run trigger a progress
            // update in scan.
            shownCities.add(album.getdCity());
            for (PlacesImages image : album.getPlacesImages()) {
                if (image.getPath() != null && !new File(image.getPath()).exists())
                    dbManager.deleteMedia(image.getPath());
            }
        }
        // Without a geocoder no media are looked up, and the result is just the pruned stored
        // cities.
        if (Geocoder.isPresent()) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            scan(geocoder, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "img");
            scan(geocoder, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "vid");
        }
        return dbManager.getAllCities();
    }

    private void scan(Geocoder geocoder, Uri uri, String type) {
        Cursor cursor;
        try {
            // This column order fixes the indexes read below: 0 _id, 1 _data, 2 bucket_id, 3
            // bucket_display_name, 4 date_modified, 5 _size.
            cursor = activity.getContentResolver().query(uri, new String[]{"_id", "_data", "bucket_id",
                    "bucket_display_name", "date_modified", "_size"}, null, null, null);
        } catch (Exception e) {
            Log.d("superLoadLocation", "scan: " + e.getMessage());
            return;
        }
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            if (path == null || !new File(path).exists()) continue;
            // A path already in the database is skipped, so a run only geocodes media that have no
            // row yet. The lookup cursor is closed right after its count is read.
            Cursor known = dbManager.getMediaInfo(path);
            boolean isKnown = known.getCount() > 0;
            known.close();
            if (isKnown) continue;
            // {longitude, latitude}
            String[] location = storageUtils.getLocations(path, type);
            double latitude, longitude;
            try {
                // A null array, a missing entry, or text that is not a number all land in the
                // catch, and the file is skipped.
                longitude = Double.parseDouble(location[0]);
                latitude = Double.parseDouble(location[1]);
            } catch (Exception e) {
                continue;
            }
            // A latitude and longitude of 0,0 is treated as having no location.
            if (latitude == 0 && longitude == 0) continue;
            Address address;
            try {
                // Asks for one address. A geocoder error or an empty result skips the file without
                // inserting anything, so a later run tries it again.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses == null || addresses.isEmpty()) continue;
                address = addresses.get(0);
            } catch (Exception e) {
                Log.d("superLoadLocation", "geocode: " + e.getMessage());
                continue;
            }
            // The city falls back from locality to sub-admin area, then admin area, then country.
            // A file with none of these is not stored.
            String city = firstOf(address.getLocality(), address.getSubAdminArea(), address.getAdminArea(), address.getCountryName());
            if (city.isEmpty()) continue;
            File file = new File(path);
            String size = cursor.getString(5);
            // When the store has no size or modification time, the file's own length and
            // lastModified are stored instead.
            dbManager.insert(cursor.getInt(0), file.getName(), path, size == null ? String.valueOf(file.length()) : size,
                    cursor.getString(3), cursor.getString(2), file.getParent(),
                    firstOf(address.getSubLocality()), city, firstOf(address.getAdminArea()), firstOf(address.getCountryName()),
                    cursor.getString(4) == null ? String.valueOf(file.lastModified()) : cursor.getString(4), type);
            // HashSet.add returns true only for a city not yet shown, so each new city publishes
            // the full city list once.
            if (shownCities.add(city)) publishProgress(dbManager.getAllCities());
        }
        cursor.close();
    }

    /**
     * Returns the first value that is neither null nor empty, or the empty string when there is
     * none.
     */
    private static String firstOf(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    @SafeVarargs
    @Override
    protected final void onProgressUpdate(ArrayList<PlacesAlbum>... cities) {
        // Runs on the UI thread with the list that scan published.
        show(cities[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<PlacesAlbum> cities) {
        // The running flags are cleared before the final lists are shown.
        superPlaceActivity.dIsTaskRunning = false;
        superPlaceFragment.isTaskRunning = false;
        show(cities);

        // PLACE_ARRAY_LIST is rebuilt from the returned cities. Each stored media becomes one
        // PlaceModel, typed video when stored as "vid" and image otherwise, with its day text in
        // the same dd MMM yyyy form as the section headers.
        superGlobal.PLACE_ARRAY_LIST.clear();
        for (PlacesAlbum album : cities) {
            for (PlacesImages image : album.getPlacesImages()) {
                superGlobal.PLACE_ARRAY_LIST.add(new PlaceModel(image.getId(), "vid".equals(image.getType())
                        ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                        image.getTakenMilli(), MainActivity.getDate(image.getTakenMilli(), "dd MMM yyyy"),
                        image.getFolderId(), image.getFolder(), image.getPath(),
                        image.getArea(), image.getCity(), image.getState(), image.getCountry()));
            }
        }
    }

    /** The place screens' lists, adapters and refresh spinners show these cities. */
    private static void show(ArrayList<PlacesAlbum> cities) {
        // The activity's list is created if missing and always refilled. The fragment's list is
        // refilled only when it exists, and adapters and spinners are updated only when they are
        // set.
        if (superPlaceActivity.placesAlbums == null) superPlaceActivity.placesAlbums = new ArrayList<>();
        superPlaceActivity.placesAlbums.clear();
        superPlaceActivity.placesAlbums.addAll(cities);
        if (superPlaceActivity.superPlaceAdapter != null)
            superPlaceActivity.superPlaceAdapter.filterNewData(superPlaceActivity.placesAlbums);
        if (superPlaceActivity.srlPlace != null) superPlaceActivity.srlPlace.setRefreshing(false);

        if (superPlaceFragment.albums != null) {
            superPlaceFragment.albums.clear();
            superPlaceFragment.albums.addAll(cities);
            if (superPlaceFragment.adapter != null) superPlaceFragment.adapter.filterNewData(superPlaceFragment.albums);
        }
        if (superPlaceFragment.srlPlace != null) superPlaceFragment.srlPlace.setRefreshing(false);
    }
}
