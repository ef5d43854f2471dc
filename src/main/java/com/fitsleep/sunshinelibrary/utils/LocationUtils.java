/*
 * Reads whether any location provider is switched on. It also sends the user to the system screen
 * where location can be enabled.
 */
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The phone's location service.
 */
public class LocationUtils {

    /**
     * @return whether the GPS or the network location provider is on
     */
    public static boolean isLocationEnabled(Context context) {
        // With no location service the answer is false.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void openLocationSettings(Activity activity) {
        // The change is not reported back; call isLocationEnabled again once the user returns.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
