/*
 * Robolectric tests that write real JPEG files into the emulated camera folder, run the scanning
 * screen and check the exact and similar groups it leaves in superFunctions' static fields. They
 * also check the progress notification, cancelling, deleting from the results screen, the release
 * of the fragments' static views and the saved sort order. setUp resets that shared static state
 * and swaps the async executor, so scans either run at once or wait in a list until the test runs
 * them. idle() is called before results are checked, because the scans' endings wait for the main
 * looper.
 */
package com.peldatec.player.saxvideoplayer.letest.similarimage;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The duplicate and similar photo finder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class superDuplicatesTest {

    /**
     * The camera folder on emulated external storage; every test writes its photos here, and the
     * scans are expected to find them in it.
     */
    private File dir;

    @Before
    public void setUp() {
        // The scans run inside execute(); their onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestHost.hostDevice();
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs must come before writeJpeg and copy, whose output streams fail if the folder does
        // not exist.
        dir.mkdirs();
        // The groups start as null, not empty, and the cancel test's assertNull checks depend on
        // that.
        superFunctions.setGroupOfDuplicatesExact(null);
        superFunctions.setGroupOfDuplicatesSimilar(null);
        superFunctions.setTotalDuplicatesExact(0);
        superFunctions.setTotalDuplicatesSimilar(0);
        superFunctions.file_To_Be_Deleted_Exact.clear();
        superFunctions.file_To_Be_Deleted_Similar.clear();
        superFunctions.size_Of_File_Exact = 0;
        superFunctions.size_Of_File_Similar = 0;
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton; destroying it after each test leaves it
        // uninitialised for the next one, and the guard skips tests that never initialised it.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
    }

    /** An 800x800 colour gradient as a JPEG; inverted swaps it for a clearly different picture. */
    private File writeJpeg(String name, boolean inverted, int quality) throws Exception {
        int size = 800;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Integer division spreads 0..799 over 0..255: x=0 gives 0, x=400 gives
                // 102000/799=127, x=799 gives 255; g does the same down the rows.
                int r = x * 255 / (size - 1);
                int g = y * 255 / (size - 1);
                // The normal pixel is opaque with blue fixed at 128, and the inverted one uses
                // 255-r and 255-g with no blue, so the corner (0,0) is (0,0,128) in one and
                // (255,255,0) in the other.
                pixels[y * size + x] = inverted
                        ? 0xFF000000 | ((255 - r) << 16) | ((255 - g) << 8)
                        : 0xFF000000 | (r << 16) | (g << 8) | 128;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality changes the bytes but hardly the picture, so pairs such as 95 and 70 give
            // files that differ byte-wise yet look alike.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file;
    }

    private File copy(File from, String name) throws Exception {
        File to = new File(dir, name);
        // A byte-for-byte copy is the exact-duplicate case; Files.copy throws if the target name
        // already exists.
        Files.copy(from.toPath(), to.toPath());
        return to;
    }

    /** Starts the scan as MainActivity's ivDuplicate does and returns the intent it opens at the end. */
    private Intent scan() {
        // The cancel flag takes the application context and is cleared before the screen starts;
        // the cancel test sets it through the button instead.
        superFunctions.setCancelFlag(RuntimeEnvironment.getApplication(), false);
        // setup() runs create, start and resume, and with setUp's executor the scans' background
        // work runs inside this call.
        Robolectric.buildActivity(superScanningActivity.class).setup();
        idle();
        // getNextStartedActivity returns null when nothing was started, which is what the callers'
        // assertNotNull checks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A set makes the comparison ignore the order of items inside a group.
     */
    private static Set<String> paths(superGrpData group) {
        Set<String> set = new HashSet<>();
        for (superImageItem item : group.getIndividualGrpOfDupes()) {
            set.add(item.getImage());
        }
        return set;
    }

    /**
     * Absolute paths, because the tests expect the scan to store each image by its absolute path.
     */
    private static Set<String> paths(File... files) {
        Set<String> set = new HashSet<>();
        for (File f : files) {
            set.add(f.getAbsolutePath());
        }
        return set;
    }

    @Test
    public void scanGroupsIdenticalFilesAsExactDuplicatesAndOpensResults() throws Exception {
        File a = writeJpeg("a.jpg", false, 90);
        File b = copy(a, "b.jpg");
        // Same picture at another quality: its bytes differ, so the exact group must hold only a
        // and b.
        writeJpeg("c.jpg", false, 60); // same picture, other bytes

        Intent next = scan();

        assertNotNull(next);
        assertEquals(superDuplicatePreviewActivity.class.getName(), next.getComponent().getClassName());
        List<superGrpData> exact = superFunctions.getGroupOfDuplicatesExact();
        assertEquals(1, exact.size());
        assertEquals(paths(a, b), paths(exact.get(0)));
        // Two identical files count as one duplicate, and the regained size is one file's length,
        // the space freed by removing the single extra copy.
        assertEquals(1, superFunctions.getTotalDuplicatesExact());
        assertEquals(a.length(), superFunctions.getMemoryRegainedExactInLong());
    }

    @Test
    public void scanGroupsNearIdenticalPhotosAsSimilarAndLeavesADifferentOneOut() throws Exception {
        File a = writeJpeg("a.jpg", false, 95);
        File b = writeJpeg("b.jpg", false, 70);
        File c = writeJpeg("c.jpg", true, 95);

        assertNotNull(scan());

        // No two files share their bytes, so the exact list is empty while the similar list holds
        // a and b.
        assertTrue(superFunctions.getGroupOfDuplicatesExact().isEmpty());
        List<superGrpData> similar = superFunctions.getGroupOfDuplicatesSimilar();
        assertEquals(1, similar.size());
        assertEquals(paths(a, b), paths(similar.get(0)));
        assertFalse(paths(similar.get(0)).contains(c.getAbsolutePath()));
        assertEquals(1, superFunctions.getTotalDuplicatesSimilar());
        // Each photo carries the tag of the group it is in.
        for (superImageItem item : similar.get(0).getIndividualGrpOfDupes()) {
            assertEquals(similar.get(0).getGroupTag(), item.getImageItemGrpTag());
        }
    }

    @Test
    public void cancelledScanKeepsNoResultsAndOpensNothing() throws Exception {
        File a = writeJpeg("a.jpg", false, 90);
        copy(a, "b.jpg");
        // The scans wait until the cancel button has been pressed.
        List<Runnable> pending = new ArrayList<>();
        // Collecting the tasks instead of running them lets the cancel click land before either
        // scan has done any work.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<superScanningActivity> scanning = Robolectric.buildActivity(superScanningActivity.class).setup();

        scanning.get().findViewById(R.id.btnCancelScan).performClick();
        for (Runnable task : pending) {
            task.run();
        }
        idle();

        // The screen queued exactly two tasks, and both ran after the cancel.
        assertEquals(2, pending.size());
        assertTrue(scanning.get().isFinishing());
        // The groups are still the nulls from setUp, so a cancelled scan stores nothing.
        assertNull(superFunctions.getGroupOfDuplicatesExact());
        assertNull(superFunctions.getGroupOfDuplicatesSimilar());
        assertNull(shadowOf(scanning.get()).getNextStartedActivity());
    }

    @Test
    public void scanShowsItsProgressNotificationUntilItEnds() throws Exception {
        File a = writeJpeg("a.jpg", false, 90);
        copy(a, "b.jpg");
        // The scans run when told; their ends wait for the main looper.
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        superFunctions.setCancelFlag(RuntimeEnvironment.getApplication(), false);
        Robolectric.buildActivity(superScanningActivity.class).setup();
        // The tasks' background work runs here, but their endings are still waiting on the main
        // looper, so the notification is still up when checked.
        for (Runnable task : pending) {
            task.run();
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(superHelper.notification_title, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // a and b are identical, so the similar count in the text is 1.
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Similar Photos: 1"));

        // Letting the endings run removes the notification and opens the results screen.
        idle();
        assertEquals(0, notifications.size());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the results
    }

    private ActivityController<superDuplicatePreviewActivity> openResults(Intent intent) {
        ActivityController<superDuplicatePreviewActivity> controller =
                Robolectric.buildActivity(superDuplicatePreviewActivity.class, intent).setup();
        idle();
        return controller;
    }

    private void confirmDelete(View deleteButton) {
        deleteButton.performClick();
        // The delete button opens a confirm dialog, and only its yes button carries out the
        // deletion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
    }

    @Test
    public void deletingTheMarkedCopyRemovesItsFileAndUpdatesTheTotals() throws Exception {
        File a = writeJpeg("a.jpg", false, 90);
        File b = copy(a, "b.jpg");
        superDuplicatePreviewActivity preview = openResults(scan()).get();

        // Every photo of a group but the first is marked.
        assertEquals(1, superFunctions.file_To_Be_Deleted_Exact.size());
        String marked = superFunctions.file_To_Be_Deleted_Exact.get(0).getImage();
        String kept = superFunctions.getGroupOfDuplicatesExact().get(0).getIndividualGrpOfDupes().get(0).getImage();
        assertEquals(paths(a, b), new HashSet<>(Arrays.asList(marked, kept)));
        // The exact tab's label shows the count and the formatted size of the marked files;
        // nothing is marked on the similar tab.
        assertEquals("Marked: 1 (" + superFunctions.getStringSizeLengthFile(a.length()) + ")",
                superFragDuplicate.txt_exact_marked.getText().toString());
        assertEquals("Marked: 0 (0 B)", superSimilarPhotosFragment.txt_similar_marked.getText().toString());

        confirmDelete(preview.findViewById(R.id.floatDelete));

        assertFalse(new File(marked).exists());
        assertTrue(new File(kept).exists());
        // After deletion the group has one file left, so it is dropped and the totals, the
        // regained size and the adapter all fall to zero.
        assertEquals(0, superFunctions.getTotalDuplicatesExact());
        assertEquals(0, superFunctions.getMemoryRegainedExactInLong());
        assertTrue(superFunctions.getGroupOfDuplicatesExact().isEmpty());
        assertTrue(superFunctions.file_To_Be_Deleted_Exact.isEmpty());
        assertEquals(0, superFragDuplicate.recyler_exact_photos.getAdapter().getItemCount());
        assertEquals(superFunctions.DELETE_ALERT_MESSAGE_EXACT_SINGLE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedResultsScreenIsNotKeptByTheListsViews() throws Exception {
        File a = writeJpeg("a.jpg", false, 90);
        copy(a, "b.jpg");
        ActivityController<superDuplicatePreviewActivity> results = openResults(scan());
        assertNotNull(superFragDuplicate.recyler_exact_photos);
        assertNotNull(superSimilarPhotosFragment.recyler_similar_photos);

        // Destroying the screen must clear the fragments' static views so they no longer hold it.
        results.pause().stop().destroy();

        assertNull(superFragDuplicate.recyler_exact_photos);
        assertNull(superFragDuplicate.txt_exact_duplicates);
        assertNull(superFragDuplicate.txt_exact_marked);
        assertNull(superSimilarPhotosFragment.recyler_similar_photos);
        assertNull(superSimilarPhotosFragment.txt_similar_duplicates);
        assertNull(superSimilarPhotosFragment.txt_similar_marked);
    }

    @Test
    public void deleteWithNothingMarkedDeletesNoFile() throws Exception {
        File a = writeJpeg("a.jpg", false, 90);
        File b = copy(a, "b.jpg");
        superDuplicatePreviewActivity preview = openResults(scan()).get();

        // Everything starts marked, so this click clears every mark.
        preview.findViewById(R.id.selectall).performClick(); // select all off
        assertTrue(superFunctions.file_To_Be_Deleted_Exact.isEmpty());
        confirmDelete(preview.findViewById(R.id.floatDelete));

        assertTrue(a.exists());
        assertTrue(b.exists());
        assertEquals(1, superFunctions.getTotalDuplicatesExact());
        // With nothing marked the confirm step deletes no file, leaves the total unchanged and
        // shows this toast.
        assertEquals("Please select at least one photo.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The items point at paths under /none that are never read, because the sort test sets the
     * groups directly instead of scanning; both items share the group's tag, size and date.
     */
    private static superGrpData group(int tag, long size, long date) {
        List<superImageItem> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            superImageItem item = new superImageItem();
            item.setImage("/none/" + tag + "_" + i + ".jpg");
            item.setImageItemGrpTag(tag);
            item.setSizeOfTheFile(size);
            item.setDateAndTime(date);
            items.add(item);
        }
        superGrpData group = new superGrpData();
        group.setGroupTag(tag);
        group.setIndividualGrpOfDupes(items);
        return group;
    }

    private static List<Integer> shownTags() {
        superDuplicateGrpAdapter adapter = (superDuplicateGrpAdapter) superFragDuplicate.recyler_exact_photos.getAdapter();
        List<Integer> tags = new ArrayList<>();
        // The adapter's groups list is in display order, so the tags read back from it show the
        // order in use.
        for (superGrpData g : adapter.groups) {
            tags.add(g.getGroupTag());
        }
        return tags;
    }

    @Test
    public void resultsFollowTheSavedSortOrder() {
        // group 1: small, middle date; group 2: large, newest; group 3: middle size, oldest
        superFunctions.setGroupOfDuplicatesExact(new ArrayList<>(Arrays.asList(
                group(1, 100, 2000), group(2, 900, 3000), group(3, 500, 1000))));
        // SIZE_UP expects 2,3,1 (sizes 900, 500, 100), SIZE_DOWN 1,3,2, DATE_UP 2,1,3 (dates 3000,
        // 2000, 1000) and DATE_DOWN 3,1,2.
        String[] keys = {superFunctions.SIZE_UP, superFunctions.SIZE_DOWN, superFunctions.DATE_UP, superFunctions.DATE_DOWN};
        List<List<Integer>> expected = Arrays.asList(Arrays.asList(2, 3, 1), Arrays.asList(1, 3, 2),
                Arrays.asList(2, 1, 3), Arrays.asList(3, 1, 2));

        for (int i = 0; i < keys.length; i++) {
            superFunctions.setSortBy(RuntimeEnvironment.getApplication(), keys[i]);
            // A fresh results screen is opened for each key so the order saved just before is
            // applied when it is created.
            openResults(new Intent());
            // The key is passed as the assertion message so a failure names the sort order that
            // broke.
            assertEquals(keys[i], expected.get(i), shownTags());
        }
    }
}
