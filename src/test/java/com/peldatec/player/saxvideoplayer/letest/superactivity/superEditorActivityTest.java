/*
 * Tests the photo editor screen. Each test puts a 300 by 200 green bitmap into the static
 * CropActivity.OriginalImages, builds the editor, and drives it through its control strip, its
 * filter and brightness panels and its Done menu item. The GPUImage shadow replaces only the
 * filtered capture, so Done writes the input picture back unfiltered; the save tests therefore
 * check the name, format, size and media-scan broadcast, not pixels. The committed filters are
 * read from the view's GPUImageFilterGroup, where slot 0 holds the preset and slot 1 the
 * brightness filter.
 */
package com.peldatec.player.saxvideoplayer.letest.superactivity;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.crop.CropActivity;
import com.peldatec.player.saxvideoplayer.letest.superfilters.superSuperIFEarlybirdFilter;
import com.peldatec.player.saxvideoplayer.letest.superutils.superAppUtils;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** Editor screen, opened the way CropActivity's Done opens it (bitmap in CropActivity.OriginalImages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = superEditorActivityTest.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class superEditorActivityTest {

    /**
     * There is no GL context here, so GPUImage cannot render the filter group: its capture of the
     * filtered picture hands back the picture the editor gave it, unfiltered. All else is the library's.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Robolectric injects the GPUImage instance this shadow belongs to, so the method below
         * can read its private fields.
         */
        @RealObject
        GPUImage real;

        /**
         * Returns the library's private currentBitmap, the bitmap it was last given, which keeps
         * the 300 by 200 size the Done test checks.
         */
        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            return ReflectionHelpers.getField(real, "currentBitmap");
        }
    }

    /**
     * The ad gate is loaded and the input bitmap is placed first. GLES2 support is reported on the
     * built but not yet created activity, before setup runs its lifecycle, so the activity sees
     * that support when it is created.
     */
    private superEditorActivity open() {
        // the ad gate's interstitials, as Splash_Activity loads them at start (stubs/: never loaded)
        TestHost.loadAds(RuntimeEnvironment.getApplication());
        // A known size and a plain colour; the saved JPEG is later decoded and checked against the
        // same width and height.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // The editor reads its input from this static field and not from the intent, so the field
        // must be set before the activity is built.
        CropActivity.OriginalImages = picture;
        ActivityController<superEditorActivity> controller = Robolectric.buildActivity(superEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), superEditorActivity.class));
        TestHost.reportGles2(controller.get());
        return controller.setup().get();
    }

    /** A finger tap on the row at position, as the control strip's item touch listener sees it. */
    private static void tap(RecyclerView list, int position) {
        // The row must already be laid out, because findViewByPosition returns null for positions
        // that have no view.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row in the list's own coordinates, which the item touch listener maps
        // back to this row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, far inside the long-press
        // timeout, so it counts as a tap and not a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the filter panel from the control strip and picks the preset at position. */
    private ViewGroup pickPreset(superEditorActivity activity, int position) {
        // Position 0 of the control strip opens the filter panel.
        tap((RecyclerView) activity.findViewById(R.id.rvControl), 0);
        ViewGroup panel = activity.findViewById(R.id.filterLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView presets = activity.findViewById(R.id.recyclerViewFilter);
        // A click on a preset only previews it; Apply or Cancel decides whether it is committed.
        presets.getLayoutManager().findViewByPosition(position).performClick();
        return panel;
    }

    /**
     * Clicks the first view under parent whose text matches; get(0) throws if none does, which
     * fails the test at once.
     */
    private static void clickText(ViewGroup parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * Slot 0 of the committed group holds the preset.
     */
    private static GPUImageFilter presetOf(superEditorActivity activity) {
        return ((GPUImageFilterGroup) activity.dGpuImageView.getFilter()).getFilters().get(0);
    }

    /**
     * Position 3 of the preset list is the Earlybird filter. While the panel is open the view
     * holds that filter on its own; after Apply the panel closes and the filter sits in slot 0 of
     * the group.
     */
    @Test
    public void presetChosenFromTheListIsApplied() {
        superEditorActivity activity = open();
        ViewGroup panel = pickPreset(activity, 3);
        assertTrue(activity.dGpuImageView.getFilter() instanceof superSuperIFEarlybirdFilter); // preview

        clickText(panel, "Apply");
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(presetOf(activity) instanceof superSuperIFEarlybirdFilter);
    }

    @Test
    public void cancelKeepsTheCommittedPresetAndApplyOnAnUnmovedSliderKeepsItsValue() {
        superEditorActivity activity = open();
        clickText(pickPreset(activity, 3), "Cancel");
        assertSame(GPUImageFilter.class, presetOf(activity).getClass()); // still "Original"
        // brightness opened and applied without a move: the cancelled preset stays out, the slider stays at 50
        tap((RecyclerView) activity.findViewById(R.id.rvControl), 1);
        clickText(activity.findViewById(R.id.brightnessLayout), "Apply");
        assertSame(GPUImageFilter.class, presetOf(activity).getClass());
        assertEquals(50, activity.dBrightnessSeekbar.getProgress());
        GPUImageFilter brightness = ((GPUImageFilterGroup) activity.dGpuImageView.getFilter()).getFilters().get(1);
        // A slider at its midpoint of 50 maps to a brightness of 0, so the picture is left as it
        // was.
        assertEquals(0f, (float) ReflectionHelpers.getField(brightness, "brightness"), 0f);
    }

    @Test
    public void doneSavesJpegInGalleryFolderAndLeaves() throws Exception {
        superEditorActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        TestHost.waitFor(250, 20, activity::isFinishing);
        assertTrue(activity.isFinishing());

        // Keeps only names that start with IMG_ and end in .jpg; exactly one such file must be
        // there.
        File[] saved = superAppUtils.createGalleryDirectory().listFiles((dir, name) -> name.matches("IMG_.+\\.jpg"));
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(0xFF, in.read()); // JPEG start-of-image marker
            assertEquals(0xD8, in.read());
        }
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The same 300 by 200 as the bitmap that open made, because the shadow hands back the
        // input unfiltered.
        assertEquals(300, written.getWidth());
        assertEquals(200, written.getHeight());
        boolean scanned = false; // the media store is told of the new file
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // A matching broadcast needs both the scan action and data equal to the file URI of
            // the saved picture.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())
                    && Uri.fromFile(saved[0]).equals(sent.getData());
        }
        assertTrue(scanned);
    }

    @Test
    public void doneThatCannotWriteThePictureSaysSoAndStays() throws Exception {
        // a file lies where the gallery folder goes, so the folder cannot be made
        File gallery = new File(superConstants.EXTERNAL_DIRECTORY);
        // Empties any gallery folder left from earlier work, because delete does not remove a
        // folder that still has files in it.
        File[] left = gallery.listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        gallery.delete();
        // createNewFile needs the parent folder to exist, and it fails if anything already sits at
        // the path.
        gallery.getParentFile().mkdirs();
        assertTrue(gallery.createNewFile());
        try {
            superEditorActivity activity = open();
            shadowOf(activity).clickMenuItem(R.id.menu_done);
            // Waits until either outcome, finishing or a toast, so a wrong outcome fails the
            // assertions below instead of a timeout.
            TestHost.waitFor(250, 20, () -> activity.isFinishing() || ShadowToast.getLatestToast() != null);

            assertFalse(activity.isFinishing()); // the edit is still there to save again
            assertEquals("File not Saved. Try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the blocking file even if an assertion fails, so later tests can create the
            // folder.
            gallery.delete();
        }
    }
}
