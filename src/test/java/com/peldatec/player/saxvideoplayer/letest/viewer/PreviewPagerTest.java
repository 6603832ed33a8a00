/*
 * Exercises the selection preview ViewPagerActivity against real geotagged JPEGs in DCIM/Camera.
 * setUp walks the user's path: the places list runs its loader and fills the place database, and
 * the Paris album lists the pictures. There, eiffel and louvre are selected and a long press on
 * opera starts the preview, which is then built from the started intent. Tests act on the pager
 * and check the file system, the place rows through rows(), and the static
 * superPlaceItemActivity.itemSelect list the pager pages. tearDown destroys the activity after
 * each test.
 */
package com.peldatec.player.saxvideoplayer.letest.viewer;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.superactivity.ViewPagerActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceItemActivity;
import com.peldatec.player.saxvideoplayer.letest.supermodel.ContentItem;
import com.peldatec.player.saxvideoplayer.letest.supermodel.Header;
import com.peldatec.player.saxvideoplayer.letest.superutils.PlacesPhotoandVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The preview pager ViewPagerActivity, reached from the place items screen by a long
 * press while media are selected; it pages the selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewPagerTest {

    /**
     * Folder that holds the three test pictures and receives renamed and rotated files.
     */
    private File camera;
    private File eiffel, louvre, opera;
    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<ViewPagerActivity> controller;
    private ViewPagerActivity preview;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // These statics are cleared so each test starts with no loaded places, no running loader
        // and no selection, whatever an earlier test left.
        superPlaceActivity.placesAlbums = null;
        superPlaceActivity.superPlaceAdapter = null;
        superPlaceActivity.srlPlace = null;
        superPlaceActivity.dIsTaskRunning = false;
        superPlaceItemActivity.itemSelect.clear();
        TestHost.hostDevice();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Coordinates near three Paris landmarks; the album opened below with dCity "Paris" is
        // expected to list all three.
        eiffel = TestHost.geoJpeg(new File(camera, "eiffel.jpg"), 48.8584, 2.2945);
        louvre = TestHost.geoJpeg(new File(camera, "louvre.jpg"), 48.8606, 2.3376);
        opera = TestHost.geoJpeg(new File(camera, "opera.jpg"), 48.8720, 2.3316);

        // the places list fills the place database, then the Paris album shows its items
        Robolectric.buildActivity(superPlaceActivity.class).setup();
        // Waits for the background place loader to clear dIsTaskRunning. The assert after the idle
        // fails setup with a clear message if it never does.
        TestHost.waitFor(3000, 20, () -> !superPlaceActivity.dIsTaskRunning);
        idle();
        assertFalse("place loader still running", superPlaceActivity.dIsTaskRunning);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), superPlaceItemActivity.class).putExtra("dCity", "Paris");
        superPlaceItemActivity items = Robolectric.buildActivity(superPlaceItemActivity.class, open).setup().get();
        idle();

        // select eiffel and louvre, then a long press on opera previews the selection
        assertTrue(cell(items, eiffel).performLongClick());
        cell(items, louvre).performClick();
        assertTrue(cell(items, opera).performLongClick());
        Intent next = shadowOf(items).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the pager lays out its pages and menu items can be
        // clicked.
        controller = Robolectric.buildActivity(ViewPagerActivity.class, next).setup().visible();
        preview = controller.get();
        idle();
        pager = preview.findViewById(R.id.vpImages);
    }

    /** Closes the pager, so that no later layout pass reads the shared list it pages. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
    }

    /** The grid cell of file, found by its tag (its index in superPlaceItemActivity.items). */
    private static View cell(superPlaceItemActivity activity, File file) {
        // Index of file in the static items list, taking the last match, or -1 when it is absent.
        // With -1 no cell tag can match, and the method throws.
        int index = -1;
        for (int i = 0; i < superPlaceItemActivity.items.size(); i++) {
            if (file.getAbsolutePath().equals(superPlaceItemActivity.items.get(i).getAl_imagepath())) index = i;
        }
        RecyclerView rv = activity.findViewById(R.id.rvGallery);
        // The 4000 px height keeps every cell bound, so findViewHolderForAdapterPosition does not
        // return null for cells that should exist.
        TestHost.layOut(rv, 1080, 4000);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(p);
            View v = holder == null ? null : holder.itemView.findViewById(R.id.frmAlbum);
            if (v != null && Integer.valueOf(index).equals(v.getTag())) return v;
        }
        throw new AssertionError("no cell for " + file);
    }

    /**
     * Number of place database rows for path: 1 means the picture is recorded, 0 that its row is
     * gone. It opens and closes its own PlaceDbManager and cursor each call.
     */
    private static int rows(String path) {
        PlaceDbManager db = new PlaceDbManager(RuntimeEnvironment.getApplication()).open();
        Cursor c = db.getMediaInfo(path);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    /**
     * File behind the pager's current page, taken from itemSelect at the current index.
     */
    private File current() {
        return new File(superPlaceItemActivity.itemSelect.get(pager.getCurrentItem()).getAl_imagepath());
    }

    @Test
    public void longPressWhileSelectingPagesTheSelection() {
        // Two pages, one per selected item; opera's long press opened the preview without joining
        // the selection, and paging starts on the first selected item.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(eiffel.getAbsolutePath(), current().getAbsolutePath());
        assertEquals(louvre.getAbsolutePath(), superPlaceItemActivity.itemSelect.get(1).getAl_imagepath());
    }

    @Test
    public void deleteRemovesTheFileItsPlaceRowAndItsPage() {
        // Baseline: the loader recorded exactly one row for eiffel before the delete.
        assertEquals(1, rows(eiffel.getAbsolutePath()));
        preview.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(eiffel.exists());
        assertEquals(0, rows(eiffel.getAbsolutePath()));
        // The page count drops from 2 to 1 while the preview stays open.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void renameMovesTheFileAndItsPlaceRow() {
        assertTrue(shadowOf(preview).clickMenuItem(R.id.rename));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txtRename);
        // The field is prefilled with the base name without ".jpg". The extension is kept on save,
        // giving tower.jpg.
        assertEquals("eiffel", name.getText().toString());
        name.setText("tower");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        File renamed = new File(camera, "tower.jpg");
        assertTrue(renamed.exists());
        assertFalse(eiffel.exists());
        // The place row follows the file to its new path, and the selection item's title becomes
        // the new full file name.
        assertEquals(1, rows(renamed.getAbsolutePath()));
        assertEquals("tower.jpg", superPlaceItemActivity.itemSelect.get(0).getTitle());
    }

    @Test
    public void rotateAndSaveWritesARotatedCopyAsTheNextPage() {
        // Turns the current page and saves it. The rotated copy is written beside the original
        // with a _rotated90 suffix, inserted as the page after eiffel and made current, while
        // eiffel itself stays on disk.
        TestHost.turnAndSave(preview, 1);
        File saved = new File(camera, "eiffel_rotated90.jpg");
        assertTrue(saved.exists());
        BitmapFactory.Options o = TestHost.bounds(saved);
        assertEquals(20, o.outWidth);
        assertEquals(40, o.outHeight);
        // The page count goes from 2 to 3 because the copy joins itemSelect; current() reads it
        // from there.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(saved.getAbsolutePath(), current().getAbsolutePath());
        assertTrue(eiffel.exists());
    }

    @Test
    public void rotateTwiceAfterASwipeTurnsTheNewPageBy180() {
        // This turn changes only eiffel's displayed view; nothing is written. After swiping to
        // louvre, the next turn must start from louvre's own orientation.
        assertTrue(shadowOf(preview).clickMenuItem(R.id.clock90)); // eiffel turned, not saved
        pager.setCurrentItem(1);
        idle();
        TestHost.turnAndSave(preview, 2);
        BitmapFactory.Options o = TestHost.bounds(new File(camera, "louvre_rotated90.jpg"));
        // Two turns give 40x20, the reverse of the single turn's 20x40, yet the file still carries
        // the _rotated90 suffix.
        assertEquals(40, o.outWidth);
        assertEquals(20, o.outHeight);
    }

    @Test
    public void infoDatesWithAFourDigitYear() {
        assertTrue(shadowOf(preview).clickMenuItem(R.id.info));
        String date = ((TextView) preview.infod.findViewById(R.id.tvModified)).getText().toString();
        // The modified date must match dd/dd/dddd followed by the time, so a two-digit year fails
        // the pattern.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} .*"));
    }

    /** Deletes the current page's file through the menu's Delete and its confirmation. */
    private void deleteFromTheMenu() {
        assertTrue(shadowOf(preview).clickMenuItem(R.id.delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Deletes the current page's file through the bottom bar's delete and its confirmation. */
    private void deleteFromTheBar() {
        preview.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void menuDeleteOfTheLastPageClosesThePreview() {
        // The bar delete removes eiffel and leaves louvre as the only page. The menu delete of
        // that last page must empty the adapter and finish the activity.
        deleteFromTheBar();
        deleteFromTheMenu();
        assertFalse(louvre.exists());
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void barDeleteOfTheLastPageClosesThePreview() {
        // The same end state as the menu-delete test, with the two delete paths in the opposite
        // order, so each path handles the last page.
        deleteFromTheMenu();
        deleteFromTheBar();
        assertFalse(louvre.exists());
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void hidingTheLastPageAsPrivateClosesThePreview() {
        // Runs AsyncTask work inline on the calling thread, so each hide completes within its
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        preview.findViewById(R.id.ivPrivate).performClick();
        idle();
        // After the first hide, louvre is current, and this second hide empties the pager.
        preview.findViewById(R.id.ivPrivate).performClick();
        idle();
        assertFalse(eiffel.exists());
        assertFalse(louvre.exists());
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void menuDeleteOfTheLastDatedItemDropsItAndItsHeader() {
        // the places screens' date list: a day header with the current picture last under it
        PlacesPhotoandVideo.dDatess.clear();
        // A day Header followed by a single ContentItem for eiffel. Deleting eiffel must remove
        // both the item and the header it was last under, leaving the list empty.
        PlacesPhotoandVideo.dDatess.add(new Header());
        ContentItem item = new ContentItem();
        item.setAl_imagepath(eiffel.getAbsolutePath());
        PlacesPhotoandVideo.dDatess.add(item);
        try {
            deleteFromTheMenu();
            assertFalse(eiffel.exists());
            assertEquals(0, PlacesPhotoandVideo.dDatess.size());
        } finally {
            // dDatess is static, so it is cleared in finally even when an assertion fails, keeping
            // its entries out of later tests.
            PlacesPhotoandVideo.dDatess.clear();
        }
    }

    @Test
    public void copyIntoAFolderWithThatNameRecordsTheNumberedCopy() throws Exception {
        // A Trip folder next to Camera already holds an eiffel.jpg, so the copy cannot keep its
        // name.
        File trip = new File(camera.getParentFile(), "Trip");
        trip.mkdirs();
        TestHost.jpeg(new File(trip, "eiffel.jpg"), 10, 10, System.currentTimeMillis());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertTrue(shadowOf(preview).clickMenuItem(R.id.copyTo));
        AlertDialog lister = ShadowAlertDialog.getLatestAlertDialog();
        // Navigates the folder lister into DCIM and then Trip before confirming.
        TestHost.openFolder(lister, "DCIM/");
        TestHost.openFolder(lister, "Trip/");
        lister.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The copy is expected under the numbered name "eiffel (1).jpg", with eiffel's length.
        File copy = new File(trip, "eiffel (1).jpg");
        assertTrue(copy.exists());
        assertEquals(eiffel.length(), copy.length());
        assertEquals(1, rows(copy.getAbsolutePath()));
        // The copy gets its own place row. The pre-existing file has none, because it was created
        // after setUp's loader ran.
        assertEquals(0, rows(new File(trip, "eiffel.jpg").getAbsolutePath()));
    }
}
