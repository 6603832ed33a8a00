/*
 * Drives CropActivity on a two-colour 400x200 picture and checks the bitmap its crop view returns:
 * the shape each aspect-ratio button gives, the colour layout after turns, and the hand-off to
 * superEditorActivity. Every test starts with open(), which writes the PNG, starts the activity
 * with the file's path under superConstants.INT_imgPath and waits until the crop view can produce
 * a bitmap, so no test reads the view before the image has loaded. ratio() reduces a bitmap to
 * width over height, so 400x200 gives 2 and a square gives 1. Native graphics mode makes the
 * drawn, encoded and decoded pixels real.
 */
package com.peldatec.player.saxvideoplayer.letest.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.ViewGroup;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superEditorActivity;
import com.peldatec.player.saxvideoplayer.letest.superutils.superConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Crop screen: opened with a picture's path, as the viewers do; Done hands the crop to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** Writes a 400x200 PNG, red on the left half and blue on the right, and opens the crop screen on it. */
    private CropActivity open() throws Exception {
        Bitmap src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Red covers x 0 to 200 and blue x 200 to 400, so the colour at a point tells which half
        // of the source ended up there after a turn.
        canvas.drawRect(0, 0, 200, 200, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/crop_src.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pure red and blue survive exactly and getPixel below can
            // compare against the Color constants.
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(superConstants.INT_imgPath, file.getAbsolutePath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Glide decodes on its own threads and delivers on the main looper
        TestHost.waitFor(250, 20, () -> activity.mCropView.getCroppedBitmap() != null);
        return activity;
    }

    private static float ratio(Bitmap b) {
        return (float) b.getWidth() / b.getHeight();
    }

    @Test
    public void cropModeButtonsGiveTheirShape() throws Exception {
        CropActivity activity = open();
        assertEquals(2f, ratio(activity.mCropView.getCroppedBitmap()), 0.01f); // free: whole picture

        int[] buttons = {R.id.button1_1, R.id.button9_16, R.id.button4_3, R.id.buttonCustom};
        // Expected width over height for the button at the same index: 1:1 gives 1, 9:16 gives
        // 0.5625, 4:3 about 1.333 and the custom button 7:5, that is 1.4, each checked within
        // 0.01.
        float[] ratios = {1f, 9f / 16f, 4f / 3f, 7f / 5f};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Bitmap cropped = activity.mCropView.getCroppedBitmap();
            assertEquals("button " + i, ratios[i], ratio(cropped), 0.01f);
        }
    }

    @Test
    public void rotateTurnsThePicture() throws Exception {
        CropActivity activity = open();
        // Fit image makes the frame cover the whole picture before turning, so after the first
        // turn the crop is the full 200x400 result, ratio 0.5.
        activity.findViewById(R.id.buttonFitImage).performClick();

        activity.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = activity.mCropView.getCroppedBitmap();
        assertEquals(0.5f, ratio(right), 0.01f);
        assertEquals(Color.RED, right.getPixel(right.getWidth() / 2, 5)); // the left half went to the top
        assertEquals(Color.BLUE, right.getPixel(right.getWidth() / 2, right.getHeight() - 5));

        // Two left turns after one right turn leave the picture a quarter turn left of where it
        // started, so the red left half now lies at the bottom and blue at the top.
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = activity.mCropView.getCroppedBitmap();
        assertEquals(Color.BLUE, left.getPixel(left.getWidth() / 2, 5));
        assertEquals(Color.RED, left.getPixel(left.getWidth() / 2, left.getHeight() - 5));
    }

    @Test
    public void doneOpensTheEditorOnTheCroppedBitmap() throws Exception {
        CropActivity activity = open();
        activity.findViewById(R.id.button1_1).performClick();
        activity.findViewById(R.id.buttonDone).performClick();

        // Done stores the cropped bitmap in the static OriginalImages field; with 1:1 chosen its
        // width equals its height.
        Bitmap cropped = CropActivity.OriginalImages;
        assertEquals(1f, ratio(cropped), 0.01f);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(superEditorActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<superEditorActivity> editor = Robolectric.buildActivity(superEditorActivity.class, next);
        // reportGles2 runs on the built but not yet created editor, so what it sets is in place
        // before setup runs onCreate.
        TestHost.reportGles2(editor.get());
        editor.setup();
        ViewGroup.LayoutParams params = editor.get().dGpuImageView.getLayoutParams();
        assertEquals(cropped.getWidth(), params.width);
        assertEquals(cropped.getHeight(), params.height);
        // assertSame requires the editor's GPUImage to hold this very Bitmap object, read from its
        // private currentBitmap field, while the view above is sized to the same width and height.
        assertSame(cropped, ReflectionHelpers.getField(editor.get().dGpuImageView.getGPUImage(), "currentBitmap"));
    }
}
