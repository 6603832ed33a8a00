package com.peldatec.player.saxvideoplayer.letest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.Splash_Activity;
import com.peldatec.stubs.server.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The README's start command: Robolectric stands in for the device. Starts the stubs/ config
 * server, launches Splash_Activity with the launcher intent, follows each activity it starts until
 * MainActivity shows, prints the chain and saves a screenshot of each screen under target/screens.
 * It does the host's part only (the user has allowed the permissions the app asks for).
 * Not a test of its own: surefire runs it only when named with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ConfigServer server = new ConfigServer(8765, Paths.get("stubs/server/config.json"));
        server.start();
        try {
            TestHost.hostDevice();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), Splash_Activity.class.getName());
            int step = 0;
            while (true) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                idle(20);
                System.out.println("[start] " + step + ": " + cls.getSimpleName());
                screenshot(activity, new File("target/screens/" + step + "-" + cls.getSimpleName() + ".png"));
                if (activity instanceof MainActivity) {
                    System.out.println("[start] MainActivity shows; screenshots in target/screens");
                    return;
                }
                Intent next = null;
                for (int i = 0; i < 400 && next == null; i++) {
                    idle(1);
                    Thread.sleep(25);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null || next.getComponent() == null) {
                    throw new AssertionError(cls.getSimpleName() + " started no activity of the app");
                }
                intent = next;
                step++;
            }
        } finally {
            server.stop();
        }
    }

    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            TestHost.idle();
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        TestHost.layOut(root, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
