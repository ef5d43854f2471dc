/*
 * Runs the app's start once and prints what the user would see, asserting nothing. It grants the
 * permissions WelcomeActivity asks for and turns on the network location provider. It signs in
 * first if a phone number is given. It then lets the welcome screen's delayed start fire and
 * builds MainActivity from the intent that screen started. A network fix is fed to
 * LocationManager, and both looper time and real time pass so the results can arrive. Finally it
 * prints the visible texts, the map camera and the latest toast.
 */
package com.wb.bike.m;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.AMap;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.activity.WelcomeActivity;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The README's run command: the app started the way its host starts it, against the server
 * stand-in on 127.0.0.1 — WelcomeActivity with its permissions granted goes on to MainActivity,
 * the device reports a location fix, and what the screen then shows is printed.
 * Set -Dphone=13800000001 to start signed in as that seeded rider.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // AMapLocationClient answers error 13 when this provider is off, so without this line the
        // app would never get a fix.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);   // on, as on a phone
        // The empty default means no sign-in; signIn runs only for a non-empty -Dphone, and before
        // WelcomeActivity is created.
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            signIn(phone);
        }
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // StartTest shows nothing is started at two seconds and MainActivity is started at three,
        // so three seconds is the least that works.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Null means WelcomeActivity started no activity; the run prints whether it is finishing
        // and ends there.
        if (next == null) {
            System.out.println("WelcomeActivity stayed: " + welcome.isFinishing());
            return;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        // The fix reaches listeners registered for this provider on the main looper, such as
        // AMapLocationClient's, so the looper has to be idled afterwards.
        shadowOf(locations).simulateLocation(fix);
        // Thirty rounds of 100 ms looper time plus 100 ms of real sleep give about three seconds
        // of each: the looper runs posted and delayed callbacks, and the sleep lets other threads
        // finish and post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        print(main.getWindow().getDecorView());
        // The camera holds the target of the last animateCamera call, or AMap's starting target if
        // there was none.
        AMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        LatLng target = map.getCameraPosition().target;
        System.out.println("map: camera at " + target.latitude + "," + target.longitude
                + ", bikes shown: " + bikes(map));
        System.out.println("last message: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first and prints each visible TextView that has text. A view that
     * is not VISIBLE hides its whole subtree, and an empty TextView prints nothing.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
