// Stand-in for the DroidNet library's com.droidnet.DroidListener: told about internet connectivity.
package com.droidnet;

public interface DroidListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
