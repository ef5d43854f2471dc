package com.wb.bike.m.api;

import android.content.IntentFilter;

/**
 * App settings: the WeChat app id, the lock type of the current bike, and the server addresses.
 * The addresses can be set with the system properties "bike.server" and "bike.h5" (runs and tests
 * point them at 127.0.0.1) or assigned directly.
 */
public class ApiConfig {

    /** The app's id on the WeChat open platform. */
    public static final String WX_APP_ID = "wx0000000000000000";

    /** Lock type of the bike being rented ("gps", "ble3", ...), set when its order arrives. */
    public static String lockType = "";

    /** The server's request address: every request is a JSON POST to it. */
    public static String SERVER_URL = System.getProperty("bike.server", "http://203.0.113.10:16888/Handle");

    /** Base address of the H5 pages (user guide). */
    public static String H5_URL = System.getProperty("bike.h5", "http://203.0.113.10:1688/Html/");

    /**
     * The lock and order actions MainActivity's receiver handles.
     */
    public static IntentFilter getActionFilter() {
        // CommandService broadcasts OPEN_OK, CLOSE_OK, BLE_CONNECT and STOP_LOCK under these exact
        // strings. If a string is changed on one side only, the receiver stops hearing that action
        // and nothing reports the mismatch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sunshine.notelockbike.api.OPEN_OK");
        filter.addAction("com.sunshine.notelockbike.api.CLOSE_OK");
        filter.addAction("com.sunshine.notelockbike.api.PROGRESS_DIALOG");
        filter.addAction("com.sunshine.notelockbike.api.BLE_CONNECT");
        filter.addAction("com.sunshine.notelockbike.api.STOP_LOCK");
        filter.addAction("com.sunshine.notelockbike.api.GET_INFO");
        return filter;
    }
}
