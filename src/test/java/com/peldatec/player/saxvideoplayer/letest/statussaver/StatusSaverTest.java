/*
 * Drives the status saver end to end under Robolectric. Each test starts with a mounted storage
 * root and a hidden statuses folder seeded with files, builds the saver activity, and inspects its
 * photo, video and saved tabs through their RecyclerViews. Taps in those grids start the viewer
 * activity. Each started intent is sent through a Parcel before the viewer is built from it, so
 * its extras go through the same round trip as on a device. The tests also read the fragments'
 * static lists (photoList, creationList), so their assertions depend on the order those lists
 * hold.
 */
package com.peldatec.player.saxvideoplayer.letest.statussaver;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static com.peldatec.player.saxvideoplayer.letest.TestHost.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.superactivity.WhatsAppSaverActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.WhatsappShowImageActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WCreationFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WPhotoFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.WVideoFragment;
import com.peldatec.player.saxvideoplayer.letest.supermodel.WhatsappModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The status saver's tabs, download, and the status viewer. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Folder that setUp fills before each test; tests move files out of it, add to it, or read
     * from it.
     */
    private File statuses;
    /**
     * Content written for both picture statuses; the download test compares the saved copy with it
     * byte for byte.
     */
    private final byte[] photoBytes = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7};

    /**
     * Runs before each test, so every test starts from the same four files: two pictures, one
     * video and one text file.
     */
    @Before
    public void setUp() throws Exception {
        // a device with its shared storage mounted (Robolectric reports it removed by default)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // mkdirs creates every missing folder of the chain in one call, since nothing below the
        // storage root is there yet.
        statuses.mkdirs();
        write(new File(statuses, "a.jpg"), photoBytes);
        write(new File(statuses, "b.png"), photoBytes);
        write(new File(statuses, "c.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The tab counts asserted later, two photos and one video, leave this file out.
        write(new File(statuses, "notes.txt"), new byte[]{1});
    }

    /** The intent as the device hands it over: through a Parcel. */
    private static Intent parcelled(Intent intent) {
        // The Parcel comes from a pool and goes back at the recycle call, so the copy has to be
        // read out before that.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, because writeToParcel leaves the position at the end and reading
        // from there would find nothing.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Bundle extras are unpacked only when first read, so the copy needs the app's class
        // loader to rebuild parcelable model objects among them.
        copy.setExtrasClassLoader(WhatsappModel.class.getClassLoader());
        return copy;
    }

    /**
     * Returns the list of the first attached fragment of the given tab class, laid out at 1080 by
     * 1920 so getChildAt yields real row views. A tab the pager has not created yet makes the test
     * fail with its name.
     */
    private static RecyclerView grid(WhatsAppSaverActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView rv = f.getView().findViewById(R.id.recycleWhatsapp);
                TestHost.layOut(rv, 1080, 1920);
                return rv;
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * The saver opens on an empty folder and both tabs hide their lists. The files come back while
     * the saver is open, and after a full stop and restart the tabs list them, so the lists must
     * be reloaded on return and not only at creation.
     */
    @Test
    public void statusesArrivingWhileOpenListedInTheirTabsOnReturn() {
        // listFiles runs before any move, so the array keeps the original paths that are used to
        // move the files back later.
        File[] files = statuses.listFiles(); // none there yet when the saver opens
        // Moves each file one level up into the parent folder, which empties the statuses folder
        // without losing the content.
        for (File f : files) f.renameTo(new File(statuses.getParentFile(), f.getName()));
        ActivityController<WhatsAppSaverActivity> saver = Robolectric.buildActivity(WhatsAppSaverActivity.class).setup();
        WhatsAppSaverActivity activity = saver.get();
        idle();
        assertEquals(View.GONE, grid(activity, WPhotoFragment.class).getVisibility());
        // Page 1 is the video tab; the pager creates its fragment only once it is selected or near
        // the current page, and grid needs that fragment.
        activity.dViewPager.setCurrentItem(1);
        idle();
        assertEquals(View.GONE, grid(activity, WVideoFragment.class).getVisibility());

        for (File f : files) new File(statuses.getParentFile(), f.getName()).renameTo(f);
        // Walks the lifecycle in the order the platform uses when the user leaves and then comes
        // back to the activity.
        saver.pause().stop().restart().start().resume(); // leave and come back
        idle();
        RecyclerView videos = grid(activity, WVideoFragment.class);
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(1, videos.getAdapter().getItemCount());
        // The only video row shows the play icon over its thumbnail.
        assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.ivPlay).getVisibility());
        activity.dViewPager.setCurrentItem(0);
        idle();
        RecyclerView photos = grid(activity, WPhotoFragment.class);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // a.jpg and b.png are the two picture files among the four.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    /**
     * The saved tab starts empty. A download copies the first photo into Gallery/WDownload under
     * the storage root, keeping its name and bytes, and the saved tab then lists it. Deleting it
     * from the viewer removes the file and the list entry and closes the viewer.
     */
    @Test
    public void downloadCopiesIntoSavedFolderThenSavedTabListsItAndViewerDeletes() throws Exception {
        WhatsAppSaverActivity activity = Robolectric.buildActivity(WhatsAppSaverActivity.class).setup().get();
        idle();
        // the saved tab is empty at first
        activity.dViewPager.setCurrentItem(2);
        idle();
        assertEquals(View.GONE, grid(activity, WCreationFragment.class).getVisibility());
        activity.dViewPager.setCurrentItem(0);
        idle();

        RecyclerView photos = grid(activity, WPhotoFragment.class);
        // photoList is the photo tab's static list; entry 0 is the file behind row 0, and the copy
        // keeps that file's name.
        String first = WPhotoFragment.photoList.get(0).getPath();
        photos.getChildAt(0).findViewById(R.id.ivDownload).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Gallery/WDownload/" + new File(first).getName());
        assertTrue(saved.exists());
        assertArrayEquals(photoBytes, Files.readAllBytes(saved.toPath()));
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());

        activity.dViewPager.setCurrentItem(2);
        idle();
        RecyclerView savedGrid = grid(activity, WCreationFragment.class);
        assertEquals(View.VISIBLE, savedGrid.getVisibility());
        assertEquals(1, savedGrid.getAdapter().getItemCount());

        // tap opens the viewer on the saved file; delete removes it
        savedGrid.getChildAt(0).findViewById(R.id.ivWhatspp).performClick();
        // Robolectric records started activities but does not launch them, so the test reads the
        // intent and builds the viewer from it by hand.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsappShowImageActivity.class.getName(), open.getComponent().getClassName());
        // The default is true, so a missing wtype extra would also fail; opening from the saved
        // tab must pass false.
        assertFalse(open.getBooleanExtra("wtype", true));
        WhatsappShowImageActivity viewer = Robolectric.buildActivity(WhatsappShowImageActivity.class, parcelled(open)).setup().get();
        // For a file that is already saved, the viewer hides its download button.
        assertEquals(View.GONE, viewer.findViewById(R.id.fabDownload).getVisibility());
        delete(viewer);
        assertFalse(saved.exists());
        // The saved tab's static list must lose the entry along with the file on disk.
        assertTrue(WCreationFragment.creationList.isEmpty());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Taps the viewer's delete control, confirms with the dialog's positive button, then drains
     * the main looper so any work the deletion posted has run before the caller asserts.
     */
    private static void delete(WhatsappShowImageActivity viewer) {
        viewer.findViewById(R.id.clickDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * With three pictures, deleting the one shown keeps the viewer at the same index, where the
     * next picture now sits. The counter drops from three to two, and download saves that next
     * file rather than the deleted one. A second delete repeats this with the third picture.
     */
    @Test
    public void deletedStatusGivesWayToTheNextOneForCounterAndDownload() throws Exception {
        // A third picture, so that two deletes still leave one to show.
        write(new File(statuses, "d.jpeg"), photoBytes);
        TestHost.loadAds(RuntimeEnvironment.getApplication()); // as Splash_Activity does
        WhatsAppSaverActivity activity = Robolectric.buildActivity(WhatsAppSaverActivity.class).setup().get();
        idle();
        // The names are taken before any delete, because each deletion shifts the later entries of
        // photoList down by one.
        String second = new File(WPhotoFragment.photoList.get(1).getPath()).getName();
        String third = new File(WPhotoFragment.photoList.get(2).getPath()).getName();
        grid(activity, WPhotoFragment.class).getChildAt(0).findViewById(R.id.ivWhatspp).performClick();
        WhatsappShowImageActivity viewer = Robolectric.buildActivity(WhatsappShowImageActivity.class,
                parcelled(shadowOf(activity).getNextStartedActivity())).setup().get();
        delete(viewer); // the first: the second takes its place
        // The counter is the 1-based index over the list size: index 0 of the two left gives "1 OF
        // 2".
        assertEquals("1 OF 2", viewer.dTxtImageName.getText().toString());
        viewer.findViewById(R.id.fabDownload).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Gallery/WDownload/" + second).exists());
        delete(viewer); // again at the same index
        assertEquals("1 OF 1", viewer.dTxtImageName.getText().toString());
        viewer.findViewById(R.id.fabDownload).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Gallery/WDownload/" + third).exists());
    }

    /**
     * The first repost, with no activity able to take the share, only shows a toast. Once the
     * package manager knows a matching activity, the repost starts exactly one send intent aimed
     * at that package, carrying a content URI from the app's provider with read permission
     * granted.
     */
    @Test
    public void repostSharesTheStatusToWhatsApp() {
        WhatsAppSaverActivity activity = Robolectric.buildActivity(WhatsAppSaverActivity.class).setup().get();
        idle();
        grid(activity, WPhotoFragment.class).getChildAt(1).findViewById(R.id.ivWhatspp).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Tapping row 1 passes its adapter index as wposition.
        assertEquals(1, open.getIntExtra("wposition", -1));
        WhatsappShowImageActivity viewer = Robolectric.buildActivity(WhatsappShowImageActivity.class, parcelled(open)).setup().get();
        // Opened from a status tab rather than the saved tab, the viewer keeps its download
        // button.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fabDownload).getVisibility());

        // without the messaging app nothing is started
        viewer.findViewById(R.id.repost).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // The package manager will answer queries for this action, type and package with the
        // activity below; before this point the same tap found none.
        Intent query = new Intent(Intent.ACTION_SEND).setType("image/* video/*").setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, info);
        viewer.findViewById(R.id.repost).performClick();

        // the share goes straight to the messaging app, and only once
        Intent share = shadowOf(viewer).getNextStartedActivity();
        // A second started intent would mean the share went out twice; null proves only one
        // activity was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's provider authority, so the receiver never
        // gets a raw file path.
        assertEquals("com.peldatec.player.saxvideoplayer.letest.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + new File(WPhotoFragment.photoList.get(1).getPath()).getName()));
        // Without this flag the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
