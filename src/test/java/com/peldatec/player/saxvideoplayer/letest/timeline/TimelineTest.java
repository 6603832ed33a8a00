/*
 * Exercises MainActivity's timeline page, its recent strip and the recent screen, and the
 * favourites page, using pictures and a video laid down with set timestamps in the camera and
 * movies folders. setUp runs the app's AsyncTasks inline and clears the static lists and action
 * mode that superTimeLineFragment and superConstants keep, because those statics outlive a single
 * test. The timeline adapter flattens date sections into one list of headers and rows, so tests
 * address rows by flat position. Sheets and confirm dialogs are driven through the latest dialog,
 * and results are read from disk, the database helper and the intents MainActivity starts.
 */
package com.peldatec.player.saxvideoplayer.letest.timeline;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.superactivity.Fav_frag;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.VideoViewActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superRecentActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superTimeLineFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/** The timeline (MainActivity page 1), recent strip and screen, favourites (page 2). */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * Holds the two pictures; files moved, copied or hidden from here are checked in it.
     */
    private File camera;
    /**
     * Holds the video, and is the target folder in the copy test.
     */
    private File movies;
    /**
     * Set by launch; the started intents are read from its shadow.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.hostDevice();
        TestHost.loadAds(RuntimeEnvironment.getApplication());
        // the app's AsyncTasks run their background part at once, in order
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // actionMode is static, so a mode left over from an earlier test would show up as a
        // selection in the long-press test.
        superTimeLineFragment.actionMode = null;
        // These lists are static and filled as data loads; clearing them makes the counts come
        // from this test's files only.
        superConstants.MOMENT_LIST.clear();
        superConstants.RECENT_IMAGES.clear();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        camera.mkdirs();
        movies.mkdirs();
    }

    /**
     * clear() zeroes every field first, including milliseconds, so the result is exact. Calendar
     * months are 0-based, so month 3 becomes Calendar.MARCH, whose value is 2. The time is taken
     * in the default time zone.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    /** Three files: a.jpg (5 Mar 2024), b.jpg and c.mp4 (7 Mar 2024, c newest). */
    private void threeMedia() throws Exception {
        // The two files of the later day are one hour apart, which puts c before b in that
        // newest-first section.
        TestHost.jpeg(new File(camera, "a.jpg"), 8, 8, at(2024, 3, 5, 10));
        TestHost.jpeg(new File(camera, "b.jpg"), 8, 8, at(2024, 3, 7, 9));
        TestHost.video(new File(movies, "c.mp4"), at(2024, 3, 7, 10));
    }

    private void launch() {
        main = TestHost.launchMain();
    }

    /**
     * A 4000-pixel height lays out all five flat positions; findViewHolderForAdapterPosition
     * returns null for a position without a bound holder.
     */
    private RecyclerView.ViewHolder row(superTimeLineFragment timeline, int flatPosition) {
        RecyclerView rv = timeline.dRvTimeLine;
        TestHost.layOut(rv, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(flatPosition);
    }

    /**
     * Opens the row's "more" sheet and taps the given action in it, idling after each tap so the
     * dialog is shown and its work has run.
     */
    private void bottomSheet(superTimeLineFragment timeline, int flatPosition, int action) {
        row(timeline, flatPosition).itemView.findViewById(R.id.more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        idle();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void mediaOfTwoDatesGiveTwoSectionsAndTapOpensViewerAtItsIndex() throws Exception {
        threeMedia();
        // Gives the retriever a duration for the video's path: 3725000 ms is 3725 s, that is 1 h 2
        // min 5 s, shown as 01:02:05.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(new File(movies, "c.mp4").getAbsolutePath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        launch();
        superTimeLineFragment timeline = TestHost.page(main, 1, superTimeLineFragment.class);

        // The files fall on two days, so there are two sections, newest day first, and that day
        // holds two items.
        assertEquals(2, superConstants.superSectionList.size());
        assertEquals("07 Mar 2024", superConstants.superSectionList.get(0).getTimestamp());
        assertEquals(2, superConstants.superSectionList.get(0).getItemCount());
        assertEquals("05 Mar 2024", superConstants.superSectionList.get(1).getTimestamp());
        // header, c, b, header, a
        assertEquals(5, timeline.dRvTimeLine.getAdapter().getItemCount());
        assertEquals("07 Mar 2024", ((TextView) row(timeline, 0).itemView.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("c.mp4", ((TextView) row(timeline, 1).itemView.findViewById(R.id.vname)).getText().toString());
        // Work posted during binding has to run before the duration text is read.
        idle();
        assertEquals("01:02:05", ((TextView) row(timeline, 1).itemView.findViewById(R.id.v_duration)).getText().toString());
        assertEquals("a.jpg", ((TextView) row(timeline, 4).itemView.findViewById(R.id.vname)).getText().toString());

        row(timeline, 4).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(superShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The index counts media only, without headers: c is 0, b is 1 and a is 2, while a sits at
        // flat position 4.
        assertEquals(2, viewer.getIntExtra(superConstants.INT_position, -1));
        assertEquals("moment", viewer.getStringExtra("image_type"));
    }

    @Test
    public void longPressSelectsTheRowAndDeleteRemovesOnlyTheSelection() throws Exception {
        threeMedia();
        launch();
        superTimeLineFragment timeline = TestHost.page(main, 1, superTimeLineFragment.class);

        // a header is no row: long-pressing it selects nothing
        row(timeline, 3).itemView.performLongClick();
        assertNull(superTimeLineFragment.actionMode);

        row(timeline, 4).itemView.performLongClick();
        assertNotNull(superTimeLineFragment.actionMode);
        // The action mode title is the number of selected rows.
        assertEquals("1", superTimeLineFragment.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, row(timeline, 4).itemView.findViewById(R.id.llSelected).getVisibility());

        superTimeLineFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete 1 files?", ((TextView) confirm.findViewById(R.id.txtWarning)).getText().toString());
        click(R.id.txtDialogConfirm);

        assertFalse(new File(camera, "a.jpg").exists());
        assertTrue(new File(camera, "b.jpg").exists());
        assertTrue(new File(movies, "c.mp4").exists());
        // With a gone, two files remain, and the earlier day's section disappears because a was
        // its only file.
        assertEquals(2, superConstants.MOMENT_LIST.size());
        assertEquals(1, superConstants.superSectionList.size());
    }

    /**
     * bb3 opens the copy and move flow. The test creates a new album named Trip, confirms it, then
     * picks Move; the file must end up in the album and leave the camera folder.
     */
    @Test
    public void moveToNewAlbumFromTheRowsSheet() throws Exception {
        threeMedia();
        launch();
        superTimeLineFragment timeline = TestHost.page(main, 1, superTimeLineFragment.class);

        bottomSheet(timeline, 2, R.id.bb3); // b.jpg: copy / move
        click(R.id.tvCreateNew);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtNewAlbum)).setText("Trip");
        click(R.id.txtDialogConfirm);
        click(R.id.tvMove);

        // New albums are made as subfolders of the app's gallery directory.
        File moved = new File(new File(superAppUtils.createGalleryDirectory(), "Trip"), "b.jpg");
        assertTrue(moved.exists());
        assertFalse(new File(camera, "b.jpg").exists());
        assertTrue(new File(camera, "a.jpg").exists());
    }

    /**
     * Picking the first folder of the list and Copy leaves the original in place and puts a
     * duplicate in that folder.
     */
    @Test
    public void copyIntoAFolderPickedFromTheList() throws Exception {
        threeMedia();
        launch();
        superTimeLineFragment timeline = TestHost.page(main, 1, superTimeLineFragment.class);

        bottomSheet(timeline, 4, R.id.bb3); // a.jpg
        GridView folders = ShadowDialog.getLatestDialog().findViewById(R.id.lvFolder);
        // Checks that list entry 0 is the Movies bucket, so the copy below is expected there.
        assertEquals("Movies", superConstants.VideoList.get(0).getMediaBucketName());
        // A null view with position 0 and id 0 is enough for the grid's item click listener.
        folders.performItemClick(null, 0, 0);
        idle();
        click(R.id.tvCopy);

        assertTrue(new File(movies, "a.jpg").exists());
        assertTrue(new File(camera, "a.jpg").exists());
    }

    @Test
    public void privateHidesTheFileThenShareSendsOnlyTheSheetsRow() throws Exception {
        threeMedia();
        launch();
        superTimeLineFragment timeline = TestHost.page(main, 1, superTimeLineFragment.class);

        // bb1 makes b.jpg private: the file leaves its name in the camera folder and the database
        // records the original and new paths.
        bottomSheet(timeline, 2, R.id.bb1); // b.jpg: private
        assertFalse(new File(camera, "b.jpg").exists());
        ArrayList<superCustomMediaPrivate> hidden = new superDBHelper(main).getPrivateData();
        assertEquals(1, hidden.size());
        assertEquals(new File(camera, "b.jpg").getAbsolutePath(), hidden.get(0).getMediaPath());
        assertTrue(new File(hidden.get(0).getMediaNewPath()).exists());
        // The hidden copy stays in the same folder under another name.
        assertEquals(camera.getAbsolutePath(), new File(hidden.get(0).getMediaNewPath()).getParent());

        // now c, a: the sheet of c must not also act on the row private left checked
        shadowOf(main).clearNextStartedActivities();
        // With b gone the flat list is header, c, header, a, so position 1 is c.
        bottomSheet(timeline, 1, R.id.bb2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("com.peldatec.player.saxvideoplayer.letest.provider", uris.get(0).getAuthority());
        // The URI path ends with the file's folder and name below the storage root.
        assertTrue(uris.get(0).getPath().endsWith("/Movies/c.mp4"));
    }

    @Test
    public void recentStripShowsMediaSinceRecentTimeAndOpensRecentScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Sets the flag the strip checks, and a recent time between the two days, so only the
        // later day's b and c count as recent.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("firstRecent", true).commit();
        superSharedPref.setRecentTime(ctx, new java.util.Date(at(2024, 3, 6, 9)));
        threeMedia();
        launch();
        superTimeLineFragment timeline = TestHost.page(main, 1, superTimeLineFragment.class);

        assertEquals(2, superConstants.RECENT_IMAGES.size()); // c and b, not a
        View card = timeline.getView().findViewById(R.id.cardRecent);
        assertEquals(View.VISIBLE, card.getVisibility());
        View strip = timeline.getView().findViewById(R.id.hlistRecent);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and up at one point inside the strip, read as a tap that opens the recent screen.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Intent recent = shadowOf(main).getNextStartedActivity();
        assertEquals(superRecentActivity.class.getName(), recent.getComponent().getClassName());

        superRecentActivity screen = Robolectric.buildActivity(superRecentActivity.class, recent).setup().get();
        GridView grid = screen.findViewById(R.id.gvRecent);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 of the recent grid; the viewer gets that index and the "recent" type.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(superShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("recent", viewer.getStringExtra("image_type"));
        assertEquals(1, viewer.getIntExtra(superConstants.INT_position, -1));

        // swipe right offers "Remove", which hides the strip
        t = android.os.SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger moves 140 and then 290 pixels right with almost no vertical drift, which is
        // read as a horizontal swipe and not a tap.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 150, 11, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 300, 12, 0));
        View remove = timeline.getView().findViewById(R.id.tvRemoverecent);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Advances the main looper by two seconds so delayed work posted by Remove runs before the
        // strip is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, timeline.getView().findViewById(R.id.llTop).getVisibility());
    }

    @Test
    public void favouritesPageListsTheTableAndOpensImagesAndVideos() throws Exception {
        threeMedia();
        // Loads the device's media into CUSTOM_MEDIA_ARRAY_LIST, which holds the models that are
        // stored as favourites.
        superAppUtils.fetchAllData(RuntimeEnvironment.getApplication());
        superDBHelper db = new superDBHelper(RuntimeEnvironment.getApplication());
        for (superCustomMedia m : superConstants.CUSTOM_MEDIA_ARRAY_LIST) {
            if (!m.getMediaPath().endsWith("b.jpg")) db.addToFavorite(m); // c.mp4, then a.jpg
        }
        launch();
        Fav_frag fav = TestHost.page(main, 2, Fav_frag.class);

        // Two favourites are stored, so the grid has two entries and the "no favourites" label
        // stays hidden.
        assertEquals(2, Fav_frag.gridFav.getAdapter().getCount());
        assertEquals(View.GONE, fav.getView().findViewById(R.id.tvNoFav).getVisibility());
        // the table lists the newest favourite first: a.jpg, c.mp4
        Fav_frag.gridFav.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(superShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("fav", viewer.getStringExtra("image_type"));
        assertEquals(0, viewer.getIntExtra(superConstants.INT_position, -1));

        Fav_frag.gridFav.performItemClick(null, 1, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        // A video favourite opens the player directly, with the absolute file path as "medium" and
        // its grid position as "videoPos".
        assertEquals(new File(movies, "c.mp4").getAbsolutePath(), player.getStringExtra("medium"));
        assertEquals("fav", player.getStringExtra("videoType"));
        assertEquals(1, player.getIntExtra("videoPos", -1));
    }
}
