/*
 * Drives the PIN lock screens, the private vault and the settings screen under Robolectric,
 * checking both what the screens show and what they write through superSharedPref and
 * superDBHelper. setUp seeds the slide delay, grid column and vibrate preferences before each
 * test. lockWith stores a finished lock for tests that start on an already locked vault. The type
 * helper enters a PIN by clicking keypad digits and then idles the main looper, so a test can read
 * toasts and visibility right after it. Tests also share the static
 * superConstants.PRIVATE_IMAGE_LIST, which the vault and the private slideshow both read.
 */
package com.peldatec.player.saxvideoplayer.letest.vault;

import static com.peldatec.player.saxvideoplayer.letest.TestHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.TestHost;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPrivateActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superSettingActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superSlideShowPrivateActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superChangePassActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superChangeQuestionActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superSetLockSuperPinActivity;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMedia;
import com.peldatec.player.saxvideoplayer.letest.supermodel.superCustomMediaPrivate;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** PIN lock, the private vault and its settings. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * Application context used for every preference read and write and for the database helpers.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // what MainActivity's private entry seeds on the first visit
        superSharedPref.setSharedPrefData(context, "SlideTimeDelay", "2");
        superSharedPref.setSharedPrefData(context, "GridColumn", "3");
        // Vibrate starts at "0" so key presses stay silent unless a test turns it on, as
        // changePinChecksTheOldOneFirst does.
        superSharedPref.setSharedPrefData(context, "Vibrate", "0");
    }

    /**
     * Clicks one keypad digit per character of pin, in order, then idles so work posted by the
     * last press runs. Each character must be a decimal digit: c - '0' turns '7' into 7, which
     * indexes keys, while any other character lands outside 0..9 and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void type(Activity activity, String pin) {
        int[] keys = {R.id.rel0, R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};
        // Digit views are looked up only under the pinKeyboard view, not across the whole
        // activity.
        View keyboard = activity.findViewById(R.id.pinKeyboard);
        for (char c : pin.toCharArray()) {
            keyboard.findViewById(keys[c - '0']).performClick();
        }
        idle();
    }

    /**
     * Depth-first search that returns the first EditText at or under view, or null when there is
     * none. It is used to reach the answer field of the forgot-PIN AlertDialog without a view id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes the state the set-PIN flow leaves behind: the PIN, a question, the answer "blue" and
     * OneTime "1", which setPinThenOpenVaultWithIt shows is the value saved after a successful
     * setup.
     */
    private void lockWith(String pin) {
        superSharedPref.setSharedPrefData(context, "PinLock", pin);
        superSharedPref.setSharedPrefData(context, "SecurityQue", "What is your favorite color?");
        superSharedPref.setSharedPrefData(context, "SecurityAns", "blue");
        superSharedPref.setSharedPrefData(context, "OneTime", "1");
    }

    @Test
    public void setPinThenOpenVaultWithIt() {
        superSetLockSuperPinActivity set = Robolectric.buildActivity(superSetLockSuperPinActivity.class).setup().get();
        // The first entry chooses the PIN and the second confirms it. Only a matching confirmation
        // reveals the llQuestion block.
        type(set, "1234");
        type(set, "1234");
        assertEquals(View.VISIBLE, set.findViewById(R.id.llQuestion).getVisibility());
        ((Spinner) set.findViewById(R.id.spQuestion)).setSelection(1);
        ((EditText) set.findViewById(R.id.etAnswer)).setText("blue");
        // Saving with spinner index 1 and the answer "blue" is expected to persist the PIN, the
        // question text at that index, the answer and OneTime "1", and then to start the vault.
        set.findViewById(R.id.tvSaveQuestion).performClick();

        assertEquals("1234", superSharedPref.getSharedPrefData(context, "PinLock"));
        assertEquals("What is your favorite color?", superSharedPref.getSharedPrefData(context, "SecurityQue"));
        assertEquals("blue", superSharedPref.getSharedPrefData(context, "SecurityAns"));
        assertEquals("1", superSharedPref.getSharedPrefData(context, "OneTime"));
        // The started intent is reused to build the vault, so the vault runs with whatever extras
        // the set screen put in it.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(superPrivateActivity.class.getName(), next.getComponent().getClassName());

        superPrivateActivity vault = Robolectric.buildActivity(superPrivateActivity.class, next).setup().get();
        type(vault, "1234");
        // rvPrivate exists only once the PIN is accepted.
        // wrongPinRefusedAndSecurityAnswerRecoversIt asserts null for it after a wrong PIN.
        assertNotNull(vault.findViewById(R.id.rvPrivate));
    }

    @Test
    public void mismatchedConfirmationStartsOver() {
        superSetLockSuperPinActivity set = Robolectric.buildActivity(superSetLockSuperPinActivity.class).setup().get();
        type(set, "1234");
        // A different second entry produces the mismatch toast, keeps the question block hidden
        // and leaves OneTime at "0", so nothing is committed.
        type(set, "4321");
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, set.findViewById(R.id.llQuestion).getVisibility());
        assertEquals("0", superSharedPref.getSharedPrefData(context, "OneTime"));
    }

    @Test
    public void wrongPinRefusedAndSecurityAnswerRecoversIt() {
        lockWith("1234");
        superPrivateActivity vault = Robolectric.buildActivity(superPrivateActivity.class).setup().get();
        // 9999 against the stored 1234 must be refused and keep the list view out of the layout.
        type(vault, "9999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertNull(vault.findViewById(R.id.rvPrivate));

        vault.findViewById(R.id.tvForgot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The answer is typed as "Blue " with a capital letter and a trailing space. Its
        // acceptance shows the comparison with the stored "blue" ignores case and surrounding
        // whitespace.
        findEditText(dialog.getWindow().getDecorView()).setText("Blue ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the toast and the layout are read.
        idle();
        assertEquals("Your PIN is 1234", ShadowToast.getTextOfLatestToast());
        // A correct answer both reveals the PIN in a toast and unlocks the vault.
        assertNotNull(vault.findViewById(R.id.rvPrivate));
    }

    @Test
    public void hiddenPhotoListedAndUnhiddenBackToItsPath() throws Exception {
        lockWith("1234");
        // hide a photo the way the app's "private" actions do: random name in the same folder,
        // original deleted, hide row recorded
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File original = new File(dir, "IMG_1.jpg");
        // Arbitrary content, compared byte for byte after the unhide, so the restored file must
        // carry exactly these bytes.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        TestHost.write(original, bytes);
        File hidden = new File(dir, "Q7w9zXy2AbCdEfGhIjKlMnOpQrStUv");
        // Moving the bytes to the hidden name leaves nothing at the original path, which is the
        // state a hide leaves behind.
        assertTrue(original.renameTo(hidden));
        superCustomMedia media = new superCustomMedia();
        media.setMediaId(41);
        media.setMediaPath(original.getAbsolutePath());
        media.setMediaBucketId("1");
        media.setMediaParent("Camera");
        superDBHelper db = new superDBHelper(context);
        // The record keeps the original path, and addToPrivate pairs it with the hidden path. That
        // gives the vault its one row and the unhide its destination.
        db.addToPrivate(media, hidden.getAbsolutePath());

        superPrivateActivity vault = Robolectric.buildActivity(superPrivateActivity.class).setup().get();
        type(vault, "1234");
        RecyclerView rv = vault.findViewById(R.id.rvPrivate);
        // Lays the list out at 1080x1920 so that child views exist for the long click below.
        TestHost.layOut(rv, 1080, 1920);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The vault is expected to load its rows into the static PRIVATE_IMAGE_LIST, with the
        // hidden path as mediaNewPath.
        assertEquals(hidden.getAbsolutePath(), superConstants.PRIVATE_IMAGE_LIST.get(0).getMediaNewPath());

        // A long press on the only item enters selection mode and shows the llPrivateAction bar
        // that holds Unhide.
        rv.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.llPrivateAction).getVisibility());
        vault.findViewById(R.id.tvUnhide).performClick();

        assertTrue(original.exists());
        assertArrayEquals(bytes, Files.readAllBytes(original.toPath()));
        assertFalse(hidden.exists());
        // With no rows left, getPrivateData is expected to return null rather than an empty list.
        assertNull(new superDBHelper(context).getPrivateData());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void changePinChecksTheOldOneFirst() {
        lockWith("1234");
        // Vibrate is turned on for this test only, so the key presses below reach the Vibrator.
        superSharedPref.setSharedPrefData(context, "Vibrate", "1");
        superChangePassActivity change = Robolectric.buildActivity(superChangePassActivity.class).setup().get();
        // The first PIN typed on the change screen is checked against the stored 1234, so 1111 is
        // refused.
        type(change, "1111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // keys vibrate when Vibrate is "1"
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow records the last vibration length, which is 50 ms per key press here.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        type(change, "1234");
        // After the correct old PIN, a single entry of 5678 is saved with no confirmation round,
        // and the screen then finishes.
        type(change, "5678");
        assertEquals("5678", superSharedPref.getSharedPrefData(context, "PinLock"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void changeQuestion() {
        superChangeQuestionActivity change = Robolectric.buildActivity(superChangeQuestionActivity.class).setup().get();
        // Unlike the set screen, the question block is visible from the start, without any PIN
        // being entered.
        assertEquals(View.VISIBLE, change.findViewById(R.id.llQuestion).getVisibility());
        ((Spinner) change.findViewById(R.id.spQuestion)).setSelection(3);
        ((EditText) change.findViewById(R.id.etAnswer)).setText("pilot");
        // Spinner index 3 is expected to map to the dream-job question.
        change.findViewById(R.id.tvSaveQuestion).performClick();
        assertEquals("What is your dream job?", superSharedPref.getSharedPrefData(context, "SecurityQue"));
        assertEquals("pilot", superSharedPref.getSharedPrefData(context, "SecurityAns"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void slideDelayAndGridColumnSavedAndUsed() throws Exception {
        superSettingActivity settings = Robolectric.buildActivity(superSettingActivity.class).setup().get();
        TextView txtSecond = settings.findViewById(R.id.txtSecond);
        ((View) txtSecond.getParent()).performClick();
        // The slide delay row opens a dialog with an interval field. A fractional 2.5 is stored
        // exactly as typed and shown with an " s" suffix.
        Dialog slide = ShadowDialog.getLatestDialog();
        ((EditText) slide.findViewById(R.id.txtInterval)).setText("2.5");
        slide.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("2.5", superSharedPref.getSharedPrefData(context, "SlideTimeDelay"));
        assertEquals("2.5 s", txtSecond.getText().toString());

        TextView txtGrid = settings.findViewById(R.id.txtGridColumn);
        ((View) txtGrid.getParent()).performClick();
        // Tapping the 4-column row stores "4" at once, without a confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll4Column).performClick();
        assertEquals("4", superSharedPref.getSharedPrefData(context, "GridColumn"));
        ((Switch) settings.findViewById(R.id.switchVibrate)).setChecked(true);
        // Checking the switch writes "1" immediately.
        assertEquals("1", superSharedPref.getSharedPrefData(context, "Vibrate"));

        // the vault grid uses the column count
        lockWith("1234");
        superPrivateActivity vault = Robolectric.buildActivity(superPrivateActivity.class).setup().get();
        type(vault, "1234");
        // The vault's GridLayoutManager takes its span count from the stored GridColumn, 4 here
        // instead of the seeded 3.
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) vault.findViewById(R.id.rvPrivate)).getLayoutManager()).getSpanCount());

        // the private slideshow pages every 2.5 s after its first one-second step
        superConstants.PRIVATE_IMAGE_LIST.clear();
        // Three entries whose paths point at files that are never created; the paging checked
        // below does not depend on the files.
        for (int i = 0; i < 3; i++) {
            superCustomMediaPrivate m = new superCustomMediaPrivate();
            m.setMediaNewPath(new File(Environment.getExternalStorageDirectory(), "x" + i).getAbsolutePath());
            superConstants.PRIVATE_IMAGE_LIST.add(m);
        }
        Intent intent = new Intent(context, superSlideShowPrivateActivity.class).putExtra(superConstants.INT_position, 0);
        superSlideShowPrivateActivity show = Robolectric.buildActivity(superSlideShowPrivateActivity.class, intent).setup().get();
        // Timing trace: at 1000 ms the pager has moved from 0 to 1. At 3400 ms it is still on 1.
        // At 3500 ms, which is 1000 + 2500, it reaches 2. So the first step comes after one second
        // and the next after the stored 2.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, show.dViewPager.getCurrentItem());
        // Stopping 100 ms short of the 2.5 s period catches a step that fires too early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(1, show.dViewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, show.dViewPager.getCurrentItem());
    }
}
