/*
 * Scans every image in the device media store on a background thread and groups visually similar
 * ones. Each readable image is decoded at one-eighth size, skipped if the result is under 96x96,
 * scaled to 256x256 and turned into a per-pixel RGB list. Photos on the saved lock list are then
 * removed, and linearSearch clusters the rest. Progress goes both to an ongoing notification and,
 * through publishProgress, to the listener's updateUi. The groups, duplicate count and reclaimable
 * size end up in superFunctions static state, and a shared cancel flag, polled in both loops,
 * stops the work early.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.peldatec.player.saxvideoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class superSearchSimilarDuplicatesTask extends AsyncTask<String, String, List<superGrpData>> {

    /**
     * One id is used to show, update and cancel the progress notification, so there is only ever
     * one scan notification.
     */
    static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    /**
     * groupCount numbers the kept groups from 1. totalMemoryRegained and duplicateCount are
     * running totals that grow only while linearSearch finds matches.
     */
    int groupCount = 0;
    long totalMemoryRegained = 0;
    int duplicateCount = 0;
    Activity activity;
    Context context;
    superSearchListener searchListener;

    public superSearchSimilarDuplicatesTask(Activity activity, Context context, superSearchListener searchListener) {
        this.activity = activity;
        this.context = context;
        this.searchListener = searchListener;
    }

    /**
     * Must run before any setContentProgress call, because it creates builder and
     * notificationManager. Tapping the notification opens superScanningActivity. On Android O and
     * later, the channel with id "1" is created first so that the builder's channel exists.
     */
    private void initAndShowScanningProgressNotification() {
        Intent intent = new Intent(activity, superScanningActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        //get the notification service from the system
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW));

        //create the Builder for the notification
        builder = new NotificationCompat.Builder(activity, "1")
                .setContentTitle(superHelper.notification_title) //title for notification
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(true).setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Greedy clustering. Each pass takes the first remaining entry as reference, collects every
     * entry that compareRgb accepts against it, and removes them all. For example, with A, B, C, D
     * where B and D match A, pass one forms group 1 {A, B, D} and pass two leaves C alone, so no
     * group is made for it. maxSize and currentSizeValue reach only setContentProgress, whose
     * sorting branch ignores them.
     */
    private List<superGrpData> linearSearch(List<superRGBValueAndPath> listOfAllRgb, int maxSize,
                                            int currentSizeValue, String... values) {
        int totalDuplicateCount = 0;
        long memoryRegainedInLong = 0;
        List<superGrpData> groups = new ArrayList<>();
        while (listOfAllRgb.size() > 0) {
            if (superFunctions.getCancelFlag(context))
                break;
            List<superRGBValueAndPath> removedRgbList = new ArrayList<>();
            ArrayList<superImageItem> listOfPictures = new ArrayList<>();
            int count = 0;
            // The reference is compared with itself at index 0 too, which is how it lands in its
            // own group and is removed.
            List<superRgbObj> firstOne = listOfAllRgb.get(0).getListOfPixelsRgbValue();
            for (int arrayIndex = 0; arrayIndex < listOfAllRgb.size(); arrayIndex++) {
                if (listOfAllRgb.get(arrayIndex) != null
                        && superFunctions.compareRgb(firstOne, listOfAllRgb.get(arrayIndex).getListOfPixelsRgbValue())) {

                    //every match after the first one is a duplicate
                    if (count != 0) {
                        memoryRegainedInLong = memoryRegainingSpace(superFunctions.getFileSize(listOfAllRgb.get(arrayIndex).getFilePath()));
                        totalDuplicateCount = totalNumberOfDuplicates();
                        setContentProgress(maxSize, currentSizeValue, totalDuplicateCount, values);
                    }
                    count++;
                    superImageItem item = new superImageItem();
                    item.setImage(listOfAllRgb.get(arrayIndex).getFilePath());
                    item.setImageCheckBox(false);
                    // The position is the index in the shrinking list during this pass, not the
                    // original media store order.
                    item.setPosition(arrayIndex);
                    // groupCount is incremented below only when the group is kept, so the items
                    // take the value their group will get: the first group's items and group get 1.
                    item.setImageItemGrpTag(groupCount + 1);
                    item.setSizeOfTheFile(superFunctions.getFileSize(listOfAllRgb.get(arrayIndex).getFilePath()));
                    item.setImageResolution(listOfAllRgb.get(arrayIndex).getImageResolution());
                    item.setDateAndTime(listOfAllRgb.get(arrayIndex).getDateAndTime());
                    listOfPictures.add(item);
                    removedRgbList.add(listOfAllRgb.get(arrayIndex));
                }
            }
            // Removing the matches makes the next pass start from the first entry that matched
            // nothing so far.
            listOfAllRgb.removeAll(removedRgbList);
            // Single-entry clusters are dropped, so every stored group has at least two items.
            if (listOfPictures.size() > 1) {
                groupCount++;
                superGrpData group = new superGrpData();
                group.setGroupSetCheckBox(false);
                group.setGroupTag(groupCount);
                group.setIndividualGrpOfDupes(listOfPictures);
                groups.add(group);
            }
        }
        // These totals are written even after a cancel break, so they then hold the partial counts
        // reached so far.
        superFunctions.setMemoryRegainedSimilar(superFunctions.getStringSizeLengthFile(memoryRegainedInLong));
        superFunctions.setMemoryRegainedSimilarInLong(memoryRegainedInLong);
        superFunctions.setTotalDuplicatesSimilar(totalDuplicateCount);
        return groups;
    }

    /**
     * Accumulates into the field and returns the new total. Duplicates of 2 MB and then 3 MB
     * return 2 MB, then 5 MB.
     */
    private long memoryRegainingSpace(long fileSize) {
        totalMemoryRegained = totalMemoryRegained + fileSize;
        return totalMemoryRegained;
    }

    /**
     * values[0] picks the mode. "scanning" sets a determinate bar and shows values[1], so it needs
     * at least two entries. "sorting" changes only the text. While SCANNING_FLAG_EXACT is set, the
     * exact line shows a placeholder phrase instead of the exact count. Any other mode just
     * re-posts the current builder.
     */
    private void setContentProgress(int maxSize, int currentSizeValue, int totalDuplicateCount, String... values) {
        if (values[0].equalsIgnoreCase("scanning")) {
            builder.setProgress(maxSize, currentSizeValue, false);
            String notificationStatus = "Scanning Photos: " + values[1];
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationStatus));
            builder.setContentText(notificationStatus);
        } else if (values[0].equalsIgnoreCase("sorting")) {
            if(superFunctions.SCANNING_FLAG_EXACT){
                String notificationStatus = "Sorting Duplicates... \n" +
                        "Exact Photos: " + "Sorting Duplicates" + "\n" +
                        "Similar Photos: " + totalDuplicateCount;
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationStatus));
                builder.setContentText(notificationStatus);
            } else {
                String notificationStatus = "Sorting Duplicates... \n" +
                        "Exact Photos: " + superFunctions.getTotalDuplicatesExact() + "\n" +
                        "Similar Photos: " + totalDuplicateCount;
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationStatus));
                builder.setContentText(notificationStatus);
            }
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private int totalNumberOfDuplicates() {
        duplicateCount++;
        return duplicateCount;
    }

    /**
     * Removes, case-insensitively by path, every scanned entry whose file is on the locked list,
     * so locked photos can never join a group. The cost is the locked count times the scanned
     * count.
     */
    private List<superRGBValueAndPath> unScanLockedPhotos(List<superRGBValueAndPath> listOfAllRgb,
                                                          ArrayList<superImageItem> lockedList) {
        for (int i = 0; i < lockedList.size(); i++) {
            String path = lockedList.get(i).getImage();
            for (int j = 0; j < listOfAllRgb.size(); j++) {
                superRGBValueAndPath remove = listOfAllRgb.get(j);
                if (remove.getFilePath().equalsIgnoreCase(path)) {
                    // Stepping j back checks the element that shifts into slot j as well.
                    // The list is modified in place and also returned.
                    listOfAllRgb.remove(remove);
                    j--;
                }
            }
        }
        return listOfAllRgb;
    }

    /**
     * Runs on the main thread. The listener is reached only when no cancel was requested.
     * SCANNING_FLAG_SIMILAR is cleared only on this path, so after a cancel it keeps the true
     * value set in doInBackground.
     */
    @Override
    public void onPostExecute(List<superGrpData> groups) {
        super.onPostExecute(groups);
        // The scan is over, finished or cancelled, so its ongoing progress notification goes.
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
        if (!superFunctions.getCancelFlag(context)) {
            superFunctions.SCANNING_FLAG_SIMILAR = false;
            superFunctions.setGroupOfDuplicatesSimilar(groups);
            //Call the listener
            searchListener.checkSearchFinish();
        }
    }

    /**
     * Forwards the same array passed to publishProgress, either {"scanning", rowNumber} or
     * {"sorting", text}.
     */
    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        searchListener.updateUi(values);
    }

    @Override
    public List<superGrpData> doInBackground(String... strings) {
        // Raised before any work so that other screens can tell a similar scan is running.
        superFunctions.SCANNING_FLAG_SIMILAR = true;
        List<superRGBValueAndPath> rgbValues = new ArrayList<superRGBValueAndPath>();
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Two columns are requested, but only DATA, the file path, is read.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA, android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
            //fetching the images from gallery and decoding thorough bitmap factory
            // The builder must exist before setContentProgress is called in the loop below.
            initAndShowScanningProgressNotification();
            int i = 0;
            while (cursor.moveToNext()) {
                if (superFunctions.getCancelFlag(context))
                    break;
                i++;
                try {
                    String picturePath = cursor.getString(column_index);
                    String values[] = {"scanning", "" + i};
                    // The bar uses the row count as its maximum and the 1-based row number as
                    // progress. For 1000 images, row 250 shows 25%.
                    setContentProgress(cursor.getCount(), i, 0, values);
                    publishProgress(values);
                    String resolution = superFunctions.getImageResolution(picturePath);
                    Log.e("SimilarDuplicates", "----path---" + picturePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 8 decodes about one pixel in eight per side, so a 4000x3000
                    // photo becomes roughly 500x375. The 96 pixel test below therefore applies to
                    // this reduced bitmap.
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                    if (bitmap != null) {
                        /*---if the decoded image is at least 96x96 scale it to a fixed size---*/
                        if (bitmap.getWidth() >= 96 && bitmap.getHeight() >= 96) {
                            // Every image is forced to 256x256 regardless of its aspect ratio, so
                            // all pixel lists have the same length for compareRgb.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
                            /*---call get color of each pixel of image in the form of RGB(86,67,56)---*/
                            superRgbValue rgbValue = new superRgbValue();
                            superRGBValueAndPath rgbValueAndPath = new superRGBValueAndPath();
                            rgbValueAndPath.setListOfPixelsRgbValue(rgbValue.getRgbValue(scaledBitmap));
                            rgbValueAndPath.setFilePath(picturePath);
                            rgbValueAndPath.setImageResolution(resolution);
                            rgbValueAndPath.setDateAndTime(superFunctions.getDateAndTime(picturePath));
                            rgbValues.add(rgbValueAndPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This also runs after a cancel break. In that case linearSearch sees the flag at once
            // and returns an empty list.
            String valuesSorting[] = {"sorting", "Sorting duplicates..."};
            publishProgress(valuesSorting);
            List<superGrpData> groups = new ArrayList<>();
            if (superFunctions.getLockSimilarPhotos(context) != null) {
                //now sorting the arrays and storing similar picture in one group object also finding the memory regained
                groups = linearSearch(unScanLockedPhotos(rgbValues, superFunctions.getLockSimilarPhotos(context)), cursor.getCount(), i, valuesSorting);
            } else {
                //now sorting the arrays and storing similar picture in one group object also finding the memory regained
                groups = linearSearch(rgbValues, cursor.getCount(), i, valuesSorting);
            }
            // The cursor stays open through linearSearch because its row count is read in the
            // calls above.
            cursor.close();
            return groups;
        } else {
            // A null cursor ends the scan by raising the cancel flag, and the task then returns
            // null to onPostExecute.
            try {
                stopSimilarAsync();
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Doesn't call AsyncTask.cancel, so doInBackground and onPostExecute still run to their end.
     */
    public void stopSimilarAsync() {
        // Cancellation works through the shared flag that the loops poll.
        superFunctions.setCancelFlag(activity, true);
    }
}
