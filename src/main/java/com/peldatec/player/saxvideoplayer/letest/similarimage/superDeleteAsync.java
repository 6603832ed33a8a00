/*
 * Deletes the marked photos of one tab in the background (the file and its MediaStore row), then
 * on the main thread takes them out of their groups, drops groups left with a single photo, lowers
 * the tab's duplicate total and memory regained by what was deleted, empties the marked list,
 * refreshes the tab's list and labels and shows the message it was given. The tab is the exact one
 * when the message is one of the two exact messages.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The result is the list of items whose files are gone, which onPostExecute uses for every count
 * and list change.
 */
public class superDeleteAsync extends AsyncTask<Void, Void, List<superImageItem>> {

    Context context;
    Activity activity;
    String message;
    List<superImageItem> filesToDelete;
    List<superGrpData> groups;
    superDeleteListenr deleteListener;
    /**
     * Any message other than the two exact constants, null included, sends the results to the
     * similar tab.
     */
    boolean isExact;

    public superDeleteAsync(Context context, Activity activity, String message, List<superImageItem> filesToDelete,
                            List<superGrpData> groups, superDeleteListenr deleteListener) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        // The background loop reads this fixed copy, whatever the caller later does to its own
        // list.
        this.filesToDelete = new ArrayList<superImageItem>(filesToDelete);
        this.groups = groups;
        this.deleteListener = deleteListener;
        this.isExact = superFunctions.DELETE_ALERT_MESSAGE_EXACT.equals(message)
                || superFunctions.DELETE_ALERT_MESSAGE_EXACT_SINGLE.equals(message);
    }

    @Override
    protected List<superImageItem> doInBackground(Void... voids) {
        List<superImageItem> deleted = new ArrayList<superImageItem>();
        for (superImageItem item : filesToDelete) {
            File file = new File(item.getImage());
            // A file that was deleted or was already missing counts as deleted. A file that still
            // exists after a failed delete is skipped, so it stays marked and in its group.
            if (file.delete() || !file.exists()) {
                try {
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{item.getImage()});
                } catch (Exception e) {
                    // A failing MediaStore delete is only logged; the item still counts as deleted
                    // because its file is gone.
                    superGeneral.logmsg("MediaStore delete failed: " + e);
                }
                deleted.add(item);
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(List<superImageItem> deleted) {
        super.onPostExecute(deleted);
        long deletedSize = 0;
        for (superImageItem item : deleted) {
            deletedSize += item.getSizeOfTheFile();
            if (groups != null) {
                for (superGrpData group : groups) {
                    // Each deleted item is removed from every group passed in, so a group that
                    // held it under two entries loses them all.
                    group.getIndividualGrpOfDupes().remove(item);
                }
            }
            // The listener is called once for each deleted item, never for the skipped ones.
            deleteListener.deletionResponseListener(item.getImage(), true, message, isExact ? "exact" : "similar");
        }
        if (groups != null)
            removeGroupsWithoutDuplicates(groups);

        RecyclerView recyclerView;
        if (isExact) {
            superFunctions.file_To_Be_Deleted_Exact.removeAll(deleted);
            long stillMarked = 0;
            for (superImageItem item : superFunctions.file_To_Be_Deleted_Exact)
                stillMarked += item.getSizeOfTheFile();
            superFunctions.size_Of_File_Exact = 0;
            // The marked size is rebuilt from what is still marked rather than reduced: if 2, 3
            // and 5 MB were marked and the first two were deleted, it becomes 5 MB.
            superFunctions.addSizeExact(stillMarked);
            // Clamped at zero, so if 5 MB is deleted from a regained total of 4 MB, the result is
            // 0, not negative.
            long regained = Math.max(0, superFunctions.getMemoryRegainedExactInLong() - deletedSize);
            superFunctions.setMemoryRegainedExactInLong(regained);
            superFunctions.setMemoryRegainedExact(superFunctions.getStringSizeLengthFile(regained));
            superFunctions.setTotalDuplicatesExact(Math.max(0, superFunctions.getTotalDuplicatesExact() - deleted.size()));
            if (deleteListener instanceof superFragDuplicate)
                removeGroupsWithoutDuplicates(((superFragDuplicate) deleteListener).sortedGroups);
            // This is a static field of the fragment, so it can be null; the adapter refresh below
            // is then skipped.
            recyclerView = superFragDuplicate.recyler_exact_photos;
            deleteListener.photosCleanedExact(deleted.size());
            deleteListener.updateDuplicateFoundExact(superFunctions.getTotalDuplicatesExact());
            if (superFragDuplicate.txt_exact_duplicates != null)
                superFragDuplicate.txt_exact_duplicates.setText("Duplicates found: " + superFunctions.getTotalDuplicatesExact());
        } else {
            superFunctions.file_To_Be_Deleted_Similar.removeAll(deleted);
            long stillMarked = 0;
            for (superImageItem item : superFunctions.file_To_Be_Deleted_Similar)
                stillMarked += item.getSizeOfTheFile();
            superFunctions.size_Of_File_Similar = 0;
            superFunctions.addSizeSimilar(stillMarked);
            long regained = Math.max(0, superFunctions.getMemoryRegainedSimilarInLong() - deletedSize);
            superFunctions.setMemoryRegainedSimilarInLong(regained);
            superFunctions.setMemoryRegainedSimilar(superFunctions.getStringSizeLengthFile(regained));
            superFunctions.setTotalDuplicatesSimilar(Math.max(0, superFunctions.getTotalDuplicatesSimilar() - deleted.size()));
            if (deleteListener instanceof superSimilarPhotosFragment)
                removeGroupsWithoutDuplicates(((superSimilarPhotosFragment) deleteListener).sortedGroups);
            recyclerView = superSimilarPhotosFragment.recyler_similar_photos;
            deleteListener.photosCleanedSimilar(deleted.size());
            deleteListener.updateDuplicateFoundSimilar(superFunctions.getTotalDuplicatesSimilar());
        }
        // The adapter prunes its own group list and redraws the rows.
        if (recyclerView != null && recyclerView.getAdapter() instanceof superDuplicateGrpAdapter)
            ((superDuplicateGrpAdapter) recyclerView.getAdapter()).removeGroupsWithoutDuplicates();
        // The marked label is refreshed only when the listener also implements
        // superMarkedListener.
        if (deleteListener instanceof superMarkedListener) {
            if (isExact)
                ((superMarkedListener) deleteListener).updateMarkedExact();
            else
                ((superMarkedListener) deleteListener).updateMarkedSimilar();
        }
        if (superDuplicatePreviewActivity.preview_activity != null)
            superDuplicatePreviewActivity.preview_activity.showTotals();
        // The message is shown even when no file could be deleted.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static void removeGroupsWithoutDuplicates(List<superGrpData> groupList) {
        if (groupList == null)
            return;
        Iterator<superGrpData> iterator = groupList.iterator();
        while (iterator.hasNext()) {
            // A group needs at least two photos to count as duplicates. Removing through the
            // iterator keeps the loop valid while the list shrinks.
            if (iterator.next().getIndividualGrpOfDupes().size() < 2)
                iterator.remove();
        }
    }
}
