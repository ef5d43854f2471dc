/*
 * Splash screen that goes full screen, shows a stored start image when one is available, and logs
 * the app's signing fingerprint. It then asks for location, storage, phone-state and camera
 * permissions. The permission callbacks decide what comes next: once all four are granted,
 * MainActivity opens after a delay, and a denial finishes this screen.
 */
package com.wb.bike.m.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.fitsleep.sunshinelibrary.utils.MPermissionsActivity;
import com.fitsleep.sunshinelibrary.utils.ImageUtils;
import com.fitsleep.sunshinelibrary.utils.ActivityUtils;
import com.fitsleep.sunshinelibrary.utils.ScreenUtils;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.api.HttpMethod;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class WelcomeActivity extends MPermissionsActivity {

    // SHA1 fingerprint of the signing certificate as colon-separated hex
    public static String getAppSignature(Context context) {
        // Hashes the bytes of the first signature. If the package or the SHA1 algorithm is not
        // found, the error is printed and null is returned.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            byte[] digest = sha1.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps the signed byte into 0 to 255, so a byte of -1 gives "FF"
                // rather than a sign-extended value. Single digits get a leading zero, so 10 gives
                // "0A".
                String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Every byte is followed by a colon, so the last character is dropped; a 20-byte SHA1
            // digest yields 20 hex pairs joined by 19 colons.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Rechecks all four permissions instead of relying on the request code, so the next screen
        // starts only when every one is granted; otherwise this method starts nothing.
        boolean access = hasPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        });
        if (access) {
            // MainActivity starts 3000 ms later, and the splash image stays on screen until then.
            ActivityUtils.startActivityDelayed(this, MainActivity.class, 3000L);

        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        ActivityUtils.finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_welcome);
        ImageView iv = findViewById(R.id.img);
        String startPicUrl = SpUtils.getString(getApplicationContext(), HttpMethod.GET_START_PIC.getValue());
        // A custom start image is shown only when the start picture's URL and the saved
        // file path are both stored; otherwise the layout default stays.
        if (!TextUtils.isEmpty(startPicUrl)) {
            String path = SpUtils.getString(getApplicationContext(), "startPage");
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = ImageUtils.decodeFile(path);
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }

        Log.e(WelcomeActivity.class.getSimpleName(), getAppSignature(getApplicationContext()));
        // Request code 100 is passed on to the permission callbacks above, and neither of them
        // branches on its value.
        requestPermission(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        }, 100);
    }

}
