package com.peldatec.player.saxvideoplayer.letest.DbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The place database: one row per geotagged image or video, with the area, city, state and
 * country its coordinates were resolved to. COLUMN_ID is the row's own key; COLUMN_MEDIA_ID keeps
 * the media id the row was made from (a copy carries its source's media id).
 */
public class PlaceDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "places.db";
    static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "place_media";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MEDIA_ID = "media_id";
    public static final String COLUMN_MEDIA_NAME = "media_name";
    public static final String COLUMN_MEDIA_PATH = "media_path";
    public static final String COLUMN_MEDIA_SIZE = "media_size";
    public static final String COLUMN_MEDIA_FOLDER = "folder_name";
    public static final String COLUMN_MEDIA_FOLDER_ID = "folder_id";
    public static final String COLUMN_MEDIA_FOLDER_PATH = "folder_path";
    public static final String COLUMN_MEDIA_AREA = "area";
    public static final String COLUMN_MEDIA_CITY = "city";
    public static final String COLUMN_MEDIA_STATE = "state";
    public static final String COLUMN_MEDIA_COUNTRY = "country";
    public static final String COLUMN_MEDIA_DATE = "media_date";
    public static final String COLUMN_MEDIA_TYPE = "media_type";

    /**
     * Type prefix of a row whose file went into the vault; such rows are left out of the place
     * lists.
     */
    public static final String TYPE_VAULT_PREFIX = "vault_";

    public PlaceDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_MEDIA_ID + " INTEGER,"
                + COLUMN_MEDIA_NAME + " TEXT,"
                + COLUMN_MEDIA_PATH + " TEXT,"
                + COLUMN_MEDIA_SIZE + " TEXT,"
                + COLUMN_MEDIA_FOLDER + " TEXT,"
                + COLUMN_MEDIA_FOLDER_ID + " TEXT,"
                + COLUMN_MEDIA_FOLDER_PATH + " TEXT,"
                + COLUMN_MEDIA_AREA + " TEXT,"
                + COLUMN_MEDIA_CITY + " TEXT,"
                + COLUMN_MEDIA_STATE + " TEXT,"
                + COLUMN_MEDIA_COUNTRY + " TEXT,"
                + COLUMN_MEDIA_DATE + " TEXT,"
                + COLUMN_MEDIA_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
