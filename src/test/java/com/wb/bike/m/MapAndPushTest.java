/*
 * Robolectric tests for the map screen and the lock-opening flow: bike markers after moves and
 * relocating, refresh, the offline banner, the double back press, how GPRS opens and push messages
 * settle an order, and an Alipay top-up. Lock results arrive the way the app receives them: the
 * test server builds a payload for a pending order, and the push helpers feed it through
 * PushManager into GTPullIntentService. Within a trip the helpers go in order: scan picks the
 * bike, gpsOpen waits for the server's pending open order, and push reports that order's state.
 */
package com.wb.bike.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.igexin.sdk.PushManager;
import com.wb.bike.m.activity.DepositActivity;
import com.wb.bike.m.activity.DepositOkActivity;
import com.wb.bike.m.activity.MainActivity;
import com.wb.bike.m.activity.SearchActivity;
import com.wb.bike.m.bean.UseBean;
import com.wb.bike.m.service.GTPullIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import zxing.android.view.QrCodeActivity;

public class MapAndPushTest extends AppTestBase {

    @Test
    public void aFixLoadsNearbyBikesAndMovingOrLocatingReloadsThem() throws Exception {
        MainActivity main = startMain(RIDER);
        AMap map = ((MapView) main.findViewById(R.id.map_view)).getMap();
        // At the first fix the camera is at 22.54, 113.95 with three bikes. Moving to 22.63,
        // 114.06 loads one bike. Moving to 23.5, 115 clears them with a no-bikes toast. The locate
        // button returns to the fix and its three bikes.
        waitFor(() -> bikes(map) == 3);
        assertAt(map, 22.54, 113.95);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.63, 114.06), 17));
        waitFor(() -> bikes(map) == 1);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.5, 115), 17));
        waitForToast("附近没有车辆");
        assertEquals(0, bikes(map));
        click(main, R.id.iv_location);
        assertAt(map, 22.54, 113.95);
        waitFor(() -> bikes(map) == 3);
    }

    @Test
    public void refreshNetworkBannerAndBackTwice() throws Exception {
        signIn(RIDER);
        ActivityController<MainActivity> map = openMap();
        MainActivity main = map.get();
        waitFor(() -> app().getUseBean() != null);
        UseBean before = app().getUseBean();
        // Refresh is checked by identity: the app must hold a new UseBean object, not the one
        // captured before the tap.
        click(main, R.id.iv_refresh);
        waitFor(() -> app().getUseBean() != before);
        map.pause();   // the search screen opened and closed over the map
        Robolectric.buildActivity(SearchActivity.class).setup().pause().stop().destroy();
        map.resume();

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored. Each change is announced with
        // CONNECTIVITY_ACTION, and the main looper is idled so the receiver runs before the banner
        // is read.
        NetworkInfo online = cm.getActiveNetworkInfo();
        View banner = main.findViewById(R.id.tv_net);
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // The first back press only warns with a toast and leaves the map open; the second press
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ble3LockWithBluetoothOffOpensOverGprsWhenThePushSaysInUse() throws Exception {
        MainActivity main = startMain(RIDER);
        // Bluetooth is off after the scan of this lock, so the open goes over GPRS. Pushing the
        // using state for the pending GPRS order moves the bean to using and shows the bike in the
        // order popup.
        scan(main, "10002", false);
        push(gpsOpen(), "using");
        waitFor(() -> "using".equals(app().getUseBean().getState()));
        TextView bike = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_car_id_order);
        assertEquals("车辆(编号10002)使用中", bike.getText().toString());
    }

    @Test
    public void failedPushCancelsTheOrderAndSuccessShowsTheSummary() throws Exception {
        MainActivity main = startMain(RIDER);
        scan(main, "10003", true);                              // gps
        String failed = gpsOpen();
        push(new byte[0]);                                      // an empty message is no trip result
        push(failed, "fail");
        // A fail result is announced with a toast and reported once to UP_BLE_STATE, carrying the
        // order number and result fail.
        waitForToast("开锁失败，请换辆车试试");
        waitFor(() -> server.getRequests("UP_BLE_STATE").size() == 1);
        String upload = server.getRequests("UP_BLE_STATE").get(0);
        assertTrue(upload, upload.contains(failed) && upload.contains("\"result\":\"fail\""));

        settle();
        scan(main, "10002", true);                              // ble3, its lock out of reach
        waitFor(() -> "prepare".equals(app().getUseBean().getState()));
        app().setLastTimestamp(app().getLastTimestamp() - 20000);   // 20 s pass, no answer over BLE
        // Idling 200 ms lets the app act on the elapsed BLE wait before the GPRS open order is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        String order = gpsOpen();                               // GPRS after the BLE timeout
        push(order, "using");
        waitFor(() -> "using".equals(app().getUseBean().getState()));
        push(order, "success");
        // The summary shows one minute costing 1.00. The rider's 20.00 balance, as the wallet test
        // shows it, ends at 19.00.
        waitFor(() -> summary() != null && summary().contains("余额:19.00元"));
        assertTrue(summary(), summary().startsWith("骑行总时长:1分钟\n行程花费:1.00元\n"));
    }

    @Test
    public void alipayTopUpOpensDepositOkOnlyWhenPaid() throws Exception {
        startMain(RIDER);
        ActivityController<DepositActivity> c = Robolectric.buildActivity(DepositActivity.class,
                new Intent(app(), DepositActivity.class).putExtra("cz", true)).setup();
        DepositActivity deposit = c.get();
        // tv_two_y picks the 20 preset, and cz true opened the screen as a top-up.
        click(deposit, R.id.tv_two_y);
        click(deposit, R.id.line_ali);
        c.pause().resume();                                     // the user info fetched again keeps Alipay shown
        settle();
        // Index 2 of the compound drawables is the right-hand one, which must show
        // R.mipmap.current on the Alipay row while Alipay is chosen.
        assertEquals(deposit.getDrawable(R.mipmap.current).getConstantState(),
                ((TextView) deposit.findViewById(R.id.line_ali)).getCompoundDrawables()[2].getConstantState());
        click(deposit, R.id.bt_cz);
        // With no answer queued the payment ends cancelled and no screen opens, but the order
        // string handed to PayTask, once URL-decoded, must still hold the 20.00 amount and the
        // top-up subject.
        waitForToast("支付取消");
        assertTrue(URLDecoder.decode(PayTask.lastOrderInfo(), "UTF-8")
                .contains("\"total_amount\":\"20.00\",\"subject\":\"充值\""));
        assertNull(shadowOf(deposit).getNextStartedActivity());

        // 9000 is Alipay's status for a completed payment, and only that status leads to
        // DepositOkActivity.
        PayTask.answerNextWith("9000");
        click(deposit, R.id.bt_cz);
        waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        assertEquals(DepositOkActivity.class.getName(),
                shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scans the code, Bluetooth on at the scan, then as given. */
    private void scan(MainActivity main, String code, boolean bluetooth) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(main, R.id.tv_scan_qr);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        // The result is delivered as if QrCodeActivity returned RESULT_OK with the bike number
        // under the code extra.
        shadowOf(main).receiveResult(new Intent(main, QrCodeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("code", code));
    }

    /** Waits for the GPRS open request and the answers on their way; its order number. */
    private String gpsOpen() throws Exception {
        waitFor(() -> server.getPendingGpsOpen(RIDER) != null);
        settle();
        return server.getPendingGpsOpen(RIDER);
    }

    /** The lock reports state; the server's push payload reaches the app's push service. */
    private void push(String order, String state) {
        push(server.lockResult(order, state).getBytes());
    }

    /** The push service receives payload. */
    private void push(byte[] payload) {
        Intent intent = PushManager.getInstance().push(app(), payload);
        // The intent from PushManager carries the payload, and the service is created and started
        // with flags 0 and start id 1 to handle it.
        Robolectric.buildService(GTPullIntentService.class, intent).create().startCommand(0, 1);
    }

    private static String summary() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, or one without tv_result_content, yields null, so waitFor can poll
        // this before the summary exists.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_result_content);
        return text == null ? null : text.getText().toString();
    }

    private static void assertAt(AMap map, double lat, double lng) {
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(lng, map.getCameraPosition().target.longitude, 1e-6);
    }
}
