/*
 * Stand-in for the device's media provider (android.provider.MediaStore, authority "media"), which
 * Robolectric does not have. It answers the MediaStore URIs the app uses:
 *   content://media/<volume>/images/media[/<id>]   (MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
 *   content://media/<volume>/video/media[/<id>]    (MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
 *   content://media/<volume>/file[/<id>]           (MediaStore.Files.getContentUri("external"))
 * for the volumes "external" and "external_primary" ("internal" answers empty).
 *
 * Registration (in a Robolectric test's @Before, or the launcher, before the app queries media):
 *     Robolectric.setupContentProvider(StubMediaProvider.class, "media");
 * Robolectric forgets registered providers after each test, so register it again in every test.
 *
 * Rows live in an in-memory SQLite table "files" (one per provider instance); the images and video
 * URIs are that table restricted to media_type 1 (image) and 3 (video). Selections, selectionArgs,
 * projections (also expressions such as "count(_id)") and sort orders run as real SQL:
 *     SELECT <projection> FROM files WHERE <uri restriction> AND (<selection>) ORDER BY <sortOrder>
 * so the old "bucket" trick (selection "1) GROUP BY (bucket_id") works too.
 *
 * Indexing: before every query (and insert) the image and video files under
 * Environment.getExternalStorageDirectory() are (re)indexed, skipping hidden files and folders and
 * folders holding a ".nomedia" file, like the platform scanner:
 *   - a new file gets a new row (ids are never reused; a path keeps its _id while its file exists);
 *   - a file whose size or modification time changed is read again;
 *   - a row whose file is gone is moved to a new, not yet indexed file of the same size, modification
 *     time and media type (a rename, as the platform's FUSE layer tracks it: the row keeps its _id,
 *     latitude and longitude), else the row is dropped.
 * Images are recognised by extension: jpg jpeg png gif webp bmp heic heif; videos: mp4 mkv 3gp 3g2
 * wmv avi webm mov flv m4v ts mpg mpeg.
 *
 * Columns (all answer a SELECT *):
 *   _id, _data, _size, _display_name, mime_type, media_type (1 image, 3 video),
 *   date_added, date_modified (seconds), datetaken (ms), bucket_id (the lower-cased parent folder
 *   path's String.hashCode(), as the platform computes it), bucket_display_name (parent folder name),
 *   latitude, longitude, is_pending.
 * Where they come from: images' latitude/longitude/datetaken(DateTimeOriginal, else DateTime) from
 * EXIF (androidx ExifInterface); datetaken falls back to the file's modification time; date_added
 * for scanned files is the file's modification time.
 *
 * insert(): values go into the row; missing columns are filled from the file. Inserting a path that
 * already has a row updates that row (same _id). Without _data (as MediaStore.Images.Media.insertImage
 * does) the file is created as <storage>/<Pictures/ | Movies/ | Download/>
 * <_display_name><extension of mime_type>, with " (n)" added if the name is taken, and its content is
 * written through openFile / ContentResolver.openOutputStream(uri). (Under Robolectric on JDK 17 the
 * streams of ContentResolver.openInputStream/openOutputStream on these URIs close only when the test
 * JVM runs with --add-opens java.base/java.io=ALL-UNNAMED; without it insertImage returns null.)
 * update(): changes the selected rows; a new _data also recomputes _display_name, bucket_id and
 * bucket_display_name (unless given).
 * delete(): removes the selected rows only; files are not touched (the app deletes its files itself).
 * A row deleted while its file is still there comes back, with a new _id, at the next query (as a
 * rescan would bring it back).
 */
package com.peldatec.stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StubMediaProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    static final int MEDIA_TYPE_NONE = 0;
    static final int MEDIA_TYPE_IMAGE = 1;
    static final int MEDIA_TYPE_VIDEO = 3;

    private static final String TABLE = "files";
    private static final String VOLUME_NAME = "external_primary";

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "3gp", "3g2", "wmv", "avi", "webm", "mov", "flv", "m4v", "ts", "mpg", "mpeg"};
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/x-ms-bmp");
        MIME_TYPES.put("heic", "image/heic");
        MIME_TYPES.put("heif", "image/heif");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("3g2", "video/3gpp2");
        MIME_TYPES.put("wmv", "video/x-ms-wmv");
        MIME_TYPES.put("avi", "video/avi");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("flv", "video/x-flv");
        MIME_TYPES.put("m4v", "video/mp4");
        MIME_TYPES.put("ts", "video/mp2ts");
        MIME_TYPES.put("mpg", "video/mpeg");
        MIME_TYPES.put("mpeg", "video/mpeg");
    }

    private static final String SCHEMA = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "_data TEXT UNIQUE,"
            + "_size INTEGER,"
            + "_display_name TEXT,"
            + "mime_type TEXT,"
            + "media_type INTEGER DEFAULT 0,"
            + "date_added INTEGER,"
            + "date_modified INTEGER,"
            + "datetaken INTEGER,"
            + "bucket_id INTEGER,"
            + "bucket_display_name TEXT,"
            + "latitude DOUBLE,"
            + "longitude DOUBLE,"
            + "is_pending INTEGER DEFAULT 0)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL(SCHEMA);
        return true;
    }

    // ---------------------------------------------------------------- URIs

    /** What a URI addresses: the media_type it is restricted to (-1 for files), and a row id or -1. */
    private static final class Target {
        boolean empty;      // a volume with no media ("internal")
        int mediaType = -1; // -1: any (files)
        long id = -1;
        Uri collection;
    }

    private static Target parse(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (!AUTHORITY.equals(uri.getAuthority()) || seg.size() < 2) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Target t = new Target();
        String volume = seg.get(0);
        if ("internal".equals(volume)) {
            t.empty = true;
        } else if (!"external".equals(volume) && !VOLUME_NAME.equals(volume)) {
            throw new IllegalArgumentException("Unknown volume: " + uri);
        }
        int idIndex;
        if ("file".equals(seg.get(1))) {
            idIndex = 2;
        } else if (seg.size() >= 3 && "media".equals(seg.get(2))
                && ("images".equals(seg.get(1)) || "video".equals(seg.get(1)))) {
            t.mediaType = "images".equals(seg.get(1)) ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_VIDEO;
            idIndex = 3;
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (seg.size() > idIndex + 1) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Uri.Builder collection = uri.buildUpon().path(null);
        for (int i = 0; i < idIndex; i++) {
            collection.appendPath(seg.get(i));
        }
        t.collection = collection.clearQuery().build();
        if (seg.size() == idIndex + 1) {
            try {
                t.id = Long.parseLong(seg.get(idIndex));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
        return t;
    }

    /** The URI's own restriction joined with the caller's selection. */
    private static String where(Target t, String selection) {
        StringBuilder sb = new StringBuilder();
        sb.append(t.empty ? "0" : "1");
        if (t.mediaType >= 0) {
            sb.append(" AND media_type=").append(t.mediaType);
        }
        if (t.id >= 0) {
            sb.append(" AND _id=").append(t.id);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            sb.append(" AND (").append(selection).append(")");
        }
        return sb.toString();
    }

    @Override
    public String getType(Uri uri) {
        Target t = parse(uri);
        if (t.id < 0) {
            return "vnd.android.cursor.dir/" + (t.mediaType == MEDIA_TYPE_IMAGE ? "image"
                    : t.mediaType == MEDIA_TYPE_VIDEO ? "video" : "file");
        }
        try (Cursor c = db.rawQuery("SELECT mime_type FROM " + TABLE + " WHERE " + where(t, null), null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // ---------------------------------------------------------------- query / insert / update / delete

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = parse(uri);
        if (!t.empty) {
            reindex();
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        if (projection == null || projection.length == 0) {
            sql.append("*");
        } else {
            for (int i = 0; i < projection.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(projection[i]);
            }
        }
        sql.append(" FROM ").append(TABLE).append(" WHERE ").append(where(t, selection));
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
        cursor.getCount(); // runs the query now, so a bad selection fails here, as on a device
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Target t = parse(uri);
        if (t.empty || t.id >= 0) {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        reindex();
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        String data = row.getAsString("_data");
        int mediaType = t.mediaType;
        if (data == null) {
            if (mediaType < 0) {
                Integer given = row.getAsInteger("media_type");
                mediaType = given == null ? MEDIA_TYPE_NONE : given;
            }
            File file = newFileFor(row, mediaType);
            data = file.getAbsolutePath();
            row.put("_data", data);
        }
        if (mediaType < 0) {
            Integer given = row.getAsInteger("media_type");
            mediaType = given != null ? given : mediaTypeOf(new File(data).getName());
        }
        row.put("media_type", mediaType);

        long existing = idOfPath(data);
        if (existing >= 0) {
            db.update(TABLE, row, "_id=?", new String[]{String.valueOf(existing)});
            notifyChange(t.collection);
            return ContentUris.withAppendedId(t.collection, existing);
        }
        ContentValues full = describe(new File(data), mediaType);
        full.putAll(row);
        if (!row.containsKey("date_added")) {
            full.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(TABLE, null, full);
        if (id < 0) {
            return null;
        }
        notifyChange(t.collection);
        return ContentUris.withAppendedId(t.collection, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        if (t.empty || values == null || values.size() == 0) {
            return 0;
        }
        ContentValues row = new ContentValues(values);
        row.remove("_id");
        String data = row.getAsString("_data");
        if (data != null) {
            ContentValues derived = pathValues(new File(data));
            derived.putAll(row);
            row = derived;
        }
        int count = db.updateWithOnConflict(TABLE, row, where(t, selection), selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
        if (count > 0) {
            notifyChange(t.collection);
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        if (t.empty) {
            return 0;
        }
        int count = db.delete(TABLE, where(t, selection), selectionArgs);
        if (count > 0) {
            notifyChange(t.collection);
        }
        return count;
    }

    /** The row's file, opened in the given mode ("r", "w", "rw", "wt", ...). */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target t = parse(uri);
        if (t.id < 0 || t.empty) {
            throw new FileNotFoundException("No item at " + uri);
        }
        String path = null;
        try (Cursor c = db.rawQuery("SELECT _data FROM " + TABLE + " WHERE " + where(t, null), null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException("No item at " + uri);
        }
        File file = new File(path);
        if (mode.contains("w") && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    // ---------------------------------------------------------------- indexing

    /** Brings the table in line with the image and video files under external storage. */
    private void reindex() {
        File root = Environment.getExternalStorageDirectory();
        List<File> onDisk = new ArrayList<>();
        if (root != null) {
            collect(root, onDisk);
        }
        Set<String> diskPaths = new HashSet<>();
        for (File f : onDisk) {
            diskPaths.add(f.getAbsolutePath());
        }

        // Known rows: keep those whose file exists (re-reading changed files); gather the stale ones.
        Map<String, long[]> known = new HashMap<>(); // path -> {id, size, date_modified}
        List<long[]> stale = new ArrayList<>();      // {id, size, date_modified, media_type}
        try (Cursor c = db.rawQuery("SELECT _id, _data, _size, date_modified, media_type FROM " + TABLE, null)) {
            while (c.moveToNext()) {
                String path = c.getString(1);
                if (path == null) {
                    continue;
                }
                long[] info = {c.getLong(0), c.getLong(2), c.getLong(3), c.getInt(4)};
                File f = new File(path);
                if (f.exists()) {
                    known.put(path, info);
                } else {
                    stale.add(info);
                }
            }
        }
        for (Map.Entry<String, long[]> e : known.entrySet()) {
            File f = new File(e.getKey());
            long[] info = e.getValue();
            if (f.isFile() && (f.length() != info[1] || f.lastModified() / 1000 != info[2])) {
                ContentValues fresh = describe(f, (int) info[3]);
                db.update(TABLE, fresh, "_id=?", new String[]{String.valueOf(info[0])});
            }
        }
        for (File f : onDisk) {
            String path = f.getAbsolutePath();
            if (known.containsKey(path)) {
                continue;
            }
            int mediaType = mediaTypeOf(f.getName());
            long size = f.length();
            long modified = f.lastModified() / 1000;
            long[] moved = null;
            for (Iterator<long[]> it = stale.iterator(); it.hasNext(); ) {
                long[] s = it.next();
                if (s[1] == size && s[2] == modified && s[3] == mediaType) {
                    moved = s;
                    it.remove();
                    break;
                }
            }
            if (moved != null) {
                ContentValues v = pathValues(f);
                db.update(TABLE, v, "_id=?", new String[]{String.valueOf(moved[0])});
            } else {
                ContentValues v = describe(f, mediaType);
                v.put("date_added", modified);
                db.insert(TABLE, null, v);
            }
        }
        for (long[] s : stale) {
            db.delete(TABLE, "_id=?", new String[]{String.valueOf(s[0])});
        }
    }

    /** Adds the image and video files under dir, skipping hidden entries and ".nomedia" folders. */
    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mediaTypeOf(child.getName()) != MEDIA_TYPE_NONE) {
                out.add(child);
            }
        }
    }

    private long idOfPath(String path) {
        try (Cursor c = db.rawQuery("SELECT _id FROM " + TABLE + " WHERE _data=?", new String[]{path})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    // ---------------------------------------------------------------- file metadata

    static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static int mediaTypeOf(String name) {
        String ext = extensionOf(name);
        for (String e : IMAGE_EXTENSIONS) {
            if (e.equals(ext)) {
                return MEDIA_TYPE_IMAGE;
            }
        }
        for (String e : VIDEO_EXTENSIONS) {
            if (e.equals(ext)) {
                return MEDIA_TYPE_VIDEO;
            }
        }
        return MEDIA_TYPE_NONE;
    }

    /** The columns that follow from a file's path alone. */
    static ContentValues pathValues(File file) {
        ContentValues v = new ContentValues();
        String name = file.getName();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        File parent = file.getParentFile();
        if (parent != null) {
            v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            v.put("bucket_display_name", parent.getName());
        }
        String mime = MIME_TYPES.get(extensionOf(name));
        if (mime != null) {
            v.put("mime_type", mime);
        }
        return v;
    }

    /** Every column read from the file itself: path columns, size, dates and media metadata. */
    static ContentValues describe(File file, int mediaType) {
        ContentValues v = pathValues(file);
        v.put("media_type", mediaType);
        v.put("_size", file.length());
        long modifiedMs = file.lastModified();
        v.put("date_modified", modifiedMs / 1000);
        Long taken = null;
        Double latitude = null;
        Double longitude = null;
        if (mediaType == MEDIA_TYPE_IMAGE && file.length() > 0) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                double[] latLong = exif.getLatLong();
                if (latLong != null) {
                    latitude = latLong[0];
                    longitude = latLong[1];
                }
                taken = parseExifDate(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
                if (taken == null) {
                    taken = parseExifDate(exif.getAttribute(ExifInterface.TAG_DATETIME));
                }
            } catch (IOException | RuntimeException e) {
                // not readable as EXIF: the columns stay empty
            }
        }
        v.put("datetaken", taken != null ? taken : modifiedMs);
        if (latitude != null) {
            v.put("latitude", latitude);
            v.put("longitude", longitude);
        } else {
            v.putNull("latitude");
            v.putNull("longitude");
        }
        return v;
    }

    private static Long parseExifDate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            return format.parse(value.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Creates the file for an insert without _data: under external storage, in the media type's
     * standard folder, named _display_name (or the time) plus the mime type's extension, with " (n)"
     * added when that name is taken.
     */
    private static File newFileFor(ContentValues row, int mediaType) {
        File root = Environment.getExternalStorageDirectory();
        String relative = mediaType == MEDIA_TYPE_IMAGE ? Environment.DIRECTORY_PICTURES
                : mediaType == MEDIA_TYPE_VIDEO ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_DOWNLOADS;
        File dir = new File(root, relative);
        dir.mkdirs();
        String name = row.getAsString("_display_name");
        if (name == null || name.isEmpty()) {
            name = String.valueOf(System.currentTimeMillis());
        }
        String mime = row.getAsString("mime_type");
        if (mime == null) {
            mime = mediaType == MEDIA_TYPE_VIDEO ? "video/mp4" : mediaType == MEDIA_TYPE_IMAGE ? "image/jpeg" : null;
        }
        String ext = "";
        if (mime != null && !mime.equals(MIME_TYPES.get(extensionOf(name)))) {
            for (Map.Entry<String, String> e : MIME_TYPES.entrySet()) {
                if (e.getValue().equals(mime) && (ext.isEmpty() || e.getKey().equals("jpg") || e.getKey().equals("mp4"))) {
                    ext = "." + e.getKey();
                }
            }
        }
        String base = name;
        File file = new File(dir, base + ext);
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create " + file, e);
        }
        return file;
    }
}
