/*
 * Covers the full-screen media viewer superShowImageActivity, both slideshows' pacing from the
 * viewer, the place item list that opens the viewer, the two video players and three page
 * transformers. setUp writes three JPEGs and a video file with descending modification times, runs
 * the app's fetchAllData and copies its result into superConstants.MOMENT_LIST, which the viewer
 * pages with image type "moment". Tests open the viewer through openViewer, which waits until the
 * image pages show pictures, then act through view clicks and menu items and check files, the
 * database, MOMENT_LIST and the viewer's title.
 */
package com.peldatec.player.saxvideoplayer.letest.viewer;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.crop.CropActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.Splash_Activity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.VideoViewActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceItemActivity2;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superSlideShowActivity;
import com.peldatec.player.saxvideoplayer.letest.superadapter.superAlbumAdapter;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.PlaceModel;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.superutils.ZoomInPageTransformer;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;
import com.peldatec.player.saxvideoplayer.letest.superutils.superGlobal;
import com.peldatec.player.saxvideoplayer.letest.superutils.superReaderViewPagerTransformer;
import com.peldatec.player.saxvideoplayer.letest.superutils.superZoomOutViewPagerTransformerSuper;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;
import com.peldatec.stubs.server.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The media viewer, the slideshow and the video players. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private Context app;
    private File camera;
    /**
     * a, b and c are written as 40x20, 30x50 and 10x10 pictures. clip is 64 zero bytes named .mp4,
     * which fetchAllData still lists as the fourth item.
     */
    private File a, b, c, clip;
    /** The viewers each test opened, closed after it so that no late frame lays them out against the next test's list. */
    private final List<ActivityController<superShowImageActivity>> viewers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.hostDevice();
        TestHost.loadAds(app);
        // AsyncTask work runs inline on the calling thread, so loads, deletes and hides finish
        // within the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears static state from other screens. privateCopiesUnderARandomNameAndRecordsIt sets
        // adapterNew itself when it needs an album page.
        superGlobal.isUpdateAlbumList = false;
        superAlbumFragment.adapterNew = null;
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        long now = System.currentTimeMillis();
        // newest first in the timeline: a, b, c, then the video
        a = TestHost.jpeg(new File(camera, "a.jpg"), 40, 20, now - 1000);
        b = TestHost.jpeg(new File(camera, "b.jpg"), 30, 50, now - 2000);
        c = TestHost.jpeg(new File(camera, "c.jpg"), 10, 10, now - 3000);
        clip = new File(camera, "clip.mp4");
        TestHost.write(clip, new byte[64]);
        // The video is the oldest item, so it sits at position 3, which
        // videoPageOpensThePlayerOnItsPath relies on.
        clip.setLastModified(now - 4000);
        // the timeline's own fetch, copied into MOMENT_LIST as superTimeLineFragment does
        superAppUtils.fetchAllData(app);
        superConstants.MOMENT_LIST.clear();
        superConstants.MOMENT_LIST.addAll(superConstants.CUSTOM_MEDIA_ARRAY_LIST);
        // Fails early if fetchAllData did not list all four files, since every position used below
        // assumes this order.
        assertEquals(4, superConstants.MOMENT_LIST.size());
    }

    @After
    public void tearDown() {
        for (ActivityController<superShowImageActivity> viewer : viewers) viewer.pause().stop().destroy();
        idle();
    }

    /** The viewer as the timeline opens it. */
    private superShowImageActivity openViewer(int position) {
        Intent intent = new Intent(app, superShowImageActivity.class)
                .putExtra(superConstants.INT_position, position)
                .putExtra("image_type", "moment");
        superShowImageActivity viewer = open(intent);
        // Glide decodes on its own threads; the user acts once the pages show their pictures
        try {
            // Waits until picturesShown holds. An interruption is rethrown as an AssertionError,
            // so callers need no throws clause.
            assertTrue(TestHost.waitFor(250, 20, () -> picturesShown(viewer)));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return viewer;
    }

    private superShowImageActivity open(Intent intent) {
        // The controller, not just the activity, is kept so tearDown can destroy it.
        ActivityController<superShowImageActivity> viewer = Robolectric.buildActivity(superShowImageActivity.class, intent).setup();
        viewers.add(viewer);
        return viewer.get();
    }

    /**
     * True when every laid-out page either shows the ivVideo play button or already has a drawable
     * in its image view. Video pages therefore count as ready without a picture.
     */
    private static boolean picturesShown(superShowImageActivity viewer) {
        for (int i = 0; i < viewer.dViewPager.getChildCount(); i++) {
            View page = viewer.dViewPager.getChildAt(i);
            if (page.findViewById(R.id.ivVideo).getVisibility() == View.GONE
                    && ((ImageView) page.findViewById(R.id.image)).getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void viewerShowsThePageOfTheGivenPosition() {
        superShowImageActivity viewer = openViewer(1);
        // Position 1 is b. The title is one-based over the list size, so it reads "2 of 4".
        assertEquals(1, viewer.dViewPager.getCurrentItem());
        assertEquals("2 of 4", viewer.dTxtImageName.getText().toString());
        assertEquals(b.getAbsolutePath(), viewer.dFile.getAbsolutePath());
    }

    @Test
    public void placeItemsTwoOpenTheViewerOnTheirOwnList() {
        // The first three timeline items, a, b and c, are filed under the city "Paris". The viewer
        // opened from this list is therefore three long, not four.
        superGlobal.PLACE_ARRAY_LIST.clear();
        for (superCustomMedia m : superConstants.MOMENT_LIST.subList(0, 3))
            superGlobal.PLACE_ARRAY_LIST.add(new PlaceModel(m.getMediaId(), 1, m.getMediaTakenMilli(), "", m.getMediaBucketId(),
                    m.getMediaParent(), m.getMediaPath(), "", "Paris", "", "France"));
        Intent open = new Intent(app, superPlaceItemActivity2.class).putExtra(superGlobal.TIMESTAMP, "Paris");
        superPlaceItemActivity2 items = Robolectric.buildActivity(superPlaceItemActivity2.class, open).setup().get();
        idle();
        // Row 2 is c, and the intent the click starts is opened directly as the viewer.
        items.onRowClicked(2);
        Intent started = shadowOf(items).getNextStartedActivity();
        superShowImageActivity viewer = open(started);
        assertEquals(3, viewer.dAdapter.getCount());
        assertEquals(c.getAbsolutePath(), viewer.dFile.getAbsolutePath());
    }

    @Test
    public void starTogglesTheFavouriteRow() {
        superShowImageActivity viewer = openViewer(0);
        int id = superConstants.MOMENT_LIST.get(0).getMediaId();
        // ivUnFav adds a favourite row for the item's media id and reveals ivFav. Clicking ivFav
        // removes the row and hides ivFav again.
        viewer.findViewById(R.id.ivUnFav).performClick();
        superDBHelper db = new superDBHelper(app);
        assertTrue(db.getFavoriteData(id));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivFav).getVisibility());
        viewer.findViewById(R.id.ivFav).performClick();
        assertFalse(db.getFavoriteData(id));
        assertEquals(View.GONE, viewer.findViewById(R.id.ivFav).getVisibility());
        db.close();
    }

    @Test
    public void deleteRemovesTheFileAndItsPage() {
        superShowImageActivity viewer = openViewer(1);
        // Delete asks for confirmation first. Afterwards b's file is gone and MOMENT_LIST shrinks
        // to 3. The viewer stays at position 1, now showing c, and reads "2 of 3".
        viewer.findViewById(R.id.llDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtDialogConfirm).performClick();
        idle();
        assertFalse(b.exists());
        assertEquals(3, superConstants.MOMENT_LIST.size());
        assertEquals(3, viewer.dAdapter.getCount());
        assertEquals("2 of 3", viewer.dTxtImageName.getText().toString());
    }

    @Test
    public void privateCopiesUnderARandomNameAndRecordsIt() {
        superShowImageActivity viewer = openViewer(0);
        // MainActivity's album page is up while the viewer runs
        superAlbumFragment.adapterNew = new superAlbumAdapter(viewer, 0);
        // The hide takes a off its folder and records one private row whose new path exists. The
        // list loses the item, and the title becomes "1 of 3".
        viewer.findViewById(R.id.llPrivate).performClick();
        idle();
        assertFalse(a.exists());
        superDBHelper db = new superDBHelper(app);
        assertEquals(1, db.getPrivateData().size());
        assertTrue(new File(db.getPrivateData().get(0).getMediaNewPath()).exists());
        db.close();
        assertEquals(3, superConstants.MOMENT_LIST.size());
        assertEquals("1 of 3", viewer.dTxtImageName.getText().toString());
    }

    @Test
    public void renameKeepsTheExtensionAndUpdatesTheItem() {
        superShowImageActivity viewer = openViewer(2);
        shadowOf(viewer).clickMenuItem(R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txtRename);
        // The field shows the base name without ".jpg". The new name gets the same extension back,
        // and MOMENT_LIST's entry at position 2 points to the renamed file.
        assertEquals("c", name.getText().toString());
        name.setText("beach");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        File renamed = new File(camera, "beach.jpg");
        assertTrue(renamed.exists());
        assertFalse(c.exists());
        assertEquals(renamed.getAbsolutePath(), superConstants.MOMENT_LIST.get(2).getMediaPath());
        assertFalse(dialog.isShowing());
        // a share after the rename offers the renamed file
        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        // The share goes through a chooser whose EXTRA_INTENT holds the send intent with the file
        // URIs.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(uris.get(0).getPath(), uris.get(0).getPath().endsWith("/beach.jpg"));
    }

    @Test
    public void detailsShowNameSizeWidthHeightAndPath() {
        superShowImageActivity viewer = openViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.menu_detail);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.jpg", text(info, R.id.tvTitleFinal));
        // 30 and 50 are the width and height b was written with. The size row uses the app's own
        // getFileSize formatting of the byte length.
        assertEquals("30", text(info, R.id.tvWidthAns));
        assertEquals("50", text(info, R.id.tvHeightAns));
        assertEquals(superAppUtils.getFileSize(b.length()), text(info, R.id.tvSizeAns));
        assertEquals(b.getAbsolutePath(), text(info, R.id.tvPathAns));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void slideshowFromTheMenuAdvancesEveryTwoSeconds() {
        superShowImageActivity viewer = openViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.menu_slide);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(superSlideShowActivity.class.getName(), started.getComponent().getClassName());
        superSlideShowActivity show = Robolectric.buildActivity(superSlideShowActivity.class, started).setup().get();
        // The slideshow starts on the viewer's current position, 1. It reaches 2 after 1000 ms and
        // 3 after another 2000 ms, so the first step takes one second and the next two.
        assertEquals(1, show.dViewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, show.dViewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(3, show.dViewPager.getCurrentItem());
    }

    @Test
    public void shareOffersTheCurrentFileThroughTheProvider() {
        superShowImageActivity viewer = openViewer(2);
        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The action is ACTION_SEND_MULTIPLE even for one file. The single URI is a content URI
        // whose authority is the package name plus ".provider".
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertEquals(app.getPackageName() + ".provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/c.jpg"));
    }

    @Test
    public void editOpensTheCropScreenOnTheCurrentImage() {
        superShowImageActivity viewer = openViewer(1);
        // fab_camera1 starts CropActivity with the current file's path under INT_imgPath. The idle
        // lets a posted start run before the intent is read.
        viewer.findViewById(R.id.fab_camera1).performClick();
        idle();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), started.getStringExtra(superConstants.INT_imgPath));
    }

    /** The pager's FrameLayout page of the current item, as SlideAdapter built it. */
    private static View currentPage(superShowImageActivity viewer) {
        // Pages are tagged with their adapter position. Matching the tag against getCurrentItem
        // picks the current page out of the neighbouring pages the ViewPager also keeps laid out.
        for (int i = 0; i < viewer.dViewPager.getChildCount(); i++) {
            View page = viewer.dViewPager.getChildAt(i);
            if (Integer.valueOf(viewer.dViewPager.getCurrentItem()).equals(page.getTag())) return page;
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void videoPageOpensThePlayerOnItsPath() {
        superShowImageActivity viewer = openViewer(3);
        // Position 3 is clip, whose page shows ivVideo. Clicking it starts ActivityPlayer with
        // FROM "SINGAL", and the player sets clip's path on its VideoView and starts it.
        View play = currentPage(viewer).findViewById(R.id.ivVideo);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals("SINGAL", started.getStringExtra("FROM"));
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(clip.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void videoFromAnotherAppReachesThePlayerThroughTheSplash() throws Exception {
        // Serves stubs/server/config.json on port 8765 while the splash runs. The server is
        // stopped in finally even when an assertion fails.
        ConfigServer server = new ConfigServer(8765, Paths.get("stubs/server/config.json"));
        server.start();
        try {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/mp4");
            Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, view).setup().get();
            Intent started = null;
            // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each
            // time, because the splash does not start the player during setup.
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(25);
                idle();
                started = shadowOf(splash).getNextStartedActivity();
            }
            assertNotNull(started);
            assertEquals(ActivityPlayer.class.getName(), started.getComponent().getClassName());
            assertEquals("OTHER_APP", started.getStringExtra("FROM"));
            ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, started).setup().get();
            ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
            // With FROM "OTHER_APP", the player receives the clip as a URI whose string is the
            // plain absolute path, not through setVideoPath.
            assertEquals(clip.getAbsolutePath(), video.getVideoURIString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void favouriteVideoPlaysAndUnstars() {
        superDBHelper db = new superDBHelper(app);
        db.addToFavorite(superConstants.MOMENT_LIST.get(3));
        // clip is starred first and FAVOURITE_LIST is loaded from the database, so the favourites
        // list holds clip at position 0, matching videoPos.
        superGlobal.FAVOURITE_LIST = db.getFavoriteFile();
        Intent intent = new Intent(app, VideoViewActivity.class)
                .putExtra("medium", clip.getAbsolutePath()).putExtra("videoPos", 0).putExtra("videoType", "fav");
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        assertEquals(clip.getAbsolutePath(), shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());
        // In this player ivFav unstars: the favourite row is removed and ivUnFav is shown.
        activity.findViewById(R.id.ivFav).performClick();
        assertFalse(db.getFavoriteData(superConstants.MOMENT_LIST.get(3).getMediaId()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivUnFav).getVisibility());
        db.close();
    }

    @Test
    public void pageTransformersChangeTheViewTheyAreGiven() {
        View page = new FrameLayout(app);
        page.layout(0, 0, 200, 100);
        // DEPTH at position 0.5 on a page 200 px wide is expected to give alpha 0.5, translationX
        // -100 (minus half the width) and scale 0.875.
        new superReaderViewPagerTransformer(superReaderViewPagerTransformer.TransformType.DEPTH).transformPage(page, 0.5f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        assertEquals(-100f, page.getTranslationX(), 0.001f);
        assertEquals(0.875f, page.getScaleX(), 0.001f);

        page = new FrameLayout(app);
        // ZoomIn at position -0.25 is expected to give scaleY 0.75, which is 1 minus the offset's
        // magnitude.
        new ZoomInPageTransformer().transformPage(page, -0.25f);
        assertEquals(0.75f, page.getScaleY(), 0.001f);

        page = new FrameLayout(app);
        new superZoomOutViewPagerTransformerSuper().transformPage(page, 0.5f);
        assertEquals(1.5f, page.getScaleX(), 0.001f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        // ZoomOut at 0.5 gives scaleX 1.5 and alpha 0.5. Position 2 lies outside the -1..1 range a
        // ViewPager uses for pages on screen, and there alpha drops to 0.
        new superZoomOutViewPagerTransformerSuper().transformPage(page, 2f);
        assertEquals(0f, page.getAlpha(), 0.001f);
    }

    @Test
    public void deletingTheLastItemClosesTheViewer() {
        // Keeps only a, so the viewer opens on a single page.
        superConstants.MOMENT_LIST.subList(1, 4).clear();
        superShowImageActivity viewer = openViewer(0);
        // the delete's background work runs once the confirm has returned, as on a device
        List<Runnable> background = new ArrayList<>();
        // background::add queues each task instead of running it. The loop after the confirm click
        // then runs them in order.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        viewer.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        for (Runnable work : background) work.run();
        idle();
        assertFalse(a.exists());
        assertEquals(0, superConstants.MOMENT_LIST.size());
        // With the last item gone the list is empty, and the viewer finishes itself.
        assertTrue(viewer.isFinishing());
    }
}
