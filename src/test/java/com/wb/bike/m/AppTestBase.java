package com.wb.bike.m;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fitsleep.sunshinelibrary.utils.SpUtils;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stub.server.BikeServer;

/** Starts the server stand-in on 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String RIDER = "13800000001";
    protected BikeServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back with getPort.
        server = new BikeServer(0);
        server.start();
        // an installed app is signed: WelcomeActivity logs the signature
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // Set after start, because the port is only known then.
        ApiConfig.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/Handle";
        ApiConfig.H5_URL = "http://127.0.0.1:" + server.getPort() + "/Html/";
    }

    @After
    public void stopServer() throws Exception {
        // Lets requests still on their way finish before the server goes away.
        settle();
        server.stop();
    }

    protected App app() {
        return App.getInstance();
    }

    protected void signIn(String phone) {
        SpUtils.putString(app(), "phone", phone);
        SpUtils.putString(app(), "token", server.getToken(phone));
    }

    /** Opens the map home with the location permission it asks for and a fix at the seeded bikes. */
    protected ActivityController<MainActivity> openMap() {
        // Granted before setup, so the activity finds the permission when it is created.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);   // on, as on a phone
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5400);
        fix.setLongitude(113.9500);
        fix.setTime(System.currentTimeMillis());
        // Sent after setup, so the location listener the activity registered receives it.
        shadowOf(locations).simulateLocation(fix);
        return controller;
    }

    /** Opens the map home signed in as the rider, once the rider's info has arrived. */
    protected MainActivity startMain(String phone) throws Exception {
        signIn(phone);
        MainActivity main = openMap().get();
        // The rider's info arrives on a network thread, so the looper runs until it has been
        // handled.
        waitFor(() -> app().getUseBean() != null);
        settle();
        return main;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView id in an activity or a view. */
    protected static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The bikes on the map: the markers with a title. */
    protected static int bikes(AMap map) {
        int n = 0;
        for (Marker m : map.getMapScreenMarkers()) {
            // Markers without a title are not counted.
            n += m.getTitle() != null ? 1 : 0;
        }
        return n;
    }

    /** The next activity started from an activity, which must be cls. */
    protected static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 10 s in nanoseconds: 10_000_000_000 ns.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeps so network threads get time to post their answers to the looper.
            Thread.sleep(10);
        }
        // One more pass runs whatever the last answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is on its way and no answer waits to be handled. */
    protected void settle() throws Exception {
        // HttpClient keeps its OkHttpClient in a private static field named client. It is read
        // through reflection to watch the dispatcher.
        Field field = HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        long end = System.nanoTime() + 10_000_000_000L;
        int quiet = 0;
        // Quiet means three passes in a row, about 60 ms, with no running call; any running call
        // resets the count. After 10 s this stops without failing.
        while (quiet < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is checked; an earlier toast with this text does not end
                // the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
