// Stand-in for Unity Ads 3.x com.unity3d.ads.UnityAds (with its FinishState, UnityAdsError and
// PlacementState enums). With no ad network reachable no placement ever becomes ready: isReady() is
// always false, and show() reports a SHOW_ERROR to the listener set at that time (posted to the main
// thread, as the SDK reports asynchronously).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public final class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    private static IUnityAdsExtendedListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String id, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady() {
        return false;
    }

    public static void setListener(IUnityAdsExtendedListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void show(Activity activity) {
        final UnityAdsError error = initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsError(error, "No ad is ready to show");
                }
            }
        });
    }
}
