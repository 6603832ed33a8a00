package com.peldatec.player.saxvideoplayer.letest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.stubs.media.StubMediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the host's part of the device, media files, the main looper, windows on screen. */
public final class TestHost {

    private TestHost() {
    }

    /** The device's media provider, and the user has allowed the permissions the app asks for. */
    public static void hostDevice() {
        Robolectric.setupContentProvider(StubMediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The ad gate's interstitials, loaded as Splash_Activity does (stubs/: never loaded). */
    public static void loadAds(Context context) {
        ApplicationClass.admob = ApplicationClass.loadadadmob(context);
        ApplicationClass.facbook = ApplicationClass.loadad(context);
    }

    /** What a device reports; GPUImageView refuses to start below GL ES 2. */
    public static void reportGles2(Context context) {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sleeps pauseMillis and idles the main looper, up to tries times, until done; then tells done. */
    public static boolean waitFor(int tries, long pauseMillis, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            if (done.getAsBoolean()) return true;
            Thread.sleep(pauseMillis);
            idle();
        }
        return done.getAsBoolean();
    }

    /** MainActivity started and settled, with nothing it started left over. */
    public static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Turns main's pager to index and returns its page of type. */
    public static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Measures view at exactly width x height and lays it out there. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static File writeJpeg(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A blank width x height JPEG, last modified at modified. */
    public static File jpeg(File file, int width, int height, long modified) throws Exception {
        writeJpeg(file, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        file.setLastModified(modified);
        return file;
    }

    /** A real 40x20 JPEG, with EXIF GPS tags when a position is given. */
    public static File geoJpeg(File file, Double lat, Double lon) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        writeJpeg(file, bitmap);
        if (lat != null) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setLatLong(lat, lon);
            exif.saveAttributes();
        }
        return file;
    }

    /** Width and height of the picture in file, read without decoding its pixels. */
    public static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        return o;
    }

    /** In a viewer with the rotate menu, turns the shown picture right turns times, then saves it. */
    public static void turnAndSave(Activity viewer, int turns) {
        for (int i = 0; i < turns; i++) assertTrue(shadowOf(viewer).clickMenuItem(R.id.clock90));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.save));
        idle();
    }

    /** The start of an MP4 (its ftyp box header), last modified at modified. */
    public static File video(File file, long modified) throws Exception {
        write(file, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        file.setLastModified(modified);
        return file;
    }

    /** Views of every window on screen (activity, dialogs, popups), newest last. */
    public static List<View> windowRoots() throws Exception {
        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
        Object global = wmg.getMethod("getInstance").invoke(null);
        String[] names = (String[]) wmg.getMethod("getViewRootNames").invoke(global);
        List<View> roots = new ArrayList<>();
        for (String name : names) roots.add((View) wmg.getMethod("getRootView", String.class).invoke(global, name));
        return roots;
    }

    public static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Taps the folder named name in the folder chooser on screen. */
    public static void openFolder(AlertDialog chooser, String name) {
        ListView list = findList(chooser.getWindow().getDecorView());
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (name.equals(list.getAdapter().getItem(p))) {
                list.performItemClick(null, p, p);
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /** Clicks the item titled title in the popup menu on screen (the caller idles after). */
    public static void clickPopupItem(String title) throws Exception {
        List<View> roots = windowRoots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; p < adapter.getCount(); p++) {
                if (title.equals(String.valueOf(adapter.getItem(p)))) {
                    list.performItemClick(null, p, adapter.getItemId(p));
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }
}
