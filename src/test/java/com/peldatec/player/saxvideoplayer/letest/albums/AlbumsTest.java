/*
 * Exercises MainActivity's media screens against files written to Robolectric's external storage:
 * video folders on pager page 0, photo albums on page 3, an album's item grid and its viewer, and
 * the picker that copies chosen media into a new folder. Each test first writes JPEG or MP4 files
 * with chosen modification times, then launches MainActivity so its pages load from them, and
 * drives the UI through clicks, popup items and dialogs, idling the main looper after each step.
 * setUp runs AsyncTask work inline and clears the static dActionMode before every test.
 */
package com.peldatec.player.saxvideoplayer.letest.albums;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.PhotoSelectActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superAlbumItemActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superVideoFolderFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;

/** Video folders, photo albums, album items and the new-album picker. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /**
     * Robolectric's external storage directory, under which every test folder is created.
     */
    private File storage;
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.hostDevice();
        // The ad holders are loaded here because these tests skip the splash that would normally
        // load them.
        TestHost.loadAds(RuntimeEnvironment.getApplication());
        // AsyncTask background work runs at once on the submitting thread, leaving only the posted
        // results for idle() to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // dActionMode is static, so it is cleared before each test.
        superAlbumItemActivity.dActionMode = null;
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * Creates the folder and an 8x8 JPEG in it; modified sets the file's timestamp, which the
     * newest-first orders depend on.
     */
    private File jpeg(String folder, String name, long modified) throws Exception {
        File dir = new File(storage, folder);
        dir.mkdirs();
        return TestHost.jpeg(new File(dir, name), 8, 8, modified);
    }

    /**
     * The file holds only an MP4 ftyp header, enough for it to count as a video here.
     */
    private File video(String folder, String name, long modified) throws Exception {
        File dir = new File(storage, folder);
        dir.mkdirs();
        return TestHost.video(new File(dir, name), modified);
    }

    private void launch() {
        main = TestHost.launchMain();
    }

    /**
     * RecyclerView binds rows only after layout, so it is laid out at 1080x4000 first, tall enough
     * for the few rows these tests create; an unbound position would give a null holder.
     */
    private static View row(RecyclerView rv, int position) {
        TestHost.layOut(rv, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Photo albums: DCIM/Trip (2 photos), Pictures/Zoo (1 photo). */
    private superAlbumFragment albumsPage() throws Exception {
        // Trip holds two photos and Zoo one, so largest-first order puts Trip at row 0 and
        // ascending order puts Zoo there.
        jpeg("DCIM/Trip", "t1.jpg", 1_700_000_000_000L);
        jpeg("DCIM/Trip", "t2.jpg", 1_700_000_100_000L);
        jpeg("Pictures/Zoo", "z1.jpg", 1_700_000_200_000L);
        launch();
        // Page index 3 is the albums page.
        return TestHost.page(main, 3, superAlbumFragment.class);
    }

    @Test
    public void videoFoldersAreListedFromTheMediaAndOpenTheirItems() throws Exception {
        // Two videos in Movies, one in DCIM/Clips and one photo: only video folders are listed,
        // hence two rows.
        video("Movies", "m1.mp4", 1_700_000_000_000L);
        video("Movies", "m2.mp4", 1_700_000_100_000L);
        video("DCIM/Clips", "c1.mp4", 1_700_000_200_000L);
        jpeg("DCIM/Trip", "t1.jpg", 1_700_000_300_000L);
        launch();
        superVideoFolderFragment folders = TestHost.page(main, 0, superVideoFolderFragment.class);

        assertEquals(2, folders.dGridView.getAdapter().getItemCount());
        View first = row(folders.dGridView, 0);
        assertEquals("Movies", text(first, R.id.txtAlbum));
        assertEquals("2 videos", text(first, R.id.txtCount));
        assertEquals("Clips", text(row(folders.dGridView, 1), R.id.txtAlbum));

        first.findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(superAlbumItemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Movies", open.getStringExtra(superConstants.INT_albumName));
        // The bucket id is the hash code of the folder's lowercased absolute path, passed as a
        // decimal string.
        assertEquals(String.valueOf(new File(storage, "Movies").getAbsolutePath().toLowerCase().hashCode()),
                open.getStringExtra(superConstants.INT_bucketId));
    }

    @Test
    public void sortMenuReordersTheAlbumsAndKeepsTheChoice() throws Exception {
        superAlbumFragment albums = albumsPage();
        // default order: by size, largest first
        assertEquals("Trip", text(row(albums.albumGrid, 0), R.id.txtAlbum));

        albums.getView().findViewById(R.id.ivSort).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the Size ASC item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sizeAsc));
        idle();
        assertEquals("Zoo", text(row(albums.albumGrid, 0), R.id.txtAlbum));
        assertEquals("Trip", text(row(albums.albumGrid, 1), R.id.txtAlbum));
        assertEquals("By Size ASC", ((TextView) albums.getView().findViewById(R.id.tvSort)).getText().toString());
        // The choice is kept as "Size_ASC" under albumSort in the "Sort" preferences, so it
        // outlasts the fragment.
        assertEquals("Size_ASC", main.getSharedPreferences("Sort", Context.MODE_PRIVATE).getString("albumSort", null));
    }

    @Test
    public void deleteAlbumAfterConfirmRemovesItsPhotos() throws Exception {
        superAlbumFragment albums = albumsPage();
        // Row 0 is Trip under the default order, so the popup acts on Trip.
        row(albums.albumGrid, 0).findViewById(R.id.imgMore).performClick();
        idle();
        // clickPopupItem searches the on-screen windows newest first for a list holding this
        // title.
        TestHost.clickPopupItem("Delete");
        idle();
        // The warning shows the number of photos about to go, 2 for Trip.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtWarning).contains("2"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        idle();

        assertFalse(new File(storage, "DCIM/Trip/t1.jpg").exists());
        assertFalse(new File(storage, "DCIM/Trip/t2.jpg").exists());
        // Only Trip's files are removed; Zoo's photo stays and the grid drops to one album.
        assertTrue(new File(storage, "Pictures/Zoo/z1.jpg").exists());
        assertEquals(1, albums.albumGrid.getAdapter().getItemCount());
        assertEquals("Zoo", text(row(albums.albumGrid, 0), R.id.txtAlbum));
    }

    @Test
    public void addAlbumToPrivateHidesEachPhotoUnderARandomName() throws Exception {
        superAlbumFragment albums = albumsPage();
        row(albums.albumGrid, 0).findViewById(R.id.imgMore).performClick();
        idle();
        TestHost.clickPopupItem("Add to private");
        idle();

        File trip = new File(storage, "DCIM/Trip");
        assertFalse(new File(trip, "t1.jpg").exists());
        assertFalse(new File(trip, "t2.jpg").exists());
        // Each hidden photo becomes one row in the private table, so two rows for Trip's two
        // photos.
        ArrayList<superCustomMediaPrivate> hidden = new superDBHelper(main).getPrivateData();
        assertEquals(2, hidden.size());
        for (superCustomMediaPrivate row : hidden) {
            File copy = new File(row.getMediaNewPath());
            assertTrue(copy.exists());
            // Each copy stays in the Trip folder under a new 30-character name, while the record
            // keeps the old path ending in t1.jpg or t2.jpg.
            assertEquals(trip, copy.getParentFile());
            assertEquals(30, copy.getName().length());
            assertTrue(row.getMediaPath().endsWith("t1.jpg") || row.getMediaPath().endsWith("t2.jpg"));
        }
        // Trip no longer shows as an album once its visible photos are gone.
        assertEquals(1, albums.albumGrid.getAdapter().getItemCount());
    }

    @Test
    public void albumOpensItsItemsAndATapOpensTheViewer() throws Exception {
        superAlbumFragment albums = albumsPage();
        row(albums.albumGrid, 0).findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(superAlbumItemActivity.class.getName(), open.getComponent().getClassName());
        // Photo albums pass their name as folderName, whereas video folders use the INT_albumName
        // extra.
        assertEquals("Trip", open.getStringExtra("folderName"));

        superAlbumItemActivity items = Robolectric.buildActivity(superAlbumItemActivity.class, open).setup().get();
        idle();
        GridView grid = items.findViewById(R.id.gvAlbumItem);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trip", ((TextView) items.findViewById(R.id.tvTooltitle)).getText().toString());
        // newest first
        assertTrue(superConstants.PHOTO_LIST.get(0).getMediaPath().endsWith("t2.jpg"));

        // Tapping grid position 1 opens superShowImageActivity with that position and the image
        // type "album".
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(items).getNextStartedActivity();
        assertEquals(superShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(superConstants.INT_position, -1));
        assertEquals("album", viewer.getStringExtra("image_type"));
    }

    @Test
    public void pickedPhotoAndVideoAreCopiedIntoTheNewFolder() throws Exception {
        File photo = jpeg("DCIM/Trip", "t1.jpg", 1_700_000_000_000L);
        File clip = video("Movies", "m1.mp4", 1_700_000_100_000L);
        jpeg("DCIM/Trip", "t2.jpg", 1_700_000_200_000L);
        launch();

        // The picker is started as the new-album dialog starts it, with the target folder name as
        // folderName.
        Intent pick = new Intent(main, PhotoSelectActivity.class).putExtra("folderName", "Holiday");
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        idle();
        // photos and videos are offered: t2, m1, t1 (newest first)
        assertEquals(3, select.SELECTION_LIST.size());
        // Positions 1 and 2 pick m1 and t1 from the list t2, m1, t1; checking items is what opens
        // the action mode.
        select.dGvAlbumItem.setItemChecked(1, true);
        select.dGvAlbumItem.setItemChecked(2, true);
        idle();
        assertNotNull(select.dActionMode);
        // Done copies the checked files into Holiday and then returns to MainActivity.
        select.dActionMode.getMenu().performIdentifierAction(R.id.menu_done, 0);
        idle();

        File holiday = new File(storage, "Holiday");
        assertTrue(new File(holiday, photo.getName()).exists());
        assertTrue(new File(holiday, clip.getName()).exists());
        // t2 was not checked, so it must not be copied.
        assertFalse(new File(holiday, "t2.jpg").exists());
        // Equal lengths show the photo's contents were copied in full, not just an empty file
        // created.
        assertEquals(photo.length(), new File(holiday, photo.getName()).length());
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
