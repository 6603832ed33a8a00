/*
 * Shared state and helpers of the duplicate finder: the cancel flag (kept in preferences so every
 * screen and task sees it), the scan-running flags, the pixel comparison used to group similar
 * photos, file size / resolution / date helpers, the results of the last scan (groups, totals and
 * memory that deleting the copies would regain), the files marked for deletion with their total
 * size, the sort key, the delete messages and the Universal Image Loader setup.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class superFunctions {

    private static final String PREF_CANCEL_FLAG = "similar_cancel_flag";
    private static final String PREF_SORT_BY = "similar_sort_by";
    private static final String PREF_LOCK_SIMILAR_PHOTOS = "similar_lock_photos";

    /** Largest difference of one colour channel for two sampled points to count as the same. */
    private static final int RGB_TOLERANCE = 20;
    /** Share of sampled points that must match for two photos to be similar. */
    private static final float MATCH_RATIO = 0.9f;

    public static final String DATE_UP = "date_up";
    public static final String DATE_DOWN = "date_down";
    public static final String SIZE_UP = "size_up";
    public static final String SIZE_DOWN = "size_down";

    public static final String DELETE_ALERT_MESSAGE_EXACT_SINGLE = "Exact duplicate photo deleted successfully.";
    public static final String DELETE_ALERT_MESSAGE_EXACT = "Exact duplicate photos deleted successfully.";
    public static final String DELETE_ALERT_MESSAGE_SIMILAR_SINGLE = "Similar photo deleted successfully.";
    public static final String DELETE_ALERT_MESSAGE_SIMILAR = "Similar photos deleted successfully.";

    public static boolean SCANNING_FLAG_EXACT = false;
    public static boolean SCANNING_FLAG_SIMILAR = false;
    public static boolean ONE_TIME_POPUP = false;

    public static List<superImageItem> file_To_Be_Deleted_Exact = new MarkedList(true);
    public static List<superImageItem> file_To_Be_Deleted_Similar = new MarkedList(false);
    public static long size_Of_File_Exact = 0;
    public static long size_Of_File_Similar = 0;
    /** Which marked size sizeInString reports: the one of the marked list changed last. */
    private static boolean sizeOfExactChangedLast = true;

    /** A marked-for-delete list that records itself as the one changed last. */
    private static class MarkedList extends ArrayList<superImageItem> {
        private final boolean exact;

        MarkedList(boolean exact) {
            this.exact = exact;
        }

        @Override
        public boolean add(superImageItem item) {
            sizeOfExactChangedLast = exact;
            return super.add(item);
        }

        @Override
        public boolean remove(Object item) {
            sizeOfExactChangedLast = exact;
            return super.remove(item);
        }

        @Override
        public boolean removeAll(Collection<?> items) {
            sizeOfExactChangedLast = exact;
            return super.removeAll(items);
        }

        @Override
        public void clear() {
            sizeOfExactChangedLast = exact;
            super.clear();
        }
    }

    private static List<superGrpData> groupOfDuplicatesExact;
    private static List<superGrpData> groupOfDuplicatesSimilar;
    private static String memoryRegainedExact = "";
    private static String memoryRegainedSimilar = "";
    private static long memoryRegainedExactInLong = 0;
    private static long memoryRegainedSimilarInLong = 0;
    private static int totalDuplicatesExact = 0;
    private static int totalDuplicatesSimilar = 0;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getCancelFlag(Context context) {
        return prefs(context).getBoolean(PREF_CANCEL_FLAG, false);
    }

    public static void setCancelFlag(Context context, boolean cancel) {
        prefs(context).edit().putBoolean(PREF_CANCEL_FLAG, cancel).commit();
    }

    public static String getSortBy(Context context) {
        return prefs(context).getString(PREF_SORT_BY, DATE_UP);
    }

    public static void setSortBy(Context context, String sortBy) {
        prefs(context).edit().putString(PREF_SORT_BY, sortBy).commit();
    }

    /**
     * Photos the user keeps out of the similar scan, saved as a set of paths; null when none were
     * ever saved.
     */
    public static ArrayList<superImageItem> getLockSimilarPhotos(Context context) {
        Set<String> paths = prefs(context).getStringSet(PREF_LOCK_SIMILAR_PHOTOS, null);
        if (paths == null)
            return null;
        ArrayList<superImageItem> locked = new ArrayList<superImageItem>();
        for (String path : paths) {
            superImageItem item = new superImageItem();
            item.setImage(path);
            locked.add(item);
        }
        return locked;
    }

    /**
     * Two photos are similar when at least MATCH_RATIO of their sampled points have every colour
     * channel within RGB_TOLERANCE of each other.
     */
    public static boolean compareRgb(List<superRgbObj> first, List<superRgbObj> second) {
        if (first == null || second == null || first.size() != second.size() || first.isEmpty())
            return false;
        int matching = 0;
        for (int i = 0; i < first.size(); i++) {
            superRgbObj a = first.get(i);
            superRgbObj b = second.get(i);
            if (Math.abs(a.getRed() - b.getRed()) <= RGB_TOLERANCE
                    && Math.abs(a.getGreen() - b.getGreen()) <= RGB_TOLERANCE
                    && Math.abs(a.getBlue() - b.getBlue()) <= RGB_TOLERANCE) {
                matching++;
            }
        }
        return matching >= first.size() * MATCH_RATIO;
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** For example 512 gives "512 B", 2048 gives "2.00 KB" and 3145728 gives "3.00 MB". */
    public static String getStringSizeLengthFile(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        if (size < sizeKb)
            return size + " B";
        else if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        return df.format(size / sizeGb) + " GB";
    }

    /** Width x height read from the file header, e.g. "1920x1080". */
    public static String getImageResolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "x" + options.outHeight;
    }

    public static long getDateAndTime(String path) {
        return new File(path).lastModified();
    }

    public static void addSizeExact(long size) {
        size_Of_File_Exact = size_Of_File_Exact + size;
    }

    public static void addSizeSimilar(long size) {
        size_Of_File_Similar = size_Of_File_Similar + size;
    }

    /** The marked size of the tab whose marked list changed last, as a readable string. */
    public static String sizeInString() {
        return getStringSizeLengthFile(sizeOfExactChangedLast ? size_Of_File_Exact : size_Of_File_Similar);
    }

    public static List<superGrpData> getGroupOfDuplicatesExact() {
        return groupOfDuplicatesExact;
    }

    public static void setGroupOfDuplicatesExact(List<superGrpData> groups) {
        groupOfDuplicatesExact = groups;
    }

    public static List<superGrpData> getGroupOfDuplicatesSimilar() {
        return groupOfDuplicatesSimilar;
    }

    public static void setGroupOfDuplicatesSimilar(List<superGrpData> groups) {
        groupOfDuplicatesSimilar = groups;
    }

    public static String getMemoryRegainedExact() {
        return memoryRegainedExact;
    }

    public static void setMemoryRegainedExact(String memoryRegained) {
        memoryRegainedExact = memoryRegained;
    }

    public static String getMemoryRegainedSimilar() {
        return memoryRegainedSimilar;
    }

    public static void setMemoryRegainedSimilar(String memoryRegained) {
        memoryRegainedSimilar = memoryRegained;
    }

    public static long getMemoryRegainedExactInLong() {
        return memoryRegainedExactInLong;
    }

    public static void setMemoryRegainedExactInLong(long memoryRegained) {
        memoryRegainedExactInLong = memoryRegained;
    }

    public static long getMemoryRegainedSimilarInLong() {
        return memoryRegainedSimilarInLong;
    }

    public static void setMemoryRegainedSimilarInLong(long memoryRegained) {
        memoryRegainedSimilarInLong = memoryRegained;
    }

    public static int getTotalDuplicatesExact() {
        return totalDuplicatesExact;
    }

    public static void setTotalDuplicatesExact(int total) {
        totalDuplicatesExact = total;
    }

    public static int getTotalDuplicatesSimilar() {
        return totalDuplicatesSimilar;
    }

    public static void setTotalDuplicatesSimilar(int total) {
        totalDuplicatesSimilar = total;
    }

    public static ImageLoader getImageLoadingInstance() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void configureImageLoader(ImageLoader imageLoader, Context context) {
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(getOptions())
                    .build());
        }
    }
}
