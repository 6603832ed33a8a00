/*
 * Each fetch method clears one shared list of superConstants or superGlobal and refills it through
 * a private builder. queryMedia reads a media store table into superCustomMedia. buildSections and
 * buildAlbums group a list that is already filled, and sortAlbums orders albums by the saved
 * preference. Grouping reads the list its matching fetch wrote, so fetchAllData must run before
 * fetchSection, fetchRecentData before fetchRecentSection, fetchPhotoData before fetchAlbum,
 * fetchVideoData before fetchVideoAlbum, and fetchPlaceItemData before fetchplaceSectionItem. Each
 * delete helper goes through deletePath, and both delete and rename drop the old store row through
 * removeFromMediaStore.
 */
package com.peldatec.player.saxvideoplayer.letest.superutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.peldatec.player.saxvideoplayer.letest.supermodel.AllImageAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ListItems;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceSectionItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superAlbum;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superSection;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Media store reads that fill the shared lists of superConstants and superGlobal, the section
 * grouping the timeline and place screens page through, and the file operations (copy, delete,
 * rename, share) every screen uses.
 */
public class superAppUtils {

    /**
     * Text of a section header; media of the same day share one header.
     */
    public static final String SECTION_DATE_FORMAT = "dd MMM yyyy";

    /**
     * Columns read from the Files table. MEDIA_TYPE is only read here; for the image and video
     * tables queryMedia uses a shorter projection and takes the type from the table instead.
     */
    private static final String[] MEDIA_PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DATA,
            "bucket_id",
            "bucket_display_name",
            "datetaken",
            MediaStore.MediaColumns.DATE_MODIFIED};

    /** Files-table selection of every photo and video. */
    private static final String PHOTOS_AND_VIDEOS = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
            + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
            + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

    // ------------------------------------------------------------------ media store reads

    /**
     * Every photo and video, newest first, into CUSTOM_MEDIA_ARRAY_LIST (the timeline copies it
     * into MOMENT_LIST).
     */
    public static void fetchAllData(Context context) {
        // The list is cleared before the add, so a repeated call replaces it instead of appending
        // duplicates. queryMedia has already dropped rows whose file is missing.
        superConstants.CUSTOM_MEDIA_ARRAY_LIST.clear();
        superConstants.CUSTOM_MEDIA_ARRAY_LIST.addAll(queryMedia(context, MediaStore.Files.getContentUri("external"), PHOTOS_AND_VIDEOS));
    }

    /**
     * One superSection per day of CUSTOM_MEDIA_ARRAY_LIST, in list order, so the sections' counts
     * add up to the list and walk it front to back.
     */
    public static void fetchSection(Context context) {
        // Grouping uses whatever CUSTOM_MEDIA_ARRAY_LIST holds at this moment, so the sections
        // only match the list if this runs again after the list changes.
        superConstants.superSectionList.clear();
        superConstants.superSectionList.addAll(buildSections(superConstants.CUSTOM_MEDIA_ARRAY_LIST));
    }

    /**
     * Every photo and video, newest first, into RECENT_MEDIA_ARRAY_LIST; the timeline keeps those
     * modified since the saved recent time.
     */
    public static void fetchRecentData(Context context) {
        superConstants.RECENT_MEDIA_ARRAY_LIST.clear();
        superConstants.RECENT_MEDIA_ARRAY_LIST.addAll(queryMedia(context, MediaStore.Files.getContentUri("external"), PHOTOS_AND_VIDEOS));
    }

    /**
     * Groups by day the same way fetchSection does, but over RECENT_MEDIA_ARRAY_LIST, which
     * fetchRecentData must have filled first.
     */
    public static void fetchRecentSection(Context context) {
        superConstants.superRecentSectionList.clear();
        superConstants.superRecentSectionList.addAll(buildSections(superConstants.RECENT_MEDIA_ARRAY_LIST));
    }

    /**
     * Every photo, newest first, into PHOTO_ARRAY_LIST.
     */
    public static void fetchPhotoData(Context context) {
        superConstants.PHOTO_ARRAY_LIST.clear();
        // A null selection takes every row of the images table. Each entry gets queryMedia's
        // default type for a table that is not the video table, which is image.
        superConstants.PHOTO_ARRAY_LIST.addAll(queryMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));
    }

    /**
     * Photo albums (one per bucket of PHOTO_ARRAY_LIST, its newest photo as cover) into
     * superAlbumListNew, in the saved album sort order.
     */
    public static void fetchAlbum(Context context) {
        superConstants.superAlbumListNew.clear();
        superConstants.superAlbumListNew.addAll(buildAlbums(superConstants.PHOTO_ARRAY_LIST, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        // Sorting after building replaces the first-seen order of buckets with the saved sort
        // order.
        sortAlbum(context);
    }

    /**
     * Every video, newest first, into VIDEO_ALBUM_LIST.
     */
    public static void fetchVideoData(Context context) {
        superConstants.VIDEO_ALBUM_LIST.clear();
        superConstants.VIDEO_ALBUM_LIST.addAll(queryMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null));
        for (superCustomMedia media : superConstants.VIDEO_ALBUM_LIST) {
            media.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
    }

    /**
     * Video folders (one per bucket of VIDEO_ALBUM_LIST) into VideoList, in the saved video folder
     * sort order.
     */
    public static void fetchVideoAlbum(Context context) {
        superConstants.VideoList.clear();
        superConstants.VideoList.addAll(buildAlbums(superConstants.VIDEO_ALBUM_LIST, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        sortVideoAlbum(context);
    }

    /**
     * Can be called on its own to re-sort the existing superAlbumListNew in place without a new
     * media store query.
     */
    public static void sortAlbum(Context context) {
        sortAlbums(superConstants.superAlbumListNew, superSharedPref.getSort(context));
    }

    public static void sortVideoAlbum(Context context) {
        sortAlbums(superConstants.VideoList, superSharedPref.getVideoAlbumSort(context));
    }

    /**
     * The place's models (PLACEITEM_ARRAY_LIST) whose files still exist, newest first, into
     * PLACEITEM_ARRAY_LIST1.
     */
    public static void fetchPlaceItemData(Context context) {
        ArrayList<PlaceModel> list = new ArrayList<>();
        // Models with no path, or whose file no longer exists, are left out, so
        // PLACEITEM_ARRAY_LIST1 holds only files that exist.
        for (PlaceModel model : superGlobal.PLACEITEM_ARRAY_LIST) {
            if (model.getMediaPath() != null && new File(model.getMediaPath()).exists()) {
                // A missing day text is filled from the taken time in the section header format,
                // so the model carries the same day text the section headers use.
                if (model.getMediaTakenTime() == null || model.getMediaTakenTime().isEmpty()) {
                    model.setMediaTakenTime(formatDay(model.getMediaTakenMilli()));
                }
                list.add(model);
            }
        }
        // Sorted newest taken time first. Media of the same day therefore sit next to each other,
        // which fetchplaceSectionItem relies on to count each day once.
        Collections.sort(list, new Comparator<PlaceModel>() {
            @Override
            public int compare(PlaceModel lhs, PlaceModel rhs) {
                return Long.compare(rhs.getMediaTakenMilli(), lhs.getMediaTakenMilli());
            }
        });
        superGlobal.PLACEITEM_ARRAY_LIST1.clear();
        superGlobal.PLACEITEM_ARRAY_LIST1.addAll(list);
    }

    /**
     * One PlaceSectionItem per day of PLACEITEM_ARRAY_LIST1, in list order, with the place of the
     * day's first item.
     */
    public static void fetchplaceSectionItem(Context context) {
        superGlobal.PlaceSectionItemList.clear();
        // day and location belong to the section being counted; a change of day closes it.
        String day = null;
        String location = null;
        int count = 0;
        for (PlaceModel model : superGlobal.PLACEITEM_ARRAY_LIST1) {
            String d = formatDay(model.getMediaTakenMilli());
            // For days A, A, B, the first two models count into A. The third model closes (A, 2)
            // here, and the check after the loop adds (B, 1).
            if (day != null && !day.equals(d)) {
                superGlobal.PlaceSectionItemList.add(new PlaceSectionItem(location, day, count));
                count = 0;
            }
            // count is 0 both for the very first model and right after a section was closed, so
            // each new section takes its day and place from its first model.
            if (count == 0) {
                day = d;
                location = placeText(model);
            }
            count++;
        }
        // An empty list adds no section.
        if (count > 0) {
            superGlobal.PlaceSectionItemList.add(new PlaceSectionItem(location, day, count));
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean copyFileToOther(String src, String dst) {
        // Missing parent folders are created first so the output stream can be opened. Any
        // failure, such as a missing source or no write permission, is printed and reported as
        // false.
        try {
            File dstFile = new File(dst);
            if (dstFile.getParentFile() != null && !dstFile.getParentFile().exists()) {
                dstFile.getParentFile().mkdirs();
            }
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dstFile);
            // Copies in 8 KB chunks; a read count of -1 at end of file, or 0, ends the loop.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the whole chain of missing folders; a folder that already exists is left alone.
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The app's own folder on external storage (superConstants.EXTERNAL_DIRECTORY), created when
     * missing.
     */
    public static File createGalleryDirectory() {
        File dir = new File(superConstants.EXTERNAL_DIRECTORY);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Local time to the second in yyyyMMdd_HHmmss form, formatted with US digits so it can be used
     * in file names.
     */
    public static String getTimeNow() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String getFileSize(long size) {
        // Zero and negative sizes return early because the logarithm below needs a positive value.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit comes from the base-1024 logarithm. For 1536 bytes, log1024 is about 1.06,
        // giving group 1; 1536 / 1024 = 1.5, shown as "1.5 KB". Sizes past the TB range stay in
        // TB.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        if (group >= units.length) {
            group = units.length - 1;
        }
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Announces a new or changed file to the media store.
     */
    public static void refreshMediaStore(Context context, File file) {
        // The file is announced two ways, through MediaScannerConnection and through the scan
        // broadcast with a file Uri, both for the same path.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Deletes the file and its media store entry; true when the file is gone.
     */
    public static boolean deleteFile(Context context, superCustomMedia media) {
        // Delegates to deletePath, as do the three other delete helpers; they differ only in where
        // the path comes from.
        return deletePath(context, media.getMediaPath());
    }

    public static boolean deleteFileList(Context context, ListItems item) {
        return deletePath(context, item.getAl_imagepath());
    }

    public static boolean deleteFilePlace(Context context, PlaceModel model) {
        return deletePath(context, model.getMediaPath());
    }

    public static boolean deleteFilePreview(Context context, AllImageAlbum album) {
        return deletePath(context, album.getPath());
    }

    /**
     * Renames the media's file within its folder to newName (name with extension). Returns the new
     * path, or null when a file of that name exists or the rename fails.
     */
    public static String renameFile(Activity activity, superCustomMedia media, String newName) {
        File oldFile = new File(media.getMediaPath());
        File newFile = new File(oldFile.getParentFile(), newName);
        // If a file with the new name already exists, the method stops before renameTo, so that
        // file is not touched. A failed renameTo also returns null with nothing else changed.
        if (newFile.exists() || !oldFile.renameTo(newFile)) {
            return null;
        }
        // Runs only after a successful rename. The old path's row is removed and the new file is
        // scanned, so the store lists the file once, under its new name.
        removeFromMediaStore(activity, oldFile.getAbsolutePath());
        refreshMediaStore(activity, newFile);
        return newFile.getAbsolutePath();
    }

    /**
     * Offers the given content URIs to any app that takes them.
     */
    public static void shareMultipleFile(Activity activity, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A wildcard type lets photos and videos be shared together. The read grant lets the
        // receiving app open the content URIs.
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Plays a video file in the app's player.
     */
    public static void videoIntent(Context context, String path) {
        Intent intent = new Intent(context, ActivityPlayer.class);
        intent.putExtra("video_path", path);
        intent.putExtra("FROM", "SINGAL");
        // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Dialog with the album's name, folder, number of files and their total size.
     */
    public static void getAlbumDetail(Context context, superAlbum album, ArrayList<superCustomMedia> mediaList) {
        // Counts and sizes only the media in mediaList whose bucket id equals the album's; media
        // with no bucket id are skipped. Sizes are the files' current lengths on disk.
        long total = 0;
        int count = 0;
        for (superCustomMedia media : mediaList) {
            if (media.getMediaBucketId() != null && media.getMediaBucketId().equals(album.getMediaBucketId())) {
                total += new File(media.getMediaPath()).length();
                count++;
            }
        }
        // The album's path is one of its files, so the parent folder is shown instead. If the file
        // has no parent, the path itself is shown.
        File folder = new File(album.getMediaPath()).getParentFile();
        String message = "Name: " + album.getMediaBucketName()
                + "\nPath: " + (folder != null ? folder.getAbsolutePath() : album.getMediaPath())
                + "\nFiles: " + count
                + "\nSize: " + getFileSize(total);
        new AlertDialog.Builder(context)
                .setTitle("Detail")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ------------------------------------------------------------------ helpers

    private static ArrayList<superCustomMedia> queryMedia(Context context, Uri uri, String selection) {
        // Reads uri with the given selection, keeps rows whose file exists, and returns them
        // sorted newest taken time first. A null cursor gives an empty list. Any exception stops
        // reading and is printed, and the rows read so far are still sorted and returned.
        ArrayList<superCustomMedia> list = new ArrayList<>();
        boolean files = uri.equals(MediaStore.Files.getContentUri("external"));
        String[] projection = files ? MEDIA_PROJECTION : new String[]{
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name",
                "datetaken", MediaStore.MediaColumns.DATE_MODIFIED};
        // Type used for tables without MEDIA_TYPE: video for the video table, image for any other
        // table.
        int defaultType = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        Cursor cursor = null;
        try {
            // The store returns rows sorted by modification time, but the list is re-sorted by
            // taken time at the end because the two times can differ.
            cursor = context.getContentResolver().query(uri, projection, selection, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // Rows whose _data is null, or whose file has been deleted, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // Taken time falls back in steps. First datetaken in milliseconds; if that is not
                // positive, DATE_MODIFIED, which is in seconds and so is multiplied by 1000; if
                // that is also not positive, the file's own last-modified time. A row with
                // datetaken 0 and DATE_MODIFIED 1000 gets 1000000.
                long taken = cursor.getLong(cursor.getColumnIndexOrThrow("datetaken"));
                if (taken <= 0) {
                    taken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000L;
                }
                if (taken <= 0) {
                    taken = new File(path).lastModified();
                }
                int type = files ? cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)) : defaultType;
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                // A null bucket name falls back to the parent folder's name. A null bucket id
                // falls back to the hash of the lower-cased parent path, so paths that differ only
                // in letter case get the same id and group into one album.
                if (bucketName == null) {
                    bucketName = new File(path).getParentFile().getName();
                }
                if (bucketId == null) {
                    bucketId = String.valueOf(new File(path).getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                }
                list.add(new superCustomMedia(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                        type, taken, formatDay(taken), bucketId, bucketName, path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Newest taken time first. Equal times keep the store's order, because Collections.sort is
        // stable.
        Collections.sort(list, new Comparator<superCustomMedia>() {
            @Override
            public int compare(superCustomMedia lhs, superCustomMedia rhs) {
                return Long.compare(rhs.getMediaTakenMilli(), lhs.getMediaTakenMilli());
            }
        });
        return list;
    }

    /**
     * Closes a section each time the day text changes, so equal days that are not next to each
     * other give separate sections; the newest-first input keeps a day's media together. Days A,
     * A, B give (A, 2) and (B, 1), and an empty list gives no section.
     */
    private static ArrayList<superSection> buildSections(ArrayList<superCustomMedia> mediaList) {
        ArrayList<superSection> sections = new ArrayList<>();
        String day = null;
        int count = 0;
        for (superCustomMedia media : mediaList) {
            String d = media.getMediaTakenTime();
            if (day != null && !day.equals(d)) {
                sections.add(new superSection(day, count));
                count = 0;
            }
            day = d;
            count++;
        }
        if (count > 0) {
            sections.add(new superSection(day, count));
        }
        return sections;
    }

    /**
     * The LinkedHashMap keeps buckets in first-seen order. The first media of a bucket, which is
     * the newest in a newest-first list, supplies the album's path with a count of 1; later media
     * only add to the count.
     */
    private static ArrayList<superAlbum> buildAlbums(ArrayList<superCustomMedia> mediaList, int mediaType) {
        LinkedHashMap<String, superAlbum> albums = new LinkedHashMap<>();
        for (superCustomMedia media : mediaList) {
            superAlbum album = albums.get(media.getMediaBucketId());
            if (album == null) {
                albums.put(media.getMediaBucketId(), new superAlbum(media.getMediaBucketId(), media.getMediaParent(),
                        media.getMediaPath(), 1, mediaType));
            } else {
                album.setCount(album.getCount() + 1);
            }
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Name orders compare the folder names ignoring case; size orders compare the number of files.
     */
    private static void sortAlbums(ArrayList<superAlbum> albums, final String sort) {
        // Any value other than NAME_ASC, NAME_DESC and SIZE_ASC sorts by count, largest first.
        // String.valueOf turns a null name into the text "null", so the name comparison does not
        // throw.
        Collections.sort(albums, new Comparator<superAlbum>() {
            @Override
            public int compare(superAlbum lhs, superAlbum rhs) {
                if (sort.equals(superSharedPref.NAME_ASC)) {
                    return String.valueOf(lhs.getMediaBucketName()).compareToIgnoreCase(String.valueOf(rhs.getMediaBucketName()));
                } else if (sort.equals(superSharedPref.NAME_DESC)) {
                    return String.valueOf(rhs.getMediaBucketName()).compareToIgnoreCase(String.valueOf(lhs.getMediaBucketName()));
                } else if (sort.equals(superSharedPref.SIZE_ASC)) {
                    return Integer.compare(lhs.getCount(), rhs.getCount());
                } else {
                    return Integer.compare(rhs.getCount(), lhs.getCount());
                }
            }
        });
    }

    /**
     * Locale.US keeps month abbreviations in English whatever the device language. The default
     * time zone decides which day a time falls on.
     */
    private static String formatDay(long millis) {
        return new SimpleDateFormat(SECTION_DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * Joins area, city, state and country with commas, skipping empty parts and any part already
     * contained in the text built so far. For example, an empty area, city X, state X and country
     * Y give "X,Y". Because the check is a substring search, a part that occurs inside an earlier
     * part is also left out.
     */
    private static String placeText(PlaceModel model) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{model.getArea(), model.getCity(), model.getState(), model.getCountry()}) {
            if (part != null && !part.isEmpty() && sb.indexOf(part) < 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * A null path returns false. A file that is already gone counts as deleted, so its stale media
     * store row is still removed; the row is kept only when File.delete fails.
     */
    private static boolean deletePath(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        boolean deleted = !file.exists() || file.delete();
        if (deleted) {
            removeFromMediaStore(context, path);
        }
        return deleted;
    }

    /**
     * Removes every Files row whose _data equals the path. A failure is printed and ignored, so
     * the caller's result depends only on the file.
     */
    private static void removeFromMediaStore(Context context, String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
