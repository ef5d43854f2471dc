// Stand-in for the AMap location SDK's AMapLocationClient: the real one locates through AMap's
// servers and the device, neither served here. This one takes fixes from Android's LocationManager
// (the network provider, which the app's coarse location permission allows, on the main looper)
// and hands them as AMapLocations with error code 0; when that provider can't be used (12: no
// permission, 13: provider off) it hands one with that code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String PROVIDER = LocationManager.NETWORK_PROVIDER;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            hand(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (locationManager == null || !locationManager.isProviderEnabled(PROVIDER)) {
            post(error(13, "定位失败，没有可用的定位服务"));
            return;
        }
        Location last;
        try {
            locationManager.requestLocationUpdates(PROVIDER, option.interval, 0, fixes, Looper.getMainLooper());
            last = locationManager.getLastKnownLocation(PROVIDER);
        } catch (SecurityException e) {
            stopLocation();
            post(error(12, "缺少定位权限"));
            return;
        }
        if (last != null) {
            post(new AMapLocation(last));
        }
    }

    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(fixes);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hand(location);
            }
        });
    }

    private void hand(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
