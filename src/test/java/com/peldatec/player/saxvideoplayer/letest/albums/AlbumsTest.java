package com.peldatec.player.saxvideoplayer.letest.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.ApplicationClass;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.PhotoSelectActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superAlbumItemActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superVideoFolderFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.stubs.media.StubMediaProvider;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Issue 11: video folders, photo albums, album items and the new-album picker. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    private File storage;
    private MainActivity main;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(StubMediaProvider.class, "media");
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ApplicationClass.admob = ApplicationClass.loadadadmob(ctx);
        ApplicationClass.facbook = ApplicationClass.loadad(ctx);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        superAlbumItemActivity.dActionMode = null;
        storage = Environment.getExternalStorageDirectory();
    }

    private File jpeg(String folder, String name, long modified) throws Exception {
        File dir = new File(storage, folder);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.setLastModified(modified);
        return f;
    }

    private File video(String folder, String name, long modified) throws Exception {
        File dir = new File(storage, folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        f.setLastModified(modified);
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clearNextStartedActivities();
    }

    private <T extends Fragment> T page(int index, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Photo albums: DCIM/Trip (2 photos), Pictures/Zoo (1 photo). */
    private superAlbumFragment albumsPage() throws Exception {
        jpeg("DCIM/Trip", "t1.jpg", 1_700_000_000_000L);
        jpeg("DCIM/Trip", "t2.jpg", 1_700_000_100_000L);
        jpeg("Pictures/Zoo", "z1.jpg", 1_700_000_200_000L);
        launch();
        return page(3, superAlbumFragment.class);
    }

    @Test
    public void videoFoldersAreListedFromTheMediaAndOpenTheirItems() throws Exception {
        video("Movies", "m1.mp4", 1_700_000_000_000L);
        video("Movies", "m2.mp4", 1_700_000_100_000L);
        video("DCIM/Clips", "c1.mp4", 1_700_000_200_000L);
        jpeg("DCIM/Trip", "t1.jpg", 1_700_000_300_000L);
        launch();
        superVideoFolderFragment folders = page(0, superVideoFolderFragment.class);

        assertEquals(2, folders.dGridView.getAdapter().getItemCount());
        View first = row(folders.dGridView, 0);
        assertEquals("Movies", text(first, R.id.txtAlbum));
        assertEquals("2 videos", text(first, R.id.txtCount));
        assertEquals("Clips", text(row(folders.dGridView, 1), R.id.txtAlbum));

        first.findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(superAlbumItemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Movies", open.getStringExtra(superConstants.INT_albumName));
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
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sizeAsc));
        idle();
        assertEquals("Zoo", text(row(albums.albumGrid, 0), R.id.txtAlbum));
        assertEquals("Trip", text(row(albums.albumGrid, 1), R.id.txtAlbum));
        assertEquals("By Size ASC", ((TextView) albums.getView().findViewById(R.id.tvSort)).getText().toString());
        assertEquals("Size_ASC", main.getSharedPreferences("Sort", 0).getString("albumSort", null));
    }

    @Test
    public void deleteAlbumAfterConfirmRemovesItsPhotos() throws Exception {
        superAlbumFragment albums = albumsPage();
        row(albums.albumGrid, 0).findViewById(R.id.imgMore).performClick();
        idle();
        pickPopupItem("Delete");
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtWarning).contains("2"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        idle();

        assertFalse(new File(storage, "DCIM/Trip/t1.jpg").exists());
        assertFalse(new File(storage, "DCIM/Trip/t2.jpg").exists());
        assertTrue(new File(storage, "Pictures/Zoo/z1.jpg").exists());
        assertEquals(1, albums.albumGrid.getAdapter().getItemCount());
        assertEquals("Zoo", text(row(albums.albumGrid, 0), R.id.txtAlbum));
    }

    @Test
    public void addAlbumToPrivateHidesEachPhotoUnderARandomName() throws Exception {
        superAlbumFragment albums = albumsPage();
        row(albums.albumGrid, 0).findViewById(R.id.imgMore).performClick();
        idle();
        pickPopupItem("Add to private");

        File trip = new File(storage, "DCIM/Trip");
        assertFalse(new File(trip, "t1.jpg").exists());
        assertFalse(new File(trip, "t2.jpg").exists());
        ArrayList<superCustomMediaPrivate> hidden = new superDBHelper(main).getPrivateData();
        assertEquals(2, hidden.size());
        for (superCustomMediaPrivate row : hidden) {
            File copy = new File(row.getMediaNewPath());
            assertTrue(copy.exists());
            assertEquals(trip, copy.getParentFile());
            assertEquals(30, copy.getName().length());
            assertTrue(row.getMediaPath().endsWith("t1.jpg") || row.getMediaPath().endsWith("t2.jpg"));
        }
        assertEquals(1, albums.albumGrid.getAdapter().getItemCount());
    }

    @Test
    public void albumOpensItsItemsAndATapOpensTheViewer() throws Exception {
        superAlbumFragment albums = albumsPage();
        row(albums.albumGrid, 0).findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(superAlbumItemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Trip", open.getStringExtra("folderName"));

        superAlbumItemActivity items = Robolectric.buildActivity(superAlbumItemActivity.class, open).setup().get();
        idle();
        GridView grid = items.findViewById(R.id.gvAlbumItem);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trip", ((TextView) items.findViewById(R.id.tvTooltitle)).getText().toString());
        // newest first
        assertTrue(superConstants.PHOTO_LIST.get(0).getMediaPath().endsWith("t2.jpg"));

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

        Intent pick = new Intent(main, PhotoSelectActivity.class).putExtra("folderName", "Holiday");
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick).setup().get();
        idle();
        // photos and videos are offered: t2, m1, t1 (newest first)
        assertEquals(3, select.SELECTION_LIST.size());
        select.dGvAlbumItem.setItemChecked(1, true);
        select.dGvAlbumItem.setItemChecked(2, true);
        idle();
        assertNotNull(select.dActionMode);
        select.dActionMode.getMenu().performIdentifierAction(R.id.menu_done, 0);
        idle();

        File holiday = new File(storage, "Holiday");
        assertTrue(new File(holiday, photo.getName()).exists());
        assertTrue(new File(holiday, clip.getName()).exists());
        assertFalse(new File(holiday, "t2.jpg").exists());
        assertEquals(photo.length(), new File(holiday, photo.getName()).length());
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the item titled title in the popup menu on screen. */
    private static void pickPopupItem(String title) throws Exception {
        List<View> roots = windowRoots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getCount(); p++) {
                if (title.equals(String.valueOf(adapter.getItem(p)))) {
                    list.performItemClick(null, p, adapter.getItemId(p));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Views of every window on screen (activity, dialogs, popups), newest last. */
    private static List<View> windowRoots() throws Exception {
        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
        Object global = wmg.getMethod("getInstance").invoke(null);
        String[] names = (String[]) wmg.getMethod("getViewRootNames").invoke(global);
        List<View> roots = new ArrayList<>();
        for (String name : names) roots.add((View) wmg.getMethod("getRootView", String.class).invoke(global, name));
        return roots;
    }
}
