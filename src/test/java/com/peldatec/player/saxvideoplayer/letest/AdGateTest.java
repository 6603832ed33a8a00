/*
 * Checks that each gated navigation still starts its intent when no ad has loaded. It sets a
 * threshold of 1 so that every showad call is an ad turn, then calls showad three times. After
 * that it calls the in-video and forced variants once each, and checks after every call that
 * exactly the given intent was started next.
 */
package com.peldatec.player.saxvideoplayer.letest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad gate: with no ad ever loaded (stubs/), every gated navigation goes straight on. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    @Test
    public void everyNetworksTurnStartsTheGuardedIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written before loadAds so that the counters under "admobad" are already in place when it
        // runs.
        activity.getSharedPreferences("admobad", Context.MODE_PRIVATE).edit().putInt("adclickcount", 1).putInt("invideoad_time", 1).commit();
        TestHost.loadAds(activity);

        // threshold 1: each call is an ad turn, rotating facebook, admob, unity
        for (int i = 0; i < 3; i++) {
            Intent target = new Intent("gated." + i);
            ApplicationClass.showad(activity, target);
            // Each call must start the gated intent itself, which shows that a turn without a
            // loaded ad goes straight on.
            assertEquals("gated." + i, shadowOf(activity).getNextStartedActivity().getAction());
        }
        // The in-video and the forced entry points must also fall through to the intent.
        ApplicationClass.showad_in_video(activity, new Intent("video"));
        assertEquals("video", shadowOf(activity).getNextStartedActivity().getAction());
        ApplicationClass.showad_foursfully(activity, new Intent("forced"));
        assertEquals("forced", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
