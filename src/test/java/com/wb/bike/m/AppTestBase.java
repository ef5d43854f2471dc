package com.wb.bike.m;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fitsleep.sunshinelibrary.utils.SPUtils;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.api.ApiConfig;
import com.wb.bike.m.api.HttpClient;
import com.wb.bike.m.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        server = new BikeServer(0);
        server.start();
        // an installed app is signed: WelcomeActivity logs the signature
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ApiConfig.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/Handle";
        ApiConfig.H5_URL = "http://127.0.0.1:" + server.getPort() + "/Html/";
    }

    @After
    public void stopServer() throws Exception {
        settle();
        server.stop();
    }

    protected App app() {
        return App.getInstance();
    }

    protected void signIn(String phone) {
        SPUtils.putString(app(), "phone", phone);
        SPUtils.putString(app(), "token", server.getToken(phone));
    }

    /** Opens the map home signed in as the rider, with a location fix at the seeded bikes. */
    protected MainActivity startMain(String phone) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn(phone);
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5400);
        fix.setLongitude(113.9500);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app().getUseBean() != null;
            }
        });
        settle();
        return main;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is on its way and no answer waits to be handled. */
    protected void settle() throws Exception {
        Field field = HttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        long end = System.nanoTime() + 10_000_000_000L;
        int quiet = 0;
        while (quiet < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
