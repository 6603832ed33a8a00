/*
 * Drives the app's start under Robolectric, from the splash screen's configuration fetch to the
 * screen it hands over to. Each test may serve a configuration from a local ConfigServer, launch
 * Splash_Activity with a chosen intent, then poll the main looper through TestHost.waitFor until
 * the splash starts its next activity, stores settings or shows a dialog. The served file is
 * stubs/server/config.json with at most one key replaced or removed, so each test varies a single
 * field. setUp registers the media stub and grants permissions before any launch, and tearDown
 * stops the server held in the field.
 */
package com.peldatec.player.saxvideoplayer.letest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.PhotoSelectActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.Splash_Activity;
import com.peldatec.player.saxvideoplayer.letest.vplayer.ActivityPlayer;
import com.peldatec.stubs.server.ConfigServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The start: Splash_Activity fetches the configuration from the stubs/ server, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Holds the most recently started ConfigServer; it stays null in tests that never call serve,
     * and tearDown checks for that.
     */
    private ConfigServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted here before any activity is built, so a test that wants a
        // refusal must deny afterwards, as the location test does.
        TestHost.hostDevice();
    }

    @After
    public void tearDown() {
        // Null when the test served nothing, as in the retry test, which needs no server to
        // answer.
        if (server != null) {
            server.stop();
        }
    }

    /** Serves the stubs/ configuration, with one key changed or removed (value null). */
    private void serve(String key, Object value) throws Exception {
        // The stub configuration is read by a relative path, resolved against the working
        // directory the tests run in.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), "UTF-8"));
        // A null key serves the file unchanged; otherwise the key is removed first, so a null
        // value leaves it absent and a non-null value replaces it, e.g. serve("vnames", array)
        // swaps only the version list.
        if (key != null) {
            json.remove(key);
            if (value != null) {
                json.put(key, value);
            }
        }
        // A fresh temporary copy per call leaves the stub file itself unchanged.
        Path file = Files.createTempFile("config", ".json");
        Files.write(file, json.toString().getBytes("UTF-8"));
        // mainAfterSplash stops each server before its next serve call reuses port 8765 within the
        // same test.
        server = new ConfigServer(8765, file);
        server.start();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of a 25 ms sleep plus a looper idle, about 10 seconds in all; the
        // sleeps give background work time and the idles run what it posts to the main thread.
        return TestHost.waitFor(400, 25, done);
    }

    private Splash_Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, which is what sets off the
        // configuration request.
        return Robolectric.buildActivity(Splash_Activity.class, launcher).setup().get();
    }

    @Test
    public void launcherReachesMainActivityWithTheServersConfig() throws Exception {
        serve(null, null);
        Splash_Activity splash = launch();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the first started intent; once it is found,
        // short-circuiting stops further polls, since each getNextStartedActivity call takes an
        // intent off the queue.
        assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The fetched values land in the "admobad" preferences; the expected strings and count are
        // those of the served stub configuration.
        SharedPreferences admob = app.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        assertEquals("local-admob-interstitial", admob.getString("admob_ins", null));
        assertEquals(3, admob.getInt("adclickcount", 0));
        assertEquals("local-unity-app", admob.getString("unityappid", null));
        assertNotNull(ApplicationClass.admob);
    }

    /** The user refuses location, which the splash asks for along with storage: it goes on all the same. */
    @Test
    public void refusingLocationStillOpensTheMainScreenAndTheVideo() throws Exception {
        // Denied after setUp granted them, so only location is refused while storage stays
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        serve(null, null);
        Intent video = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "clip.mp4")), "video/mp4");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // opened[i] is the activity expected for starts[i]: the launcher leads to MainActivity,
        // the MP4 view intent to ActivityPlayer.
        String[] opened = {MainActivity.class.getName(), ActivityPlayer.class.getName()};
        Intent[] starts = {launcher, video};
        for (int i = 0; i < starts.length; i++) {
            Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, starts[i]).setup().get();
            ShadowActivity.PermissionsRequest[] asked = new ShadowActivity.PermissionsRequest[1];
            assertTrue(waitFor(() -> (asked[0] = shadowOf(splash).getLastRequestedPermission()) != null));
            // Every requested permission is answered as denied in the callback, storage included,
            // whatever the application's grants say.
            int[] refused = new int[asked[0].requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            // Clears anything started earlier, so the intent read after the answer is the one the
            // refusal leads to.
            shadowOf(splash).clearNextStartedActivities();
            // The result handler is called directly with the request's own code and permissions,
            // standing in for the system's reply.
            splash.onRequestPermissionsResult(asked[0].requestCode, asked[0].requestedPermissions, refused);
            TestHost.idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(opened[i], next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    /** The configuration request fails (no server answers): the retry panel shows, and Retry starts the splash again. */
    @Test
    public void failedConfigRequestOffersRetry() throws Exception {
        // No serve call, so nothing listens on the port and the configuration request fails.
        Splash_Activity splash = launch();
        View retry = splash.findViewById(R.id.retry_view);
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE));
        // idleFor advances the main looper's clock by one second, running messages delayed up to
        // then, before Retry is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.findViewById(R.id.retry_buttton).performClick();
        // Retry relaunches Splash_Activity itself and finishes the current instance.
        assertEquals(Splash_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** With the configuration listing vnames, the splash hands over to MainActivity, shown here. */
    private MainActivity mainAfterSplash(JSONArray vnames) throws Exception {
        // Only vnames changes, so the rest of the handover matches the first test.
        serve("vnames", vnames);
        Splash_Activity splash = launch();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        server.stop();
        // The splash's outgoing intent is replayed into a real MainActivity, so any extras it
        // carries reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestHost.idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Returns the showing dialog that has an update button, or null when none shows, which is what
     * the matching-version case expects.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.update) != null) return d;
        }
        return null;
    }

    @Test
    public void versionCheckForcesTheUpdateOnlyWhenTheConfigLacksTheInstalledVersion() throws Exception {
        // The installed versionName is read at run time, so the matching case holds for whatever
        // version the build carries.
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        mainAfterSplash(new JSONArray().put(installed));
        assertNull(updateDialog());

        // "19.0.0" serves as a list without the installed version, which must bring up the update
        // dialog.
        MainActivity main = mainAfterSplash(new JSONArray().put("19.0.0"));
        Dialog update = updateDialog();
        assertNotNull(update);
        // A full back press, down then up, must leave the dialog showing: it cannot be dismissed
        // that way.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isShowing());
        // The update button starts a market: view for this package's store page.
        update.findViewById(R.id.update).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void answerWithoutAKeyLeavesTheUserOnTheSplash() throws Exception {
        // Removing the unity key makes the answer incomplete.
        serve("unity", null);
        Splash_Activity splash = launch();
        SharedPreferences admob = app.getSharedPreferences("admobad", Context.MODE_PRIVATE);
        // The admob values appear first, showing the answer arrived and was partly stored before
        // the missing key stops the handover.
        assertTrue(waitFor(() -> admob.contains("admob_ins")));
        // The supplier is never true, so this runs the full ten-second wait, giving any late
        // handover time to happen before the checks below.
        waitFor(() -> false);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void newPackageShowsTheInstallSheet() throws Exception {
        // A new_package value makes the splash show an install sheet with the update button
        // instead of starting anything.
        serve("new_package", "com.example.newer");
        Splash_Activity splash = launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.update));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newAlbumDialogRefusesAnExistingFolderAndOpensThePickerOtherwise() {
        // Built directly, without the splash or a server; the folder menu needs only MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Makes "Holiday" exist already, so confirming that name must be refused.
        new File(Environment.getExternalStorageDirectory(), "Holiday").mkdirs();

        main.findViewById(R.id.folder_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtNewAlbum)).setText("Holiday");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.txtNewAlbum)).setText("Trip");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("Trip", picker.getStringExtra("folderName"));
    }
}
