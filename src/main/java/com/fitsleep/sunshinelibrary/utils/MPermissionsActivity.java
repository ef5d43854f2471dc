package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Base activity that asks for runtime permissions and reports, per request code, whether all of
 * them were granted.
 */
public class MPermissionsActivity extends Activity {

    /**
     * Asks for the permissions not granted yet; when all are granted already, onPermissionResult
     * is called at once.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // When everything is granted already, the callback runs before requestPermission returns.
        if (hasPermissions(permissions)) {
            onPermissionResult(requestCode);
        } else {
            // The whole array is passed. The answer comes to onRequestPermissionsResult with the
            // same requestCode.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * An empty array counts as granted.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was interrupted, which counts as denied.
        boolean granted = grantResults.length > 0;
        // A single denial is enough to report denied for the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionResult(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    /**
     * All permissions asked under requestCode are granted.
     */
    public void onPermissionResult(int requestCode) {
    }

    /**
     * At least one permission asked under requestCode was denied.
     */
    public void onPermissionDenied(int requestCode) {
    }
}
