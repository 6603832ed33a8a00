/*
 * Tests the places feature end to end under Robolectric: geotagged photos and videos in
 * DCIM/Camera are scanned into city albums on superPlaceActivity and on the main screen's
 * superPlaceFragment page, listed day by day in superPlaceItemActivity, and shown page by page in
 * superPlaceShowActivity. setUp clears the static lists, adapters and running flags those classes
 * share, then writes three geotagged JPEGs and one without a position, so each test starts from
 * Paris with two photos and Tokyo with one. Most tests open the places screen first with
 * openPlaces, whose awaitLoader waits for the background scan and runs what it posts; later
 * screens read the place rows that scan stored through PlaceDbManager. The private helpers find
 * albums, cells and popup entries on screen and drive dialogs as a user would.
 */
package com.peldatec.player.saxvideoplayer.letest.places;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.DbHelper.PlaceDbManager;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceItemActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceItemActivity2;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceShowActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceShowActivity2;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superPlaceFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlacesAlbums;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;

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
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Places: media grouped by the city where they were taken. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacesTest {

    /**
     * DCIM/Camera under external storage, made in setUp; the test photos and videos are written
     * here.
     */
    private File camera;

    @Before
    public void setUp() throws Exception {
        // These fields are static, so without clearing them one test's albums, adapters and
        // running flags would carry into the next test run in the same class loader.
        superPlaceActivity.placesAlbums = null;
        superPlaceActivity.superPlaceAdapter = null;
        superPlaceActivity.srlPlace = null;
        superPlaceActivity.dIsTaskRunning = false;
        superPlaceActivity.dJson1 = null;
        superPlaceFragment.albums = null;
        superPlaceFragment.adapter = null;
        superPlaceFragment.srlPlace = null;
        superPlaceFragment.isTaskRunning = false;
        superPlaceItemActivity.isPlace = false;
        superGlobal.PLACE_ARRAY_LIST.clear();
        superGlobal.PLACEITEM_IMAGELIST.clear();
        TestHost.hostDevice();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        TestHost.geoJpeg(new File(camera, "eiffel.jpg"), 48.8584, 2.2945);   // Paris
        TestHost.geoJpeg(new File(camera, "louvre.jpg"), 48.8606, 2.3376);   // Paris
        TestHost.geoJpeg(new File(camera, "shibuya.jpg"), 35.6595, 139.7005); // Tokyo
        // Written with no position, so this photo must join no album; the delete tests check that
        // it survives.
        TestHost.geoJpeg(new File(camera, "nogps.jpg"), null, null);
    }

    /** opera.mp4, a Paris video taken on its own day, as the media provider lists it. */
    private String parisVideo() throws Exception {
        String opera = TestHost.video(new File(camera, "opera.mp4"), 1_670_000_000_000L).getAbsolutePath();
        // The video's coordinates go in through the media provider, keyed by its _data path,
        // instead of being written into the file like the JPEGs' positions.
        ContentValues at = new ContentValues();
        at.put("_data", opera);
        at.put("latitude", 48.8720);
        at.put("longitude", 2.3316);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, at);
        return opera;
    }

    @Test
    public void renamingAndMovingAVideoKeepItsPlaceRowInStep() throws Exception {
        parisVideo();
        openPlaces();
        superPlaceItemActivity activity = openItems("Paris");
        PlaceDbManager db = new PlaceDbManager(activity).open();
        File trips = new File(Environment.getExternalStorageDirectory(), "Trips");
        trips.mkdirs();

        pickFromMore(activity, new File(camera, "opera.mp4").getAbsolutePath(), "Rename");
        confirmRename("ballet");
        // Only the base name is typed and the extension is kept, so ballet becomes ballet.mp4 and
        // its single place row must follow to the new path.
        File ballet = new File(camera, "ballet.mp4");
        assertTrue(ballet.exists());
        assertEquals(1, rows(db, ballet.getAbsolutePath()));

        pickFromMore(activity, ballet.getAbsolutePath(), "Move to");
        chooseFolder("Trips");
        File moved = new File(trips, "ballet.mp4");
        assertTrue(moved.exists());
        // The moved video's bucket_id is read back from the provider by its new path; the move
        // must record that bucket, in quotes, in the vcdir preference while icdir stays unset.
        Cursor video = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "_data=?", new String[]{moved.getAbsolutePath()}, null);
        assertTrue(video.moveToFirst());
        String bucket = video.getString(0);
        video.close();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertNull(prefs.getString("icdir", null)); // no image folder changed
        assertTrue(prefs.getString("vcdir", ""), prefs.getString("vcdir", "").contains("\"" + bucket + "\""));
    }

    @Test
    public void placeViewerMenuDeleteOfADaysOnlyImageKeepsTheNextDayAndTurnsItsPicture() throws Exception {
        // eiffel and louvre get timestamps 10,000,000,000 ms apart, far more than the 86,400,000
        // ms of a day, so each sits alone under its own day header.
        new File(camera, "eiffel.jpg").setLastModified(1_690_000_000_000L);
        String louvre = new File(camera, "louvre.jpg").getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(louvre)) { // a 60x20 louvre.jpg
            Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The rewritten louvre.jpg carries no position, so the same coordinates are saved again
        // into its EXIF or it would drop out of Paris.
        ExifInterface exif = new ExifInterface(louvre);
        exif.setLatLong(48.8606, 2.3376);
        exif.saveAttributes();
        // Set after saveAttributes, which rewrites the file and would otherwise leave it with a
        // fresh modified time.
        new File(louvre).setLastModified(1_680_000_000_000L);
        superPlaceShowActivity viewer = openViewer();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.delete)); // eiffel, alone on its day
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, superPlaceItemActivity.items.size()); // louvre's day header and louvre
        assertEquals(1, itemIndex(louvre));

        // Turning the 60x20 louvre once and saving gives a 20x60 copy, hence the expected height
        // of 60.
        TestHost.turnAndSave(viewer, 1); // louvre, now on the page
        assertEquals(60, TestHost.bounds(new File(camera, "louvre_rotated90.jpg")).outHeight);
    }

    @Test
    public void placeViewerVaultsAnImageWhoseNamesAreAllTakenInTheVault() throws Exception {
        File vault = new File(Environment.getExternalStorageDirectory(), ".gaVault");
        vault.mkdirs();
        TestHost.write(new File(vault, "eiffel.jpg"), new byte[]{1});
        // The plain name plus eiffel (1) to eiffel (32) make 33 files of one byte each, so any
        // vault file replaced by the image would show a different length.
        for (int n = 1; n <= 32; n++) TestHost.write(new File(vault, "eiffel (" + n + ").jpg"), new byte[]{1});
        superPlaceShowActivity viewer = openViewer();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.vault)); // returns, the viewer goes on
        idle();
        // every name is taken, so the image stays where it was and no vault file is replaced
        assertTrue(new File(camera, "eiffel.jpg").exists());
        assertEquals(1, new File(vault, "eiffel (32).jpg").length());
    }

    /** Lets the running superLoadLocation finish and post its result. */
    private static void awaitLoader() throws InterruptedException {
        // Both flags are polled because the activity and the fragment each keep their own running
        // flag and either may have started the scan; idle then runs the results the scan posted to
        // the main looper.
        TestHost.waitFor(500, 20, () -> !superPlaceActivity.dIsTaskRunning && !superPlaceFragment.isTaskRunning);
        idle();
        assertFalse("loader still running", superPlaceActivity.dIsTaskRunning);
    }

    private static View itemView(RecyclerView rv, int position) {
        // Lays the list out at 1080x4000 so its rows get bound holders;
        // findViewHolderForAdapterPosition returns null for a position with none, which the
        // assertion turns into a failure.
        TestHost.layOut(rv, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no holder at " + position, holder);
        return holder.itemView;
    }

    /** The places screen's position of city's album. */
    private static int albumPosition(String city) {
        return position(superPlaceActivity.placesAlbums, city);
    }

    /**
     * Linear search by city name; a city that is absent fails the test with an AssertionError
     * instead of giving -1.
     */
    private static int position(java.util.List<PlacesAlbums> albums, String city) {
        for (int i = 0; i < albums.size(); i++) {
            if (city.equals(albums.get(i).getdCity())) return i;
        }
        throw new AssertionError("no album " + city);
    }

    private superPlaceActivity openPlaces() throws Exception {
        superPlaceActivity activity = Robolectric.buildActivity(superPlaceActivity.class).setup().get();
        awaitLoader();
        return activity;
    }

    private superPlaceItemActivity openItems(String city) {
        // superPlaceItemActivity takes the city whose media it lists from the dCity extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), superPlaceItemActivity.class).putExtra("dCity", city);
        superPlaceItemActivity activity = Robolectric.buildActivity(superPlaceItemActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static int itemIndex(String path) {
        // Indexes into the static items list, which holds day header rows as well as media, so a
        // day's first media item sits after its header.
        for (int i = 0; i < superPlaceItemActivity.items.size(); i++) {
            if (path.equals(superPlaceItemActivity.items.get(i).getAl_imagepath())) return i;
        }
        throw new AssertionError("no item " + path);
    }

    private static View cell(superPlaceItemActivity activity, String path) {
        RecyclerView rv = activity.findViewById(R.id.rvGallery);
        int index = itemIndex(path);
        // Each cell's frmAlbum view carries its item index as its tag, so the loop walks every
        // adapter position and matches the tag; a cell with no tag simply fails equals.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            View v = itemView(rv, p).findViewById(R.id.frmAlbum);
            if (v != null && Integer.valueOf(index).equals(v.getTag())) return v;
        }
        throw new AssertionError("no cell for " + path);
    }

    /** In the folder chooser on screen, opens folder name and presses Select. */
    private static void chooseFolder(String name) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // openFolder is given the folder name with a trailing slash.
        TestHost.openFolder(chooser, name + "/");
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Selects path's cell and picks action from the more-options popup. */
    private static void pickFromMore(superPlaceItemActivity activity, String path, String action) throws Exception {
        // A long click starts selection with this cell selected, so the more-options popup acts on
        // it; the action is then picked by its title.
        cell(activity, path).performLongClick();
        activity.findViewById(R.id.ivMore).performClick();
        TestHost.clickPopupItem(action);
        idle();
    }

    /** Types name into the rename dialog on screen and confirms it. */
    private static void confirmRename(String name) {
        // The latest dialog is the rename dialog just opened by pickFromMore.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.txtRename)).setText(name);
        rename.findViewById(R.id.txtDialogConfirm).performClick();
        idle();
    }

    /** MainActivity's places page (pager page 4), shown and its scan done. */
    private superPlaceFragment placesPage() throws Exception {
        // Page 4 of the main pager is the places page, and awaitLoader then waits for the scan it
        // starts when first shown.
        superPlaceFragment page = TestHost.page(TestHost.launchMain(), 4, superPlaceFragment.class);
        awaitLoader();
        return page;
    }

    private static int rows(PlaceDbManager db, String path) {
        // Counts the place rows stored for path; the cursor is closed here so repeated checks
        // leave none open.
        Cursor c = db.getMediaInfo(path);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void geotaggedMediaOfTwoCitiesGiveTwoAlbums() throws Exception {
        superPlaceActivity activity = openPlaces();

        // nogps.jpg gives no album, so Paris with eiffel and louvre and Tokyo with shibuya make
        // two.
        assertEquals(2, superPlaceActivity.placesAlbums.size());
        assertEquals(2, superPlaceActivity.placesAlbums.get(albumPosition("Paris")).getPlacesImages().size());
        assertEquals(1, superPlaceActivity.placesAlbums.get(albumPosition("Tokyo")).getPlacesImages().size());
        RecyclerView rv = activity.findViewById(R.id.rvImages);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void tappingAnAlbumShowsTheCitysItemsUnderTheirPlace() throws Exception {
        superPlaceActivity places = openPlaces();
        RecyclerView rv = places.findViewById(R.id.rvImages);
        // Albums are looked up by city, so the test does not depend on the order of the list.
        itemView(rv, albumPosition("Paris")).findViewById(R.id.frmAlbum).performClick();
        Intent next = shadowOf(places).getNextStartedActivity();
        assertEquals(superPlaceItemActivity.class.getName(), next.getComponent().getClassName());

        superPlaceItemActivity items = Robolectric.buildActivity(superPlaceItemActivity.class, next).setup().get();
        idle();
        RecyclerView gallery = items.findViewById(R.id.rvGallery);
        assertEquals(3, gallery.getAdapter().getItemCount()); // one day header, two photos
        android.widget.TextView location = itemView(gallery, 0).findViewById(R.id.tvLocation);
        // The day header at position 0 shows the location, ending with city, region and country
        // joined by commas.
        assertTrue(location.getText().toString(), location.getText().toString().endsWith("Paris,Île-de-France,France"));
    }

    @Test
    public void searchKeepsTheMatchingItemsUnderTheirDay() throws Exception {
        openPlaces();
        superPlaceItemActivity items = openItems("Paris");
        Menu menu = shadowOf(items).getOptionsMenu();
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // With submit false the query filters as typed; "louv" matches only louvre.jpg, and its
        // day header is kept with it.
        search.setQuery("louv", false);
        RecyclerView gallery = items.findViewById(R.id.rvGallery);
        assertEquals(2, gallery.getAdapter().getItemCount()); // the day header and louvre.jpg
        search.setQuery("", false);
        assertEquals(3, gallery.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshAddsANewlyTakenPlace() throws Exception {
        superPlaceActivity activity = openPlaces();
        TestHost.geoJpeg(new File(camera, "bigben.jpg"), 51.5007, -0.1246); // London
        SwipeRefreshLayout srl = activity.findViewById(R.id.srlPlace);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull gesture would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        awaitLoader();
        // The new London photo makes a third album of one image, while Paris and Tokyo are
        // unchanged.
        assertEquals(3, superPlaceActivity.placesAlbums.size());
        assertEquals(1, superPlaceActivity.placesAlbums.get(albumPosition("London")).getPlacesImages().size());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvImages)).getAdapter().getItemCount());
    }

    @Test
    public void offlineTheListShowsTheCitiesKeptInTheDatabase() throws Exception {
        openPlaces();
        TestHost.geoJpeg(new File(camera, "bigben.jpg"), 51.5007, -0.1246); // London, not looked up yet
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new screen must list the cities kept in the database without
        // starting a scan, so London, added after the first scan, stays off the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        superPlaceActivity offline = Robolectric.buildActivity(superPlaceActivity.class).setup().get();
        idle();
        assertFalse(superPlaceActivity.dIsTaskRunning);
        assertEquals(2, superPlaceActivity.placesAlbums.size());
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.rvImages)).getAdapter().getItemCount());
    }

    @Test
    public void deletingTwoSelectedAlbumsRemovesTheirFilesAndRows() throws Exception {
        superPlaceActivity activity = openPlaces();
        RecyclerView rv = activity.findViewById(R.id.rvImages);
        // A long click starts selection on Paris, and a plain click while selecting adds Tokyo.
        itemView(rv, albumPosition("Paris")).findViewById(R.id.frmAlbum).performLongClick();
        itemView(rv, albumPosition("Tokyo")).findViewById(R.id.frmAlbum).performClick();
        activity.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // All three geotagged photos must be gone and no city left in the place database, while
        // nogps.jpg, in no album, is untouched.
        assertFalse(new File(camera, "eiffel.jpg").exists());
        assertFalse(new File(camera, "louvre.jpg").exists());
        assertFalse(new File(camera, "shibuya.jpg").exists());
        assertTrue(new File(camera, "nogps.jpg").exists());
        assertTrue(new PlaceDbManager(activity).open().getAllCities().isEmpty());
    }

    @Test
    public void renameMoveAndCopyKeepFilesAndPlaceRowsInStep() throws Exception {
        openPlaces();
        superPlaceItemActivity activity = openItems("Paris");
        PlaceDbManager db = new PlaceDbManager(activity).open();
        File trips = new File(Environment.getExternalStorageDirectory(), "Trips");
        trips.mkdirs();

        // rename
        String eiffel = new File(camera, "eiffel.jpg").getAbsolutePath();
        pickFromMore(activity, eiffel, "Rename");
        confirmRename("tower");
        File tower = new File(camera, "tower.jpg");
        assertTrue(tower.exists());
        assertFalse(new File(eiffel).exists());
        assertEquals(1, rows(db, tower.getAbsolutePath()));
        // The old path must leave no row behind.
        assertEquals(0, rows(db, eiffel));

        // move
        String louvre = new File(camera, "louvre.jpg").getAbsolutePath();
        pickFromMore(activity, louvre, "Move to");
        chooseFolder("Trips");
        File moved = new File(trips, "louvre.jpg");
        assertTrue(moved.exists());
        assertFalse(new File(louvre).exists());
        // A move changes the row's path to the new folder.
        assertEquals(1, rows(db, moved.getAbsolutePath()));

        // copy
        pickFromMore(activity, tower.getAbsolutePath(), "Copy to");
        chooseFolder("Trips");
        File copy = new File(trips, "tower.jpg");
        // The copy's row appears later, so the test polls for it before checking; tower.jpg itself
        // must stay in Camera.
        TestHost.waitFor(200, 20, () -> rows(db, copy.getAbsolutePath()) > 0);
        assertTrue(copy.exists());
        assertTrue(tower.exists());
        assertEquals(1, rows(db, copy.getAbsolutePath()));
        // Paris now has three rows: tower.jpg in Camera, and louvre.jpg and tower.jpg in Trips.
        assertEquals(3, db.getMediaOfCity("Paris").size());
    }

    @Test
    public void placeViewerRotatesAndSavesACopy() throws Exception {
        superPlaceShowActivity viewer = openViewer();
        // eiffel and louvre make the two pages.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.vpImages)).getAdapter().getCount());
        TestHost.turnAndSave(viewer, 1);

        File saved = new File(camera, "eiffel_rotated90.jpg");
        assertTrue(saved.exists());
        BitmapFactory.Options o = TestHost.bounds(saved);
        // geoJpeg's photos are 40x20, so one quarter turn saves a 20x40 copy named with
        // _rotated90.
        assertEquals(20, o.outWidth);
        assertEquals(40, o.outHeight);
    }

    /** The place viewer on eiffel.jpg, opened from the Paris items as the user taps it. */
    private superPlaceShowActivity openViewer() throws Exception {
        openPlaces();
        superPlaceItemActivity items = openItems("Paris");
        // the ad gate the tap goes through, loaded as Splash_Activity does
        TestHost.loadAds(items);
        // A tap outside selection mode opens the viewer; the intent it starts is then used to
        // build the viewer and make it visible as on a device.
        cell(items, new File(camera, "eiffel.jpg").getAbsolutePath()).performClick();
        Intent next = shadowOf(items).getNextStartedActivity();
        assertEquals(superPlaceShowActivity.class.getName(), next.getComponent().getClassName());
        superPlaceShowActivity viewer = Robolectric.buildActivity(superPlaceShowActivity.class, next).setup().visible().get();
        idle();
        return viewer;
    }

    @Test
    public void placeViewerTurnsTwiceTheNewPageAfterASwipe() throws Exception {
        superPlaceShowActivity viewer = openViewer();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.clock90)); // eiffel turned, not saved
        ((ViewPager) viewer.findViewById(R.id.vpImages)).setCurrentItem(1);
        idle();
        // Two turns on louvre make 180 degrees and keep its 40x20 size; the earlier unsaved turn
        // of eiffel must not add to them.
        TestHost.turnAndSave(viewer, 2);
        BitmapFactory.Options o = TestHost.bounds(new File(camera, "louvre_rotated90.jpg"));
        assertEquals(40, o.outWidth); // louvre turned by 180
        assertEquals(20, o.outHeight);
    }

    @Test
    public void placeViewerMenuDeleteDropsThePage() throws Exception {
        superPlaceShowActivity viewer = openViewer();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(camera, "eiffel.jpg").exists());
        // Deleting the shown image takes its page out of the two-page pager, leaving one.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vpImages)).getAdapter().getCount());
    }

    @Test
    public void placeViewerInfoDatesWithAFourDigitYear() throws Exception {
        superPlaceShowActivity viewer = openViewer();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.info));
        String date = ((android.widget.TextView) viewer.infod.findViewById(R.id.tvModified)).getText().toString();
        // The date must begin as dd/dd/yyyy followed by a space, with the four-digit year the
        // test's name asks for.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} .*"));
    }

    @Test
    public void fragmentOpenAndGifTapReachTheSecondScreens() throws Exception {
        // superPlaceFragment: the "Open" entry of its more-options popup opens superPlaceItemActivity2.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        superPlaceFragment fragment = new superPlaceFragment();
        // commitNow adds the fragment at once, so its view exists and its scan has started before
        // awaitLoader.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        awaitLoader();
        RecyclerView rv = fragment.getView().findViewById(R.id.rvImages);
        int paris = -1;
        // Finds Paris in the fragment's static album list; paris stays -1 if absent, and itemView
        // then fails on the missing holder.
        for (int i = 0; i < superPlaceFragment.albums.size(); i++) {
            PlacesAlbums a = superPlaceFragment.albums.get(i);
            if ("Paris".equals(a.getdCity())) paris = i;
        }
        itemView(rv, paris).findViewById(R.id.frmAlbum).performLongClick();
        fragment.getView().findViewById(R.id.ivMore).performClick();
        idle();
        View open = null;
        // Popups live in their own windows, so every window root is searched, and the last root
        // holding an open entry is used.
        for (View root : TestHost.windowRoots()) {
            if (root.findViewById(R.id.open) != null) open = root.findViewById(R.id.open);
        }
        assertNotNull(open);
        open.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(superPlaceItemActivity2.class.getName(), next.getComponent().getClassName());
        // The city is passed under the superGlobal.TIMESTAMP key.
        assertEquals("Paris", next.getStringExtra(superGlobal.TIMESTAMP));
        superPlaceItemActivity2 second = Robolectric.buildActivity(superPlaceItemActivity2.class, next).setup().get();
        // The shared PLACEITEM_IMAGELIST fills after setup returns, so the test waits for two
        // entries and then requires exactly eiffel and louvre.
        TestHost.waitFor(100, 20, () -> superGlobal.PLACEITEM_IMAGELIST.size() >= 2);
        assertEquals(2, superGlobal.PLACEITEM_IMAGELIST.size());

        // superPlaceShowActivity2: a place gif (here one copied in with its place row) opens it.
        File gif = new File(camera, "loop.gif");
        // The file is written as PNG data under a .gif name.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(gif));
        // The row uses id 99, the Paris city, region and country, and type img, so the file lists
        // among the Paris items without a rescan.
        new PlaceDbManager(host).open().insert(99, gif.getName(), gif.getAbsolutePath(), String.valueOf(gif.length()),
                "Camera", "", camera.getAbsolutePath(), "", "Paris", "Île-de-France", "France",
                String.valueOf(System.currentTimeMillis()), "img");
        superPlaceItemActivity items = openItems("Paris");
        cell(items, gif.getAbsolutePath()).performClick();
        Intent show = shadowOf(items).getNextStartedActivity();
        // A gif tap opens superPlaceShowActivity2 rather than superPlaceShowActivity.
        assertEquals(superPlaceShowActivity2.class.getName(), show.getComponent().getClassName());
        superPlaceShowActivity2 viewer = Robolectric.buildActivity(superPlaceShowActivity2.class, show).setup().get();
        idle();
        assertEquals(gif.getAbsolutePath(), superPlaceItemActivity.placesImages.get(viewer.dViewPager.getCurrentItem()).getPath());
        // The pager holds eiffel, louvre and loop.gif, and opens on the tapped gif.
        assertEquals(3, viewer.dViewPager.getAdapter().getCount());
    }

    @Test
    public void placesPageListsTheCitiesOnItsFirstShowingAndVaultsTheLastTile() throws Exception {
        superPlaceFragment page = placesPage();
        RecyclerView rv = page.getView().findViewById(R.id.rvImages);
        assertEquals(2, rv.getAdapter().getItemCount());

        itemView(rv, 1).findViewById(R.id.frmAlbum).performLongClick(); // the last tile
        page.getView().findViewById(R.id.ivMore).performClick();
        idle();
        View vault = null;
        for (View root : TestHost.windowRoots()) {
            if (root.findViewById(R.id.vault) != null) vault = root.findViewById(R.id.vault);
        }
        vault.performClick();
        idle();
        // Vaulting the one selected album leaves one of the two.
        assertEquals(1, superPlaceFragment.albums.size());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void tappingACityOnThePlacesPageWhileTheScanRunsShowsItsItems() throws Exception {
        superPlaceFragment page = placesPage();
        TestHost.geoJpeg(new File(camera, "bigben.jpg"), 51.5007, -0.1246); // London, a new city
        // Runnable::run makes the scan's background work run as soon as it is executed, so only
        // its main-looper results stay queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SwipeRefreshLayout srl = page.getView().findViewById(R.id.srlPlace);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // London shows while the scan's end is still queued
        for (int i = 0; i < 50 && superPlaceFragment.albums.isEmpty(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(superPlaceFragment.isTaskRunning);
        int paris = 0;
        while (!"Paris".equals(superPlaceFragment.albums.get(paris).getdCity())) paris++;
        itemView((RecyclerView) page.getView().findViewById(R.id.rvImages), paris).findViewById(R.id.frmAlbum).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        superPlaceItemActivity items = Robolectric.buildActivity(superPlaceItemActivity.class, next).setup().get();
        // Paris's items show a day header and two photos even though the scan has not finished.
        assertEquals(3, ((RecyclerView) items.findViewById(R.id.rvGallery)).getAdapter().getItemCount());
    }

    @Test
    public void placeItemsCountAfreshAndPrivateOrDeleteKeepTheNextDaysItem() throws Exception {
        // arc, eiffel, louvre and opera get timestamps 10,000,000,000 ms apart, newest first, so
        // Paris spans four days of one item each: eight rows with their headers.
        File arc = TestHost.geoJpeg(new File(camera, "arc.jpg"), 48.8738, 2.2950); // Paris, a third day
        arc.setLastModified(1_700_000_000_000L);
        new File(camera, "eiffel.jpg").setLastModified(1_690_000_000_000L);
        String louvre = new File(camera, "louvre.jpg").getAbsolutePath();
        new File(louvre).setLastModified(1_680_000_000_000L);
        String opera = TestHost.video(new File(camera, "opera.mp4"), 1_670_000_000_000L).getAbsolutePath(); // Paris, a fourth day
        ContentValues at = new ContentValues();
        at.put("_data", opera);
        at.put("latitude", 48.8720);
        at.put("longitude", 2.3316);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, at);
        openPlaces();
        Intent paris = new Intent(RuntimeEnvironment.getApplication(), superPlaceItemActivity.class).putExtra("dCity", "Paris");
        // The controller is kept so this first visit can be taken through pause, stop and destroy
        // before a second one opens.
        ActivityController<superPlaceItemActivity> visit = Robolectric.buildActivity(superPlaceItemActivity.class, paris).setup(); // a first visit
        idle();
        cell(visit.get(), opera).performLongClick();
        visit.get().findViewById(R.id.ivDelete).performClick(); // the video, alone on its day
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(opera).exists());
        // Deleting opera removes its day as well: three days of one item make six rows.
        assertEquals(6, ((RecyclerView) visit.get().findViewById(R.id.rvGallery)).getAdapter().getItemCount());
        visit.pause().stop().destroy();
        superPlaceItemActivity items = openItems("Paris");
        cell(items, arc.getAbsolutePath()).performLongClick();
        // The count shows selected over media items, 1 of arc, eiffel and louvre; day headers are
        // not counted.
        assertEquals("1/3", ((android.widget.TextView) items.findViewById(R.id.tvCount)).getText().toString());

        items.findViewById(R.id.ivPrivate).performClick(); // arc, alone on its day
        idle();
        cell(items, new File(camera, "eiffel.jpg").getAbsolutePath()).performLongClick();
        items.findViewById(R.id.ivDelete).performClick(); // eiffel, alone on its day
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With arc and eiffel gone only louvre's day is left: its header at 0 and louvre at 1.
        assertEquals(1, itemIndex(louvre));
        assertEquals(2, ((RecyclerView) items.findViewById(R.id.rvGallery)).getAdapter().getItemCount());

        TestHost.loadAds(items);
        cell(items, louvre).performClick(); // the delete left selection mode: a tap opens
        Intent next = shadowOf(items).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(superPlaceShowActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The places page's position of city's album. */
    private static int pagePosition(String city) {
        // Same lookup as albumPosition, but in the fragment's static album list.
        return position(superPlaceFragment.albums, city);
    }

    /** Clicks the entry id of the more-options popup on screen. */
    private static void clickMoreOption(int id) throws Exception {
        // Searches every window root for the entry, since the popup sits in its own window, and
        // clicks the last match.
        View option = null;
        for (View root : TestHost.windowRoots()) {
            if (root.findViewById(id) != null) option = root.findViewById(id);
        }
        assertNotNull(option);
        option.performClick();
        idle();
    }

    private static String cities(java.util.List<PlacesAlbums> albums) {
        StringBuilder names = new StringBuilder();
        // Joins the city names with spaces in list order, so the expected strings check the
        // albums' order as well as their names.
        for (PlacesAlbums album : albums) names.append(album.getdCity()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void deletingAlbumsOnThePlacesScreenTakesThemOffTheList() throws Exception {
        // With London and Berlin added the screen starts with four albums.
        TestHost.geoJpeg(new File(camera, "bigben.jpg"), 51.5007, -0.1246); // London
        TestHost.geoJpeg(new File(camera, "gate.jpg"), 52.5163, 13.3777);   // Berlin
        superPlaceActivity activity = openPlaces();
        RecyclerView rv = activity.findViewById(R.id.rvImages);

        itemView(rv, albumPosition("London")).findViewById(R.id.frmAlbum).performLongClick(); // one album
        activity.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Deleted successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Berlin Paris Tokyo", cities(superPlaceActivity.placesAlbums));
        assertEquals(3, rv.getAdapter().getItemCount());

        // The second delete selects two albums, Paris by long click and Tokyo by click, and must
        // leave only Berlin.
        itemView(rv, albumPosition("Paris")).findViewById(R.id.frmAlbum).performLongClick(); // two albums
        itemView(rv, albumPosition("Tokyo")).findViewById(R.id.frmAlbum).performClick();
        activity.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Berlin", cities(superPlaceActivity.placesAlbums));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void reopeningThePlacesScreenWhileItsScanRunsListsEachCityOnce() throws Exception {
        openPlaces(); // Paris and Tokyo are kept in the database
        java.util.List<Runnable> scans = new java.util.ArrayList<>();
        // Collecting the executed work in scans instead of running it keeps the new scan
        // unfinished while the screen is checked.
        ShadowPausedAsyncTask.overrideExecutor(scans::add); // the new scan is still running
        superPlaceActivity again = Robolectric.buildActivity(superPlaceActivity.class).setup().get();
        assertTrue(superPlaceActivity.dIsTaskRunning);
        // While that scan runs the screen lists the two cities already in the database, each once.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rvImages)).getAdapter().getItemCount());
        // The held work then runs, and awaitLoader requires both running flags to have cleared.
        for (Runnable scan : scans) scan.run();
        awaitLoader();
    }

    @Test
    public void deletingAlbumsOnThePlacesPageTakesThemOffTheList() throws Exception {
        TestHost.geoJpeg(new File(camera, "bigben.jpg"), 51.5007, -0.1246); // London
        TestHost.geoJpeg(new File(camera, "gate.jpg"), 52.5163, 13.3777);   // Berlin
        superPlaceFragment page = placesPage();
        RecyclerView rv = page.getView().findViewById(R.id.rvImages);

        itemView(rv, pagePosition("London")).findViewById(R.id.frmAlbum).performLongClick(); // one album
        page.getView().findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Deleted successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The fragment must keep the same order as the places screen.
        assertEquals("Berlin Paris Tokyo", cities(superPlaceFragment.albums));
        assertEquals(3, rv.getAdapter().getItemCount());

        itemView(rv, pagePosition("Paris")).findViewById(R.id.frmAlbum).performLongClick(); // two albums
        itemView(rv, pagePosition("Tokyo")).findViewById(R.id.frmAlbum).performClick();
        page.getView().findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(camera, "eiffel.jpg").exists());
        assertFalse(new File(camera, "louvre.jpg").exists());
        assertFalse(new File(camera, "shibuya.jpg").exists());
        assertEquals("Berlin", cities(superPlaceFragment.albums));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void movingTwoAlbumsOnThePlacesPagePutsEachInItsOwnFolderOfTheChosenOne() throws Exception {
        File trips = new File(Environment.getExternalStorageDirectory(), "Trips");
        new File(trips, "Paris").mkdirs(); // a folder of the album's name is there already
        superPlaceFragment page = placesPage();
        RecyclerView rv = page.getView().findViewById(R.id.rvImages);
        itemView(rv, pagePosition("Paris")).findViewById(R.id.frmAlbum).performLongClick();
        itemView(rv, pagePosition("Tokyo")).findViewById(R.id.frmAlbum).performClick();
        page.getView().findViewById(R.id.ivMore).performClick();
        idle();
        clickMoreOption(R.id.moveTO);
        chooseFolder("Trips");

        // Because Trips/Paris exists, the Paris album goes to Paris (1); Tokyo has no clash, keeps
        // its name, and its photo leaves Camera.
        assertTrue(new File(trips, "Paris (1)/eiffel.jpg").exists());
        assertTrue(new File(trips, "Paris (1)/louvre.jpg").exists());
        assertTrue(new File(trips, "Tokyo/shibuya.jpg").exists());
        assertFalse(new File(camera, "shibuya.jpg").exists());
    }

    @Test
    public void vaultingTwoAlbumsOnThePlacesPageMovesBoth() throws Exception {
        TestHost.geoJpeg(new File(camera, "bigben.jpg"), 51.5007, -0.1246); // London
        superPlaceFragment page = placesPage();
        RecyclerView rv = page.getView().findViewById(R.id.rvImages);
        itemView(rv, pagePosition("Paris")).findViewById(R.id.frmAlbum).performLongClick();
        itemView(rv, pagePosition("Tokyo")).findViewById(R.id.frmAlbum).performClick();
        page.getView().findViewById(R.id.ivMore).performClick();
        idle();
        // Both selected albums move into .gaVault under external storage, and only London is left
        // on the page.
        clickMoreOption(R.id.vault);

        File vault = new File(Environment.getExternalStorageDirectory(), ".gaVault");
        assertTrue(new File(vault, "eiffel.jpg").exists());
        assertTrue(new File(vault, "louvre.jpg").exists());
        assertTrue(new File(vault, "shibuya.jpg").exists());
        assertEquals("London", cities(superPlaceFragment.albums));
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
