/*
 * Drives a real MainActivity under Robolectric and checks its navigation. The tests click tabs,
 * drawer items and toolbar buttons, then read which activity or intent was started next from the
 * shadow's queue. The view pager's current item and the tab icons track each other, and back
 * presses move through the pages and then show the exit sheet. The exit sheet's share asks for
 * storage before sharing. setUp hosts the device and loads the ads before building the activity,
 * and each action is followed by idling the looper, so posted work has run before a check is made.
 */
package com.peldatec.player.saxvideoplayer.letest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.peldatec.player.saxvideoplayer.R;
import com.peldatec.player.saxvideoplayer.letest.similarimage.superScanningActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.MainActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.WhatsAppSaverActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPlaceActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superPrivateActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superSettingActivity;
import com.peldatec.player.saxvideoplayer.letest.superactivity.superpinlock.superSetLockSuperPinActivity;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superAlbumFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superPlaceFragment;
import com.peldatec.player.saxvideoplayer.letest.superfragment.superTimeLineFragment;
import com.peldatec.player.saxvideoplayer.letest.superutils.superSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** MainActivity: the pages, and each screen the drawer and the toolbar reach. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // The host setup and ad loading come before the activity is built, since MainActivity is
        // set up immediately after.
        TestHost.hostDevice();
        TestHost.loadAds(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
    }

    /**
     * Returns the started activity's class name, or the intent's action when no component is set.
     * It expects an intent to have been started.
     */
    private String next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private void drawer(int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Fires the drawer item's listener as if it had been tapped; idling afterwards lets posted
        // work run.
        nav.getMenu().performIdentifierAction(id, 0);
        TestHost.idle();
    }

    /** Which of tab1, tab_2 and tab_4 show their lit icon, as 1s and 0s. */
    private String lit() {
        // Each pair is a tab's image view and the drawable meant for its lit state; a tab counts
        // as lit when its current drawable was created from that resource.
        int[][] tabs = {{R.id.tab1_img, R.drawable.tab1_s}, {R.id.tab2_img, R.drawable.tab2_s}, {R.id.tab_4_img, R.drawable.tab4_s}};
        StringBuilder lit = new StringBuilder();
        for (int[] tab : tabs) {
            lit.append(shadowOf(((ImageView) main.findViewById(tab[0])).getDrawable()).getCreatedFromResId() == tab[1] ? 1 : 0);
        }
        return lit.toString();
    }

    @Test
    public void pagesAndTabs() {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Five pages are served, and on start only the first tab is lit.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("100", lit());
        main.findViewById(R.id.tab_2).performClick();
        assertEquals("010", lit());
        // The adapter's item at index 1 is checked to be a superTimeLineFragment.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof superTimeLineFragment);
        main.findViewById(R.id.tab_4).performClick();
        // tab_4 selects page 3, so the tab numbers are not page indexes.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("001", lit());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof superAlbumFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof superPlaceFragment);
        // Page 4 has no tab among the three checked, so none is lit.
        pager.setCurrentItem(4);
        assertEquals("000", lit());
        drawer(R.id.nav_fav);
        // The favourites drawer item moves to page 2, which also lights none of the three tabs.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("000", lit());
        // Back from a page other than 0 returns to page 0; back on page 0 shows the exit dialog,
        // which carries the rateus view.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("100", lit());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rateus) != null);
    }

    @Test
    public void drawerAndToolbarReachEachScreen() {
        drawer(R.id.nav_setting);
        assertEquals(superSettingActivity.class.getName(), next());
        drawer(R.id.nav_whatsapp);
        assertEquals(WhatsAppSaverActivity.class.getName(), next());

        // first visit to the vault sets the lock up, later ones open the vault
        drawer(R.id.nav_private);
        // On the first visit the vault leads to the lock setup, and as a side effect the grid
        // column setting becomes "3".
        assertEquals(superSetLockSuperPinActivity.class.getName(), next());
        assertEquals("3", superSharedPref.getSharedPrefData(main, "GridColumn"));
        // Once "OneTime" is "1" the lock counts as set up, so tab_3 opens the vault itself.
        superSharedPref.setSharedPrefData(main, "OneTime", "1");
        main.findViewById(R.id.tab_3).performClick();
        assertEquals(superPrivateActivity.class.getName(), next());

        drawer(R.id.nav_share);
        // Share opens a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        drawer(R.id.nav_rate);
        // Rate opens a Uri that contains the app's own package name.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().contains(main.getPackageName()));

        main.findViewById(R.id.setting_menu).performClick();
        assertEquals(superSettingActivity.class.getName(), next());
        main.findViewById(R.id.ivPlace).performClick();
        // These buttons start their activity from delayed work, so the main looper is advanced by
        // one second before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(superPlaceActivity.class.getName(), next());
        main.findViewById(R.id.ivDuplicate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(superScanningActivity.class.getName(), next());
    }

    /** Share in the exit sheet while storage is not allowed: storage is asked for first, then the share goes out. */
    @Test
    public void exitSheetShareAsksForStorageFirst() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage is denied first, so the share in the exit sheet has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        TestHost.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Arrays.asList(storage), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission prompt as a started activity with this action, and no
        // share follows until a result arrives.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Feeds the grant back through the activity's result callback, with the same request code
        // and permissions it asked for.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestHost.idle();
        // After the grant, the share that was held back goes out as a chooser wrapping
        // ACTION_SEND.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
