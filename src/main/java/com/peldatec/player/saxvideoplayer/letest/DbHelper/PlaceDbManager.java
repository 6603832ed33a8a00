package com.peldatec.player.saxvideoplayer.letest.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesImages;

import java.util.ArrayList;

import static com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbHelper.*;

/**
 * Reads and writes the place table. open() must come before any other call; every row is found
 * by its media path, and changed through the row id (COLUMN_ID) read from getMediaInfo.
 */
public class PlaceDbManager {
    private final Context context;
    private PlaceDbHelper dbHelper;
    private SQLiteDatabase database;

    /** Rows whose file went into the vault are not listed. */
    private static final String VISIBLE = "(" + COLUMN_MEDIA_TYPE + " IS NULL OR " + COLUMN_MEDIA_TYPE + " NOT LIKE '" + TYPE_VAULT_PREFIX + "%')";

    public PlaceDbManager(Context context) {
        this.context = context;
    }

    /**
     * One helper per application, shared by the screens and the background loader, so the table
     * is created once even when both open the database at the same time.
     */
    private static PlaceDbHelper sharedHelper;
    private static Context sharedContext;

    public PlaceDbManager open() {
        synchronized (PlaceDbManager.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (sharedHelper == null || sharedContext != app) {
                sharedHelper = new PlaceDbHelper(app);
                sharedContext = app;
            }
            dbHelper = sharedHelper;
        }
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /** Lets go of this manager's handle; the shared connection stays open for the others. */
    public void close() {
        database = null;
        dbHelper = null;
    }

    public long insert(int mediaId, String name, String path, String size, String folderName, String folderId,
                       String folderPath, String area, String city, String state, String country, String date, String type) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_ID, mediaId);
        values.put(COLUMN_MEDIA_NAME, name);
        values.put(COLUMN_MEDIA_PATH, path);
        values.put(COLUMN_MEDIA_SIZE, size);
        values.put(COLUMN_MEDIA_FOLDER, folderName);
        values.put(COLUMN_MEDIA_FOLDER_ID, folderId);
        values.put(COLUMN_MEDIA_FOLDER_PATH, folderPath);
        values.put(COLUMN_MEDIA_AREA, area);
        values.put(COLUMN_MEDIA_CITY, city);
        values.put(COLUMN_MEDIA_STATE, state);
        values.put(COLUMN_MEDIA_COUNTRY, country);
        values.put(COLUMN_MEDIA_DATE, date);
        values.put(COLUMN_MEDIA_TYPE, type);
        return database.insert(TABLE_NAME, null, values);
    }

    /**
     * One album per city, cities in name order, each holding the city's media newest first.
     */
    public ArrayList<PlacesAlbum> getAllCities() {
        ArrayList<PlacesAlbum> albums = new ArrayList<>();
        Cursor cursor = database.query(true, TABLE_NAME, new String[]{COLUMN_MEDIA_CITY}, VISIBLE,
                null, null, null, COLUMN_MEDIA_CITY + " COLLATE NOCASE", null);
        while (cursor.moveToNext()) {
            String city = cursor.getString(0);
            ArrayList<PlacesImages> images = getMediaOfCity(city);
            if (images.size() > 0) {
                PlacesAlbum album = new PlacesAlbum();
                album.setdCity(city);
                album.setPlacesImages(images);
                album.setCover(images.get(0).getPath());
                albums.add(album);
            }
        }
        cursor.close();
        return albums;
    }

    public ArrayList<PlacesImages> getMediaOfCity(String city) {
        ArrayList<PlacesImages> images = new ArrayList<>();
        Cursor cursor = database.query(TABLE_NAME, null, COLUMN_MEDIA_CITY + "=? AND " + VISIBLE,
                new String[]{city == null ? "" : city}, null, null,
                "CAST(" + COLUMN_MEDIA_DATE + " AS INTEGER) DESC");
        while (cursor.moveToNext()) {
            PlacesImages image = new PlacesImages();
            image.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_ID)));
            image.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_NAME)));
            image.setPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_PATH)));
            image.setSize(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_SIZE)));
            image.setFolder(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_FOLDER)));
            image.setFolderId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_FOLDER_ID)));
            image.setFolderPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_FOLDER_PATH)));
            image.setArea(nonNull(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_AREA))));
            image.setCity(nonNull(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_CITY))));
            image.setState(nonNull(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_STATE))));
            image.setCountry(nonNull(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_COUNTRY))));
            image.setDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_DATE)));
            image.setType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MEDIA_TYPE)));
            image.setChecked(false);
            images.add(image);
        }
        cursor.close();
        return images;
    }

    /** The row(s) of one media path; the caller closes the cursor. */
    public Cursor getMediaInfo(String path) {
        return database.query(TABLE_NAME, null, COLUMN_MEDIA_PATH + "=?", new String[]{path}, null, null, null);
    }

    /** Drops the row of the media at path. */
    public int deleteMedia(String path) {
        return database.delete(TABLE_NAME, COLUMN_MEDIA_PATH + "=?", new String[]{path});
    }

    /** After a rename: the row gets the new path and file name. */
    public int updateMedia(String path, String name, String id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_PATH, path);
        values.put(COLUMN_MEDIA_NAME, name);
        return database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
    }

    /** After a move: the row gets the new name, path and folder. */
    public int update(String name, String path, String folderName, String folderId, String folderPath, String id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_NAME, name);
        values.put(COLUMN_MEDIA_PATH, path);
        values.put(COLUMN_MEDIA_FOLDER, folderName);
        values.put(COLUMN_MEDIA_FOLDER_ID, folderId);
        values.put(COLUMN_MEDIA_FOLDER_PATH, folderPath);
        return database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
    }

    /**
     * After a move into the vault: the row keeps its place but its type (the one passed in) gets
     * the vault prefix, so the place lists leave it out.
     */
    public int updateType(String id, String type) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MEDIA_TYPE, TYPE_VAULT_PREFIX + type);
        return database.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{id});
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
