/*
 * Exercises three pieces of the app under Robolectric: the favourite and hidden-media tables of
 * superDBHelper, the superQuickActionPopupSuper menu, and every GAL_Techniques animator. The
 * database test writes a small file into external DCIM through file(), stores a superCustomMedia
 * built on it, and reads rows back through several fresh helper instances, so the checks see what
 * reached the database rather than one object's state. The popup test shows the popup over an
 * anchor in a real activity and finds its item container among all window roots with findTracks,
 * which popupTracks wraps so that a missing popup fails the test. The animator test seeks each
 * technique on a fresh view, then runs it and checks where the view ends.
 */
package com.peldatec.player.saxvideoplayer.letest.core;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
import com.peldatec.player.saxvideoplayer.letest.superquickActionPopup.superQuickActionItem;
import com.peldatec.player.saxvideoplayer.letest.superquickActionPopup.superQuickActionPopupSuper;
import com.peldatec.player.saxvideoplayer.letest.superutils.animat.GAL_BaseViewAnimator;
import com.peldatec.player.saxvideoplayer.letest.superutils.animat.GAL_Techniques;
import com.peldatec.player.saxvideoplayer.letest.superutils.superDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The favourite and hide tables, the quick-action popup, the GAL animators. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Creates name under external storage's DCIM with three bytes of content, so the rows stored
     * for it point at a file that exists; mkdirs does nothing when DCIM is already there.
     */
    private static File file(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        TestHost.write(f, new byte[]{1, 2, 3});
        return f;
    }

    @Test
    public void favouriteAndHideTablesKeepAndReturnRows() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File photo = file("a.jpg");
        // Media id 7 and bucket id "42" are the values the reads below expect back, and the path
        // is the real file made above.
        superCustomMedia media = new superCustomMedia(7, 1, 1000L, "", "42", "DCIM", photo.getAbsolutePath());

        new superDBHelper(ctx).addToFavorite(media);
        // the database lives in the app's own database directory
        assertTrue(ctx.getDatabasePath("letest").exists());
        superDBHelper db = new superDBHelper(ctx);
        // getFavoriteData answers whether id 7 has a favourite row: true here, and false once
        // removeFromFavorite has run below.
        assertTrue(db.getFavoriteData(7));
        ArrayList<superCustomMedia> favourites = db.getFavoriteFile();
        assertEquals(1, favourites.size());
        assertEquals(photo.getAbsolutePath(), favourites.get(0).getMediaPath());
        assertEquals("42", favourites.get(0).getMediaBucketId());
        db.removeFromFavorite(7);
        assertFalse(db.getFavoriteData(7));

        File hidden = file("Xy7hidden");
        // The hidden row keeps both the media's first path and the path of the hidden copy,
        // Xy7hidden, which getPrivateData returns as getMediaNewPath.
        new superDBHelper(ctx).addToPrivate(media, hidden.getAbsolutePath());
        ArrayList<superCustomMediaPrivate> hiddenRows = new superDBHelper(ctx).getPrivateData();
        assertEquals(1, hiddenRows.size());
        assertEquals(photo.getAbsolutePath(), hiddenRows.get(0).getMediaPath());
        assertEquals(hidden.getAbsolutePath(), hiddenRows.get(0).getMediaNewPath());
        assertEquals(7, hiddenRows.get(0).getMediaId());

        // a hidden copy gone from disk drops its row
        assertTrue(hidden.delete());
        // With the hidden copy deleted, the first read must drop its row and give an empty list,
        // and a further read of the now empty table must give null, as the two assertions require
        // in this order.
        assertTrue(new superDBHelper(ctx).getPrivateData().isEmpty());
        assertNull(new superDBHelper(ctx).getPrivateData());
    }

    @Test
    public void quickActionPopupShowsItsItemsAndReportsThePickedActionId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        idle();

        superQuickActionPopupSuper popup = new superQuickActionPopupSuper(activity, 0);
        popup.addActionItem(new superQuickActionItem(11, "Share", null));
        popup.addActionItem(new superQuickActionItem(22, "Delete", null));
        // picked holds the reported position, then the action id; -1 in both means no pick reached
        // the listener, which can only write through an array captured as final.
        final int[] picked = {-1, -1};
        popup.setOnActionItemClickListener(new superQuickActionPopupSuper.OnActionItemClickListener() {
            @Override
            public void onItemClick(superQuickActionPopupSuper source, int pos, int actionId) {
                picked[0] = pos;
                picked[1] = actionId;
            }
        });
        final boolean[] plainDismiss = {false};
        popup.setOnDismissListener(new superQuickActionPopupSuper.OnDismissListener() {
            @Override
            public void onDismiss() {
                plainDismiss[0] = true;
            }
        });
        popup.show(anchor);
        // idle runs the queued main-looper work so the popup's window and its item views exist
        // before they are searched for.
        idle();

        ViewGroup tracks = popupTracks();
        assertEquals(2, tracks.getChildCount());
        assertEquals("Share", ((TextView) tracks.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Delete", ((TextView) tracks.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        // Clicking the second child must report position 1 together with the id 22 given to its
        // item.
        tracks.getChildAt(1).performClick();
        idle();
        assertEquals(1, picked[0]);
        assertEquals(22, picked[1]);
        // a pick closes the popup without reporting a plain dismissal
        assertNull(findTracks(TestHost.windowRoots()));
        assertFalse(plainDismiss[0]);
    }

    @Test
    public void galAnimatorsChangeTheViewTheyAreGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (GAL_Techniques technique : GAL_Techniques.values()) {
            View view = new View(activity);
            // layout gives the view its 100x200 size before the animator is attached to it.
            view.layout(0, 0, 100, 200);
            GAL_BaseViewAnimator animator = technique.getAnimator();
            animator.setTarget(view);
            // half way through: smaller than full size and not yet opaque
            animator.getAnimatorAgent().setDuration(1000);
            animator.getAnimatorAgent().setCurrentPlayTime(250);
            assertTrue(technique + " scale " + view.getScaleX(), view.getScaleX() > 0f && view.getScaleX() < 1f);
            assertTrue(technique + " alpha " + view.getAlpha(), view.getAlpha() < 1f);
            animator.start();
            // Idling 1500 ms of main-looper time, past the 1000 ms duration, lets the started
            // animation finish so the end values checked below are in place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(1f, view.getScaleX(), 0.0001f);
            assertEquals(1f, view.getScaleY(), 0.0001f);
            assertEquals(1f, view.getAlpha(), 0.0001f);
            assertEquals(0f, view.getTranslationY(), 0.0001f);
        }
    }

    private static ViewGroup popupTracks() throws Exception {
        ViewGroup tracks = findTracks(TestHost.windowRoots());
        if (tracks == null) throw new AssertionError("popup not on screen");
        return tracks;
    }

    private static ViewGroup findTracks(List<View> roots) {
        for (View root : roots) {
            View v = root.findViewById(R.id.tracks);
            // The attachment check skips a root that still holds the tracks view after the popup
            // is dismissed, so findTracks gives null once the popup has closed.
            if (v != null && root.isAttachedToWindow()) return (ViewGroup) v;
        }
        return null;
    }
}
