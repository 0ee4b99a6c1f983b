/*
 * Asks the ConnectivityManager of the application context for the active network. A missing
 * manager or no active network counts as offline.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bn.bniu.base.BiNiuApplication;

public class NetworkUtils {
    /**
     * Whether the device has a connected network now.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BiNiuApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected means a link is up, not that any server can be reached.
        return info != null && info.isConnected();
    }
}
