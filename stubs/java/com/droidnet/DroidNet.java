// Stand-in for the DroidNet library's com.droidnet.DroidNet: tracks whether the device has a
// connected network (ConnectivityManager's active network) and tells the registered DroidListeners on
// the main thread whenever that changes. A listener is told the current state as soon as it is added.
// Changes are picked up from ConnectivityManager's default-network callback and from the
// CONNECTIVITY_ACTION broadcast.
package com.droidnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DroidNet {

    private static DroidNet instance;

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DroidListener> listeners = new ArrayList<>();
    private boolean connected;

    private DroidNet(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.connected = readConnected();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refresh();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        postRefresh();
                    }

                    @Override
                    public void onLost(Network network) {
                        postRefresh();
                    }
                });
            } catch (RuntimeException e) {
                // Without the callback the broadcast still reports changes.
            }
        }
    }

    /** Called once by the Application; a new Application (as in each test) gets a fresh tracker. */
    public static synchronized DroidNet init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new DroidNet(context);
        }
        return instance;
    }

    public static synchronized DroidNet getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DroidNet.init(context) has not been called");
        }
        return instance;
    }

    public void addInternetConnectivityListener(DroidListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        connected = readConnected();
        listener.onInternetConnectivityChanged(connected);
    }

    public void removeInternetConnectivityChangeListener(DroidListener listener) {
        listeners.remove(listener);
    }

    private void postRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /** Re-reads the state and, if it changed, tells every listener (on the main thread). */
    private void refresh() {
        boolean now = readConnected();
        if (now == connected) {
            return;
        }
        connected = now;
        for (DroidListener listener : new ArrayList<>(listeners)) {
            listener.onInternetConnectivityChanged(now);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean readConnected() {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
