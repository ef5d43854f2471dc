/*
 * Checks the two ways WelcomeActivity ends. With all four asked permissions granted, it starts
 * MainActivity after three seconds of main-looper time and finishes. When the permission result
 * holds one denial, it finishes.
 */
package com.wb.bike.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

    private static final String[] ASKED = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    @Test
    public void grantedPermissionsOpenMainThreeSecondsLater() {
        shadowOf(app()).grantPermissions(ASKED);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Nothing has started at two seconds, and one more second yields MainActivity, so the
        // delay is pinned to more than two and at most three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aDenialClosesTheWelcomeScreen() {
        // No permissions are granted here, so setup leads the activity to request them, with
        // request code 100.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // The second result, -1 (PERMISSION_DENIED; 0 is PERMISSION_GRANTED), denies one of the
        // four, and that single denial is enough for the screen to finish.
        welcome.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{0, -1, 0, 0});
        assertTrue(welcome.isFinishing());
    }
}
