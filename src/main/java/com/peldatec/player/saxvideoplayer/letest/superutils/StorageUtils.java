/*
 * Keeps MediaStore's external image and video tables in step with file work: inserting a row for a
 * new file, pointing a row at a new path, deleting a file with its row, and reading a row's bucket
 * id or stored longitude and latitude. The type string "img" selects the Images table and "vid"
 * the Video table. Insert, update and delete do nothing for other values, while the two lookups
 * treat them as video. broadcastUri and updateData call getLocations first, so coordinates already
 * stored for a path are written into the new or moved row. Provider errors are caught and only
 * logged, so callers get no failure signal.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class StorageUtils {
    /**
     * Replaced with a fresh instance at the start of each insert or update, so it holds only the
     * latest call's values.
     */
    ContentValues conValues;
    Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /**
     * Inserts a row for file. Images also get any coordinates stored for the same path, videos get
     * only the path, and any other type inserts nothing.
     */
    public void broadcastUri(File file, String type) {
        String locations[] = getLocations(file.getAbsolutePath(), type);
        try {
            this.conValues = new ContentValues();
            if (type.equals("img")) {
                // Both coordinates empty or null means getLocations found no row, no stored
                // location (or failed), so only the path is inserted.
                if (TextUtils.isEmpty(locations[0]) && TextUtils.isEmpty(locations[1])) {
                    this.conValues.put("_data", file.getAbsolutePath());
                } else {
                    this.conValues.put("_data", file.getAbsolutePath());
                    this.conValues.put("longitude", locations[0]);
                    this.conValues.put("latitude", locations[1]);
                }
                this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.conValues);
            } else if (type.equals("vid")) {
                this.conValues.put("_data", file.getAbsolutePath());
                this.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.conValues);
            }
        } catch (Exception e) {
            Log.d("insert", "broadcastUri: " + e.getMessage());
        }
    }

    /**
     * Moves rows matched by the old path to data, writing back the coordinates read from the old
     * row so a rename or move keeps them; unlike broadcastUri, videos keep coordinates too.
     */
    public void updateData(String type, String data, String old) {
        this.conValues = new ContentValues();
        // Read before the update, while a row still carries the old path.
        String locations[] = getLocations(old, type);
        try {
            if (type.equals("img")) {
                if (TextUtils.isEmpty(locations[0]) && TextUtils.isEmpty(locations[1])) {
                    this.conValues.put("_data", data);
                } else {
                    this.conValues.put("_data", data);
                    this.conValues.put("longitude", locations[0]);
                    this.conValues.put("latitude", locations[1]);
                }
                this.context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.conValues, "_data=?", new String[]{old});
            } else if (type.equals("vid")) {
                if (TextUtils.isEmpty(locations[0]) && TextUtils.isEmpty(locations[1])) {
                    this.conValues.put("_data", data);
                } else {
                    this.conValues.put("_data", data);
                    this.conValues.put("longitude", locations[0]);
                    this.conValues.put("latitude", locations[1]);
                }
                this.context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.conValues, "_data=?", new String[]{old});
            }
        } catch (Exception e) {
            Log.d("update", "updateData: " + e.getMessage());
        }
    }

    /**
     * The file is deleted first and its result ignored. The provider row is removed even if the
     * file stays, and the file is deleted even when type matches neither table.
     */
    public void deleteData(String type, String path) {
        new File(path).delete();
        try {
            if (type.equals("img")) {
                this.context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            } else if (type.equals("vid")) {
                this.context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            }
        } catch (Exception e) {
            Log.d("delete", "deleteData: " + e.getMessage());
        }
    }

    public static String getExtFromFilename(String filename) {
        // With no dot the result is empty, and "a.tar.gz" gives "gz".
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(dotPosition + 1, filename.length());
        }
        return "";
    }

    /**
     * Matches on both the folder display name and the full path. The loop keeps the bucket_id of
     * the last matching row, and "" is returned when nothing matches or the query throws.
     */
    public String getBucketId(String imagePath, String imageParent, String type) {
        Uri dataColumns;
        String BUCKET_ID = "";
        String[] columns;
        if (type.equals("img")) {
            dataColumns = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            columns = new String[]{"bucket_id"};
        } else {
            dataColumns = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            columns = new String[]{"bucket_id"};
        }
        Cursor imaCursor;
        try {
            // A null cursor throws at the next line and lands in the catch, leaving the "" result.
            imaCursor = this.context.getContentResolver().query(dataColumns, columns, "bucket_display_name=? AND _data=?", new String[]{imageParent, imagePath}, null);
            int bucketColumn = imaCursor.getColumnIndexOrThrow("bucket_id");
            while (imaCursor.moveToNext()) {
                BUCKET_ID = imaCursor.getString(bucketColumn);
            }
        } catch (Exception e) {
            Log.d("bucket_id", "getBucketId: " + e.getMessage());
        }
        return BUCKET_ID;
    }

    /**
     * Returns {longitude, latitude}, defaulting to {"", ""} when no row exists or the query
     * throws. The getString values may be null if the columns are empty, so callers test them with
     * TextUtils.isEmpty.
     */
    public String[] getLocations(String path, String type) {
        String[] data = new String[]{"", ""};
        try {
            Uri dataColumns;
            String[] columns;
            Cursor imaCursor;
            if (type.equals("img")) {
                dataColumns = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                columns = new String[]{"longitude", "latitude"};
            } else {
                dataColumns = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                columns = new String[]{"longitude", "latitude"};
            }
            imaCursor = this.context.getContentResolver().query(dataColumns, columns, "_data =?", new String[]{path}, null);
            // Only the first matching row is read; later rows with the same path are ignored.
            if (imaCursor.getCount() > 0) {
                imaCursor.moveToFirst();
                data = new String[]{imaCursor.getString(imaCursor.getColumnIndex("longitude")), imaCursor.getString(imaCursor.getColumnIndex("latitude"))};
            }
            imaCursor.close();
        } catch (Exception e) {
            Log.d("lat_long", "superLoadLocation: " + e.getMessage());
        }
        return data;
    }
}
