/*
 * Stores favourite and hidden media in a local SQLite database named "letest" at schema version 1.
 * The favorite table keeps one row per media_id, and the hide table maps a file's original path
 * (_data) to where it was moved (new_data). The add methods each open the writable database,
 * insert one row and close it. The listing methods walk rows newest first and delete any whose
 * file is gone, so listing also cleans the table. Hidden rows are addressed by _id: four of the
 * five hide-table adds fill it from the source object's id, and addToPrivate1 leaves it to
 * AUTOINCREMENT.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldatec.player.saxvideoplayer.letest.supermodel.AllImageAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ListItems;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;

import java.io.File;
import java.util.ArrayList;

public class superDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "letest";
    public static final String KEY_ID = "_id";
    public static final String MEDIA_BUCKET_ID = "bucket_id";
    public static final String MEDIA_ID = "media_id";
    public static final String MEDIA_NEW_PATH = "new_data";
    /**
     * Column names match MediaStore's, so values read from the media provider map across by name.
     */
    public static final String MEDIA_PARENT = "bucket_display_name";
    public static final String MEDIA_PATH = "_data";
    public static final String MEDIA_TAKEN = "datetaken";
    public static final String MEDIA_TYPE = "media_type";
    public static final String TABLE_FAVORITE = "favorite";
    public static final String TABLE_HIDE = "hide";

    public superDBHelper(Context context) {
        // A plain name makes SQLiteOpenHelper open the file under the app's own database directory.
        super(context, DB_NAME, null, 1);
    }

    /**
     * Runs only when the database file is first created. In hide, _data is UNIQUE with NOCASE
     * collation, so paths differing only in letter case count as duplicates; in favorite, media_id
     * is UNIQUE.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hide(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + MEDIA_ID + " INTEGER," + MEDIA_TYPE + " INTEGER," + MEDIA_TAKEN + " INTEGER," + MEDIA_BUCKET_ID + " TEXT," + MEDIA_PARENT + " TEXT," + MEDIA_PATH + " TEXT UNIQUE COLLATE NOCASE," + MEDIA_NEW_PATH + " TEXT" + ")");
        db.execSQL("CREATE TABLE favorite(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + MEDIA_ID + " INTEGER UNIQUE," + MEDIA_TYPE + " INTEGER," + MEDIA_TAKEN + " INTEGER," + MEDIA_BUCKET_ID + " TEXT," + MEDIA_PARENT + " TEXT," + MEDIA_PATH + " TEXT" + ")");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A second insert of the same media_id breaks the UNIQUE rule. SQLiteDatabase.insert then
     * logs, returns -1 and leaves the existing row.
     */
    public void addToFavorite(superCustomMedia media) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDIA_ID, media.getMediaId());
        contentValues.put(MEDIA_TYPE, media.getMediaType());
        contentValues.put(MEDIA_TAKEN, media.getMediaTakenMilli());
        contentValues.put(MEDIA_BUCKET_ID, media.getMediaBucketId());
        contentValues.put(MEDIA_PARENT, media.getMediaParent());
        contentValues.put(MEDIA_PATH, media.getMediaPath());
        db.insert(TABLE_FAVORITE, null, contentValues);
        db.close();
    }

    /**
     * Deletes by media_id, the column that getFavoriteData and the UNIQUE rule use; the int id
     * goes straight into the where clause.
     */
    public void removeFromFavorite(int id) {
        getWritableDatabase().delete(TABLE_FAVORITE, "media_id=" + id, null);
    }

    /**
     * True when any favourite row has this media_id.
     */
    public boolean getFavoriteData(int id) {
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favorite WHERE media_id=" + id, null);
            boolean favorite = cursor.moveToFirst();
            cursor.close();
            return favorite;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns favourites newest first by _id, deleting and leaving out any row whose _data file no
     * longer exists. The result is null when the table is empty or a read throws, and an empty
     * list when every row was stale, so callers must handle both.
     */
    public ArrayList<superCustomMedia> getFavoriteFile() {
        try {
            ArrayList<superCustomMedia> mediaList = new ArrayList<>();
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY _id DESC", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (new File(cursor.getString(cursor.getColumnIndex("_data"))).exists()) {
                        superCustomMedia media = new superCustomMedia();
                        media.setMediaId(cursor.getInt(cursor.getColumnIndex("media_id")));
                        media.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
                        // No formatted time is stored, so this is blank and only the millisecond
                        // value is restored.
                        media.setMediaTakenTime("");
                        media.setMediaTakenMilli(cursor.getLong(cursor.getColumnIndex("datetaken")));
                        media.setMediaBucketId(cursor.getString(cursor.getColumnIndex("bucket_id")));
                        media.setMediaParent(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
                        media.setMediaPath(cursor.getString(cursor.getColumnIndex("_data")));
                        mediaList.add(media);
                    } else {
                        removeFromFavorite(cursor.getInt(cursor.getColumnIndex("media_id")));
                    }
                    cursor.moveToNext();
                }
                return mediaList;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Lists hidden rows newest first, checking existence on new_data, the moved copy, rather than
     * the original path. The media id is taken from _id, matching what removeFromPrivate and
     * renamePrivateFile expect. Rows with a missing file are deleted through removeFromPrivate,
     * and the result is null for an empty table or an error.
     */
    public ArrayList<superCustomMediaPrivate> getPrivateData() {
        try {
            ArrayList<superCustomMediaPrivate> mediaList = new ArrayList<>();
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM hide ORDER BY _id DESC", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (new File(cursor.getString(cursor.getColumnIndex("new_data"))).exists()) {
                        superCustomMediaPrivate media = new superCustomMediaPrivate();
                        media.setMediaId(cursor.getInt(cursor.getColumnIndex("_id")));
                        media.setMediaTakenTime("");
                        media.setMediaBucketId(cursor.getString(cursor.getColumnIndex(MEDIA_BUCKET_ID)));
                        media.setMediaPath(cursor.getString(cursor.getColumnIndex(MEDIA_PATH)));
                        media.setMediaNewPath(cursor.getString(cursor.getColumnIndex(MEDIA_NEW_PATH)));
                        mediaList.add(media);
                    } else {
                        removeFromPrivate(cursor.getInt(cursor.getColumnIndex("_id")));
                    }
                    cursor.moveToNext();
                }
                return mediaList;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The media id goes into _id. Hiding the same media twice, or adding a path equal to an
     * existing _data ignoring case, makes insert return -1 without adding a row.
     */
    public void addToPrivate(superCustomMedia media, String newpath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, media.getMediaId());
        values.put(MEDIA_TYPE, media.getMediaType());
        values.put(MEDIA_TAKEN, media.getMediaTakenMilli());
        values.put(MEDIA_BUCKET_ID, media.getMediaBucketId());
        values.put(MEDIA_PARENT, media.getMediaParent());
        values.put(MEDIA_PATH, media.getMediaPath());
        values.put(MEDIA_NEW_PATH, newpath);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * No _id is given, so AUTOINCREMENT picks one; getBucket goes into bucket_display_name and
     * bucket_id stays null.
     */
    public void addToPrivate1(AllImageAlbum media, String newpath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDIA_PARENT, media.getBucket());
        values.put(MEDIA_PATH, media.getPath());
        values.put(MEDIA_NEW_PATH, newpath);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Uses the item's id as _id and its image path as the original path; type and taken time are
     * left null.
     */
    public void addToPrivatePlace1(ListItems media, String newpath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, media.getId());
        values.put(MEDIA_BUCKET_ID, media.getMediaBucketId());
        values.put(MEDIA_PARENT, media.getMediaParent());
        values.put(MEDIA_PATH, media.getAl_imagepath());
        values.put(MEDIA_NEW_PATH, newpath);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Here getBucket fills bucket_id and getPathOfBucket fills bucket_display_name, and the
     * last-modified value is stored as datetaken.
     */
    public void addToPrivatePreview(AllImageAlbum media, String newpath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, media.getId());
        values.put(MEDIA_TAKEN, media.getLast_modified());
        values.put(MEDIA_BUCKET_ID, media.getBucket());
        values.put(MEDIA_PARENT, media.getPathOfBucket());
        values.put(MEDIA_PATH, media.getPath());
        values.put(MEDIA_NEW_PATH, newpath);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Writes the same columns as addToPrivate, taken from a PlaceModel.
     */
    public void addToPrivatePlace(PlaceModel media, String newpath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, media.getMediaId());
        values.put(MEDIA_TYPE, media.getMediaType());
        values.put(MEDIA_TAKEN, media.getMediaTakenMilli());
        values.put(MEDIA_BUCKET_ID, media.getMediaBucketId());
        values.put(MEDIA_PARENT, media.getMediaParent());
        values.put(MEDIA_PATH, media.getMediaPath());
        values.put(MEDIA_NEW_PATH, newpath);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }



    /**
     * Deletes by the row key _id, the value getPrivateData reports as the media id.
     */
    public void removeFromPrivate(int mediaId) {
        getWritableDatabase().delete(TABLE_HIDE, "_id=" + mediaId, null);
    }

    /**
     * Changes only _data, the original path, leaving new_data as it was. Because _data is UNIQUE,
     * a path already held by another row makes update throw SQLiteConstraintException.
     */
    public void renamePrivateFile(int mediaId, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDIA_PATH, newPath);
        db.update(TABLE_HIDE, values, "_id=" + mediaId, null);
    }

}
