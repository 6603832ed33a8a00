/*
 * Callbacks superDeleteAsync gives the screen that started a deletion.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

public interface superDeleteListenr {

    /**
     * Receives the number of photos deleted on the similar tab, not their size.
     */
    void photosCleanedSimilar(int totalCleanedSize);

    void photosCleanedExact(int totalCleanedSize);

    /**
     * Called for each deleted photo with its path, true, the task's message and "exact" or
     * "similar".
     */
    void deletionResponseListener(Object deletedFilePath, boolean success, String message, Object deletedObjectType);

    void updateDuplicateFoundExact(int totalDuplicate);

    void updateDuplicateFoundSimilar(int totalDuplicate);
}
