package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtils {

    /**
     * Called once by the home screen; nothing to set up.
     */
    public static void init(Context context) {
    }

    /**
     * @return -1 no connection, 1 Wi-Fi, 2 mobile, 3 Ethernet, 4 another connected network
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service and no active network both count as no connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The network must be connected, not just connecting.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Types such as VPN or Bluetooth fall through to 4.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 3;
            default:
                return 4;
        }
    }
}
